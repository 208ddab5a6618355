package com.landavik.assistant;

import android.app.ActivityGroup;
import android.app.ApplicationPackageManager;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;

/**
 * Host plumbing for Robolectric, which stands in for the device: its own shadows of TabActivity,
 * ActivityGroup, TabHost and TabSpec replace the real tab code with a record of the tabs, so these
 * empty shadows put the real code back, and the package manager answers the SDK-sandbox question
 * that LocalActivityManager asks when it launches a tab's activity. The media scanner, which the
 * camera intent passes its file:// output through, hands it back as it is.
 */
public class HostShadows {
	/**
	 * Gives LocalActivityManager a sandbox package name to compare against when it launches a tab
	 * activity.
	 */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SandboxPm extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			return "com.android.sdksandbox";
		}
	}

	/**
	 * No body: declaring this shadow replaces Robolectric's own, so calls reach the real
	 * ActivityGroup.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * Extends RealActivityGroup, following TabActivity's own superclass.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(MediaStore.class)
	public static class MediaScan {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}
}
