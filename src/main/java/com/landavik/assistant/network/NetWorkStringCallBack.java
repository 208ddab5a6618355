package com.landavik.assistant.network;

/**
 * Callback for raw JSON strings, reporting success through isSuccess.
 */
public interface NetWorkStringCallBack {
	/**
	 * method called when the response is received.
	 * 
	 * @param isSuccess
	 *            true for success, false otherwise.
	 * @param strResult
	 *            the string JSON from network.
	 */
	void onComplete(boolean isSuccess, String strResult);

}
