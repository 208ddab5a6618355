/*
 * Stand-in for the AMap location SDK 1.x (com.amap.api.location.core), which no registry serves:
 * the error of a fix; the fixes the stand-in delivers all carry code 0 (no error).
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public int getErrorCode() {
		return 0;
	}
}
