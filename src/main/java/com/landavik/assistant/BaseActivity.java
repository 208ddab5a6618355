/*
 * Base activity with shared helpers: short toasts, lookup of the ActionTitlebar with id titlebar,
 * starting activities with optional extras, and checking whether an active network is connected.
 */
package com.landavik.assistant;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有界面的基类.
 */
public class BaseActivity extends FragmentActivity {

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public ActionTitlebar getTitleBar() {
		return (ActionTitlebar) findViewById(R.id.titlebar);
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle) {
		// Uses request code 1, so onActivityResult receives 1 for any screen opened this way.
		openActivityForResult(cls, bundle, 1);
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void openActivityAndFinish(Class<?> cls, Bundle bundle) {
		// The new screen is started before this one finishes, so pressing back from it skips this
		// screen.
		openActivity(cls, bundle);
		finish();
	}

	public boolean isConnect(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service, no active network, or a network not yet connected all
		// give false.
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}
}
