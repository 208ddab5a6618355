/*
 * Stand-in for the Baidu TTS SDK (com.baidu.speechsynthesizer.publicutility): the error type and
 * its description lookup.
 */
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {

	public static String errorDescription(int errorCode) {
		return errorCode == 0 ? "" : "合成错误";
	}
}
