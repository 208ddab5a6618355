/*
 * Exercises the subject-two and subject-three voice-line screens: tiles that speak when pressed,
 * adding, editing, deleting and sorting lines, and the route list. Lines live on the stub server
 * per coach and lesson ("2" or "3"), read back through lines(). A screen re-reads them only after
 * reload() takes it through stop and resume, so each edit is followed by reload and settle before
 * grid counts are checked. press() skips running the looper so a tile can be caught mid-speech,
 * and keepLines() trims the server's lesson-3 set to test short lists.
 */
package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CourseReportTest extends TeachExamBase {
	static final String TEL = "13800000073";
	String openid;

	@Before
	public void coach() {
		openid = server.users.add(TEL).openid;
	}

	/**
	 * Reads what the stub server stores for this coach and lesson, so the tests can check saved
	 * titles and voice text directly.
	 */
	JSONArray lines(String lession) throws Exception {
		return server.voice.lines(openid, lession);
	}

	/** Taps a tile without running the looper, so speech has begun and not yet been reported done. */
	static View press(GridView grid, int position) {
		View tile = grid.getChildAt(position);
		grid.performItemClick(tile, position, position);
		return tile.findViewById(R.id.iv_voice);
	}

	/** Fills in a line in EditRadioActivity or EditRadioThreeActivity and saves it. */
	<T extends Activity> void saveLine(Class<T> cls, String title, String content) {
		T edit = next(cls);
		type(edit, R.id.title, title);
		type(edit, R.id.content, content);
		click(edit, R.id.voicesave);
		// Waits until the editor finishes, then expects the success toast; a save that never
		// finishes makes the test hang in waitFor.
		waitFor(edit::isFinishing);
		assertEquals("添加成功", toast());
	}

	static void reload(ActivityController<?> c) {
		// Goes through stop and back to resumed without destroying the screen, so the same grid
		// views stay valid and the screen reloads its lines.
		c.pause().stop().start().resume();
	}

	@Test
	public void subjectTwoLinesSpeakAndAreEditedAddedAndDeleted() throws Exception {
		click(teach(TEL), R.id.coursetwo);
		ActivityController<CourseTwoReportActivity> c = open(CourseTwoReportActivity.class);
		GridView grid = (GridView) c.get().findViewById(R.id.gridview);
		// Six lines plus a final 更多 tile that adds a new line, so the grid count is always the
		// line count plus one.
		assertEquals(7, grid.getCount());
		assertEquals("更多", row(grid, 6, R.id.itemiext));
		// A first press starts speech and shows the voice icon; a second press on the same tile
		// before speech ends stops it and hides the icon.
		View voice = press(grid, 3);
		assertEquals(View.VISIBLE, voice.getVisibility());
		press(grid, 3);
		assertEquals(View.INVISIBLE, voice.getVisibility());

		tap(grid, 6);
		// The quotes and the 【停顿】 marker must reach the server unchanged, and the new line is
		// appended as the seventh (index 6).
		saveLine(EditRadioThreeActivity.class, "夸奖\"好\"", "做得好【停顿】继续保持");
		assertEquals("夸奖\"好\"", lines("2").getJSONObject(6).getString("title"));
		reload(c);
		settle();
		// The 7 lines plus the add tile give 8.
		assertEquals(8, grid.getCount());

		click(c.get(), R.id.tv_edit);
		// Edit mode: after tv_edit, choosing tv_editteachinfo makes a tile tap open that line in
		// the editor instead of speaking it.
		choose(R.id.tv_editteachinfo);
		tap(grid, 0);
		saveLine(EditRadioThreeActivity.class, "考前准备", "系好\"安全带\"");
		assertEquals("系好\"安全带\"", lines("2").getJSONObject(0).getString("voice"));

		reload(c);
		settle();
		click(c.get(), R.id.tv_edit);
		// Delete mode: tapping the tile asks for confirmation in a dialog, and yes removes the
		// line, leaving 6 lines and a grid of 7.
		choose(R.id.deleteteach);
		tap(grid, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(6, lines("2").length());
		assertEquals("系好\"安全带\"", lines("2").getJSONObject(0).getString("voice"));
		assertEquals(7, grid.getCount());
	}

	@Test
	public void subjectThreeLinesSpeakAndAreEditedDeletedSortedAndRouted() throws Exception {
		click(teach(TEL), R.id.coursethree);
		ActivityController<CourseThreeReportActivity> c = open(CourseThreeReportActivity.class);
		GridView lights = (GridView) c.get().findViewById(R.id.gridview1);
		GridView items = (GridView) c.get().findViewById(R.id.gridview2);
		// Lesson 3 splits its 23 stored lines between the grids: 8 light lines, and 15 item lines
		// plus the add tile give 16.
		assertEquals(8, lights.getCount());
		assertEquals(16, items.getCount());
		View voice = press(lights, 0);
		assertEquals(View.VISIBLE, voice.getVisibility());
		press(lights, 0);
		assertEquals(View.INVISIBLE, voice.getVisibility());

		tap(items, 15);
		saveLine(EditRadioActivity.class, "减速", "前方\"减速\"慢行");
		// The server must now hold 24 lesson-3 lines, and the items grid grows to 17 after the
		// reload.
		assertEquals(24, lines("3").length());
		reload(c);
		settle();
		assertEquals(17, items.getCount());

		click(c.get(), R.id.tv_edit);
		choose(R.id.tv_editteachinfo);
		tap(lights, 1);
		saveLine(EditRadioActivity.class, "照明良好", "打开\"近光灯\"");
		assertEquals("打开\"近光灯\"", lines("3").getJSONObject(1).getString("voice"));

		reload(c);
		settle();
		click(c.get(), R.id.tv_edit);
		choose(R.id.deleteteach);
		tap(items, 0);
		// Only the dialog shown last is confirmed, and the server is expected to lose exactly one
		// line, 24 down to 23.
		tap(items, 15);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(23, lines("3").length());
		assertEquals(16, items.getCount());

		click(c.get(), R.id.tv_edit);
		choose(R.id.sortteach);
		SortActivity sort = next(SortActivity.class);
		// Completing the sort without moving anything still saves the order and reports 添加成功; the
		// last line (index 22) and the edited light line must keep their places.
		click(sort, R.id.tv_complete);
		waitFor(sort::isFinishing);
		assertEquals("添加成功", toast());
		assertEquals("靠边停车", lines("3").getJSONObject(22).getString("title"));
		assertEquals("打开\"近光灯\"", lines("3").getJSONObject(1).getString("voice"));

		click(c.get(), R.id.navigation_rela);
		Intent routes = started();
		// The route tile opens Subject3VoiceListActivity and passes a Navigation carrying 8 voice
		// entries under the extra key "novigation".
		assertEquals(Subject3VoiceListActivity.class.getName(), routes.getComponent().getClassName());
		assertEquals(8, ((Navigation) routes.getSerializableExtra("novigation")).getVoiceInfoList().size());
	}

	@Test
	public void aFinishedLineReplaysAndEachGridKeepsItsOwn() throws Exception {
		Activity teach = teach(TEL);
		click(teach, R.id.coursethree);
		ActivityController<CourseThreeReportActivity> c = open(CourseThreeReportActivity.class);
		GridView lights = (GridView) c.get().findViewById(R.id.gridview1);
		GridView items = (GridView) c.get().findViewById(R.id.gridview2);
		// Running the looper after a press lets speech finish, so the next press on the same tile
		// must start it again (icon visible) instead of treating it as a stop.
		press(items, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, press(items, 2).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		press(lights, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, press(lights, 2).getVisibility());
		// Speech on a light tile must leave the icon of the item tile at the same position
		// visible, as each grid tracks its own speaking tile.
		assertEquals(View.VISIBLE, press(items, 2).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();

		click(teach, R.id.coursetwo);
		GridView grid = (GridView) open(CourseTwoReportActivity.class).get().findViewById(R.id.gridview);
		// The subject-two screen must replay a finished line in the same way.
		press(grid, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, press(grid, 3).getVisibility());
	}

	@Test
	public void lessonThreeWithFewerThanEightLines() throws Exception {
		// Fetched once as the source array, so the later keepLines(all, 8) can restore lines that
		// the first trim dropped.
		JSONArray all = lines("3");
		keepLines(all, 5);
		click(teach(TEL), R.id.coursethree);
		ActivityController<CourseThreeReportActivity> c = open(CourseThreeReportActivity.class);
		GridView lights = (GridView) c.get().findViewById(R.id.gridview1);
		GridView items = (GridView) c.get().findViewById(R.id.gridview2);
		assertEquals(5, lights.getCount());
		// With only 5 lines, all of them fill the lights grid and the items grid holds just the
		// add tile.
		assertEquals(1, items.getCount());
		click(c.get(), R.id.tv_edit);
		choose(R.id.sortteach);
		SortActivity sort = next(SortActivity.class);
		// Completing the sort twice on the short list must leave the 5 lines on the server
		// unchanged.
		click(sort, R.id.tv_complete);
		settle();
		click(sort, R.id.tv_complete);
		settle();
		assertEquals(5, lines("3").length());

		keepLines(all, 8);
		reload(c);
		settle();
		assertEquals(8, lights.getCount());
		// Position 0 of the items grid is the add tile once there are exactly 8 light lines; the
		// new line goes to lesson 3 only (9 lines) and lesson 2 keeps its 6.
		tap(items, 0);
		saveLine(EditRadioActivity.class, "终点", "请靠边停车");
		assertEquals(9, lines("3").length());
		assertEquals(6, lines("2").length());
		reload(c);
		settle();
		assertEquals(2, items.getCount());
	}

	/** Sets the coach's lesson-3 set to the first n of the given lines. */
	void keepLines(JSONArray all, int n) throws Exception {
		// Builds a new array, so the array the test keeps in all is not changed; n larger than
		// all's length makes JSONArray.get throw.
		JSONArray kept = new JSONArray();
		for (int i = 0; i < n; i++) {
			kept.put(all.get(i));
		}
		server.voice.sets(openid).put("3", kept);
	}
}
