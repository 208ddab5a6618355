package com.landavik.assistant.activity.teach;

/**
 * 按子项撑开 ListView/GridView 的高度, 同 activity.student.Utils.
 */
public class Utils extends com.landavik.assistant.activity.student.Utils {
}
