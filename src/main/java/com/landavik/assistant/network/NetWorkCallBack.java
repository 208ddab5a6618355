package com.landavik.assistant.network;

/**
 * T must extend BaseResult. onComplete receives the raw response text.
 */
public abstract class NetWorkCallBack<T extends BaseResult> extends
		NetWorkCallBackFather<T> {
	/**
	 * handle the response result.
	 * 
	 * @param result
	 */
	public abstract void onComplete(String result);
}
