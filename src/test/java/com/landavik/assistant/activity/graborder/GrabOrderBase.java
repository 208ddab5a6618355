package com.landavik.assistant.activity.graborder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.service.BackService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Opens the order-taking screens the way a coach does: log in, 下单 with the saved step, the menu. */
public abstract class GrabOrderBase extends AppTest {

	protected String openid;

	/** Each start of the app on a device has its own LocalBroadcastManager; the host keeps one across tests. */
	@Before
	public void freshBroadcasts() throws Exception {
		// Nulling the static singleton makes the next getInstance build a new manager, so
		// receivers registered by an earlier test's activities hear nothing sent in this one.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Logs in, lets 下单 ask for the step and opens what it routes to. */
	protected <T extends Activity> T order(String tel, String step, Class<T> cls) {
		Activity main = login(tel);
		openid = server.users.byTel.get(tel).openid;
		server.verify.setStep(openid, step);
		// Robolectric starts no bound service itself: the host hands the fragment BackService's binder.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BackService.class);
		BackService service = Robolectric.buildService(BackService.class, intent).create().get();
		// Registered before the tab click below, so the bind made while the order screen opens
		// finds this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class), service.onBind(intent));
		click(main, R.id.tab_book_linear);
		// Peek rather than get, so the intent stays queued for next() to take.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return next(cls);
	}

	/** GrabOrderActivity, once the push server has the coach logged in and the fragment holds its orders. */
	protected GrabOrderActivity grab(String tel) {
		GrabOrderActivity a = order(tel, "push", GrabOrderActivity.class);
		waitFor(() -> list(a).getAdapter() != null);
		return a;
	}

	/** Opens a screen from the ⋯ menu. */
	protected <T extends Activity> T menu(GrabOrderActivity a, int id, Class<T> cls) {
		click(a, R.id.moreclick);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		return next(cls);
	}

	/** The list shown (a hidden fragment's is skipped). */
	protected static ListView list(Activity a) {
		return (ListView) shown(a.getWindow().getDecorView());
	}

	private static View shown(View v) {
		// An invisible view ends the search for its whole subtree. A view with id list is returned
		// only if it is visible. Children are searched in order and the first match wins. The
		// result is null when nothing matches.
		if (v.getVisibility() != View.VISIBLE || v.getId() == R.id.list) {
			return v.getVisibility() == View.VISIBLE ? v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View l = shown(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** Row i of a list (for a CustomListView, position i+1, after its header). */
	protected static View row(ListView l, int position) {
		return l.getAdapter().getView(position, null, l);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Rows of a CustomListView, without its header and footer. */
	protected static int rows(ListView l) {
		// Counts 0 while no adapter is set, so waitFor can poll this from the moment the screen
		// opens.
		return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Taps the 加载更多 footer and waits for the rows to grow. */
	protected void more(ListView l, int expect) {
		// The footer is the last adapter position, so getCount() - 1 is the 加载更多 row.
		row(l, l.getCount() - 1).performClick();
		waitFor(() -> rows(l) == expect);
	}

	/**
	 * Unlike peekNextStartedActivity, this takes the intent off the queue, so each call returns
	 * the next start.
	 */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
