/*
 * Declares no members; it only carries the type parameter T for subclasses.
 */
package com.landavik.assistant.network;

public class NetWorkCallBackFather<T> {
}
