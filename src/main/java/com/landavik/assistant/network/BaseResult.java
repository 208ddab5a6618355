package com.landavik.assistant.network;

/**
 * 回调结果的类型标记.
 */
public class BaseResult {
}
