/*
 * asInterface only casts, so it works only when the IBinder is the Stub object itself. There is no
 * proxy for calls across processes.
 */
package com.landavik.assistant.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 订单推送服务的接口(同一进程内绑定).
 */
public interface IBackService extends IInterface {

	boolean sendMessage(String message) throws RemoteException;

	abstract class Stub extends Binder implements IBackService {

		public static IBackService asInterface(IBinder binder) {
			return (IBackService) binder;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
