package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the teach-exam tests: the 教学 tab, screens it opens, list rows. */
public abstract class TeachExamBase extends AppTest {

	/** Logs in and opens the 教学 tab. */
	Activity teach(String tel) {
		MainTabActivity main = login(tel);
		click(main, R.id.tab_education_linear);
		settle();
		// Tabs are hosted by LocalActivityManager, so the tab's activity is looked up by its id.
		return main.getLocalActivityManager().getActivity(MainTabActivity.TAB_EDUCATION);
	}

	/** Like next(), but keeps the controller so the test can take the screen through a return. */
	<T extends Activity> ActivityController<T> open(Class<T> cls) {
		// Takes the next started intent off the queue and fails if it is for another class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume; settle() waits for the first load.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller;
	}

	/**
	 * Null once nothing more was started.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tap(AdapterView<?> list, int position) {
		// getChildAt counts visible children only, so the first visible position is subtracted;
		// the position doubles as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		// Runs what the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String row(AdapterView<?> list, int position, int id) {
		// No scroll offset here, so this holds only while the list is at the top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Clicks an item of the popup shown last, and lets the screen redraw. */
	static void choose(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
