package com.landavik.assistant.activity.teach;

import static com.landavik.assistant.activity.teach.VoiceRouteTest.label;
import static com.landavik.assistant.activity.teach.VoiceRouteTest.open;
import static com.landavik.assistant.activity.teach.VoiceRouteTest.row;
import static com.landavik.assistant.activity.teach.VoiceRouteTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;

import com.iflytek.cloud.SpeechSynthesizer;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class VoiceLineTest extends AppTest {

	<T extends Activity> ActivityController<T> report(int row, Class<T> cls) {
		// Reaches the report as a user would: login, the education tab, then the report's row on
		// the tab's embedded activity.
		MainTabActivity main = login(VoiceRouteTest.TEL);
		click(main, R.id.tab_education_linear);
		settle();
		click(main.getLocalActivityManager().getActivity(MainTabActivity.TAB_EDUCATION), row);
		// Built through open() so the caller keeps the controller, which reload() needs to cycle
		// the screen.
		ActivityController<T> c = open(cls);
		settle();
		return c;
	}

	/** Picks an item of the report's edit menu (a popup). */
	static void menu(Activity report, int item) {
		click(report, R.id.tv_edit);
		// Only the latest popup is searched, so tv_edit must be clicked first. The item is looked
		// up in the popup's own view, not the report's.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Types a title, and a text with a pause put in by the 【停顿】 button; previews and saves it. */
	void write(Activity edit, String title, String before, String after) {
		type(edit, R.id.title, title);
		EditText content = edit.findViewById(R.id.content);
		content.setText(before);
		// The cursor goes to the end first, so the pause button puts its marker after before,
		// where the assertions expect it.
		content.setSelection(content.length());
		click(edit, R.id.inserttwo);
		content.append(after);
		click(edit, R.id.decodevoice);
		// Runs the preview work queued on the main looper before its spoken text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// In the spoken text the 【停顿】 marker becomes a 2000 ms break between the two parts, inside
		// the sentence element.
		assertTrue(SpeechSynthesizer.lastText.endsWith("<sentence>" + before + "<break time=\"2000ms\"/>" + after + "</sentence></speak>"));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.decodevoice).getVisibility());
		click(edit, R.id.voicesave);
		// Saving ends the screen, and the toast is read once it is finishing.
		waitFor(edit::isFinishing);
		assertEquals("添加成功", toast());
	}

	JSONArray lines(String lession) throws Exception {
		// The set is found by the TEL coach's openid, so byTel must already hold that number.
		return server.voice.lines(server.users.byTel.get(VoiceRouteTest.TEL).openid, lession);
	}

	void reload(ActivityController<?> c) {
		// A stop and restart, as when the user comes back to the report, so later labels come from
		// the grid as redrawn.
		c.pause().stop().restart().resume();
		settle();
	}

	@Test
	public void editsAndAddsALessonThreeLine() throws Exception {
		ActivityController<CourseThreeReportActivity> three = report(R.id.coursethree, CourseThreeReportActivity.class);
		AdapterView<?> grid = three.get().findViewById(R.id.gridview2);
		menu(three.get(), R.id.tv_editteachinfo);
		tap(grid, 1);
		EditRadioActivity edit = next(EditRadioActivity.class);
		assertEquals("起步", text(edit, R.id.title));
		write(edit, "起步\"检查\"", "请开启左转向灯", "平稳起步");
		assertEquals("请开启左转向灯【停顿】平稳起步", lines("3").getJSONObject(9).getString("voice"));
		reload(three);
		assertEquals("起步\"检查\"", label(row(grid, 1), R.id.itemiext));
		// Row 15 adds a line. The set grows from 23 to 24, and the new line, at index 23 (15 + 8),
		// gets a vid of 1000 or more.
		tap(grid, 15);
		write(next(EditRadioActivity.class), "终点", "请靠边停车", "关闭发动机");
		JSONArray lines = lines("3");
		assertEquals(24, lines.length());
		assertTrue(lines.getJSONObject(23).getInt("vid") >= 1000);
		reload(three);
		assertEquals("终点", label(row(grid, 15), R.id.itemiext));
	}

	@Test
	public void addsALessonTwoLine() throws Exception {
		ActivityController<CourseTwoReportActivity> two = report(R.id.coursetwo, CourseTwoReportActivity.class);
		AdapterView<?> grid = two.get().findViewById(R.id.gridview);
		tap(grid, 6);
		write(next(EditRadioThreeActivity.class), "百米加减挡", "请加到三挡", "再减到一挡");
		// Adding to lesson 2 takes its set to 7 and leaves lesson 3 at 23.
		assertEquals(7, lines("2").length());
		assertEquals(23, lines("3").length());
		reload(two);
		assertEquals("百米加减挡", label(row(grid, 6), R.id.itemiext));
	}

	@Test
	public void sortsTheRouteLinesByDragging() throws Exception {
		ActivityController<CourseThreeReportActivity> three = report(R.id.coursethree, CourseThreeReportActivity.class);
		menu(three.get(), R.id.sortteach);
		SortActivity sort = next(SortActivity.class);
		AdapterView<?> grid = sort.findViewById(R.id.dragGridView);
		// Drags child 0 onto child 2. A press held past the long-press timeout, with 200 ms to
		// spare, starts the drag; a move onto the target and a release drop it.
		View from = grid.getChildAt(0);
		View to = grid.getChildAt(2);
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		assertEquals("上车准备", label(row(grid, 2), R.id.itemiext));
		click(sort, R.id.tv_complete);
		waitFor(sort::isFinishing);
		JSONArray lines = lines("3");
		assertEquals("10 11 9 12", lines.getJSONObject(8).getString("vid") + " " + lines.getJSONObject(9).getString("vid") + " "
				+ lines.getJSONObject(10).getString("vid") + " " + lines.getJSONObject(11).getString("vid"));
		reload(three);
		assertEquals("起步", label(row((AdapterView<?>) three.get().findViewById(R.id.gridview2), 0), R.id.itemiext));
	}
}
