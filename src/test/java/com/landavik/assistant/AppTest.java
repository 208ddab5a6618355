package com.landavik.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.landavik.assistant.activity.home.LoginActivity;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.service.BackService;
import com.landavik.assistant.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: starts the backend stand-ins, points the app's host settings at them, and
 * drives the app from its own start (LoginActivity) the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.SandboxPm.class, HostShadows.RealActivityGroup.class, HostShadows.RealTabActivity.class,
		HostShadows.RealTabHost.class, HostShadows.RealTabSpec.class, HostShadows.MediaScan.class})
public abstract class AppTest {

	protected StubServer server;

	// The host fields are static, so they are pointed at the new server before any activity of the
	// test is built.
	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start();
		NetInterface.IP_COACH = server.url();
		NetInterface.IP_ZHAO = server.url();
		MineNetInterface.IP_COACH = server.url();
		MineNetInterface.IP_COACH1 = server.url();
		BackService.HOST = server.order.push.host();
		BackService.PORT = server.order.push.port();
		Application app = RuntimeEnvironment.getApplication();
		// The device grants the manifest's permissions at install for this targetSdk; the host needs it said.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
		// A phone with its storage card in, where the camera writes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// LocalActivityManager launches tab activities through the system context, which Robolectric leaves unset.
		Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
		systemContext.setAccessible(true);
		systemContext.set(ActivityThread.currentActivityThread(), app.getBaseContext());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where the replies arrive, until the condition holds. */
	protected void waitFor(BooleanSupplier condition) {
		// Capped at 60 s. Each pass drains the main looper, checks, then sleeps 10 ms so network
		// threads can post their replies.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(10);
		}
	}

	/** Runs the main looper until no request of the app is pending and none has followed for a while. */
	protected void settle() {
		// Quiet means five checks in a row, 20 ms apart, with no request pending. A reply that
		// starts another call resets the count.
		Set<?> pending = pendingRequests();
		long end = System.currentTimeMillis() + 60000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Volley adds and removes requests while holding this set's own lock.
			synchronized (pending) {
				quiet = pending.isEmpty() ? quiet + 1 : 0;
			}
		}
		// Delivers whatever the last reply posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Set<?> pendingRequests() {
		try {
			// Volley's set of requests not yet finished, read by reflection because the queue does
			// not expose it.
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			return (Set<?>) current.get(InitVolley.getInstance().getRequestQueue());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in through LoginActivity with the code the stand-in sends, and opens the main screen. */
	protected MainTabActivity login(String tel) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, tel);
		click(login, R.id.login_check);
		// The code exists only once the server has sent it, so the test waits for this toast
		// before typing it.
		waitFor(() -> "验证码已发出，请耐心等待".equals(toast()));
		type(login, R.id.login_password, server.users.codes.get(tel));
		click(login, R.id.login_submit);
		waitFor(() -> login.isFinishing());
		return next(MainTabActivity.class);
	}

	/** Builds the activity the app started last, after checking that it is the expected one. */
	protected <T extends Activity> T next(Class<T> cls) {
		// Takes the intent off the queue, so each started activity is seen once; none started
		// makes the next line throw.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
