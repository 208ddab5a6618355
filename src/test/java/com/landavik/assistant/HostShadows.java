package com.landavik.assistant;

import android.app.ActivityGroup;
import android.app.ApplicationPackageManager;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host plumbing for Robolectric, which stands in for the device: its own shadows of TabActivity,
 * ActivityGroup, TabHost and TabSpec replace the real tab code with a record of the tabs, so these
 * empty shadows put the real code back, and the package manager answers the SDK-sandbox question
 * that LocalActivityManager asks when it launches a tab's activity.
 */
public class HostShadows {
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SandboxPm extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			return "com.android.sdksandbox";
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
