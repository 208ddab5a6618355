/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the set-up
 * call with the app id; the stand-in needs no account.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
