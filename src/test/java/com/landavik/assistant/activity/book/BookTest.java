/*
 * Tests the booking settings screens. One test clicks each settings row, checks the title of the
 * screen it opens, and checks that the last two rows open nothing. The other walks the template
 * wizard: it turns the wheel on the first two pages, then adds a time slot on the third page from
 * the popup list. page() finds a wizard page's fragment by a tag built from the pager id and the
 * position, the form FragmentPagerAdapter uses.
 */
package com.landavik.assistant.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.model.CoachDate;
import com.landavik.assistant.model.TextInfo;
import com.landavik.assistant.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BookTest extends AppTest {

	@Test
	public void settingsOpenTheirScreens() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("设置", text(setting, R.id.titlebar_tv));
		click(setting, R.id.setting_book_day);
		assertEquals("可预约天数", text(next(BookDaysActivity.class), R.id.titlebar_tv));
		click(setting, R.id.setting_holiday);
		assertEquals("休息日设置", text(next(HolidayActivity.class), R.id.titlebar_tv));
		click(setting, R.id.setting_create_moban);
		assertEquals("创建模板", text(next(MobanListActivity.class), R.id.titlebar_tv));
		click(setting, R.id.setting_clod_student);
		click(setting, R.id.setting_cancel_time);
		// Each next() above took its intent off the queue, so any intent left here would have come
		// from the last two rows.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static View page(MobanListActivity a, int position) {
		// Only pages the pager has already created have a fragment under this tag.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return f.getView();
	}

	/** Turns the wheel of a step to a row and checks that only that row is marked. */
	private void turn(MobanListActivity a, int position, int row, String text) {
		WheelView wheel = (WheelView) page(a, position).findViewById(R.id.wheel);
		// settle() lets the selection callback and whatever it starts run before the rows are
		// checked.
		wheel.setSelection(row);
		settle();
		Adapter adapter = wheel.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Exactly the chosen row has mChecked set, and every other row is cleared.
			assertEquals(i == row, ((TextInfo) adapter.getItem(i)).mChecked);
		}
		assertEquals(text, ((TextInfo) adapter.getItem(row)).mText);
	}

	@Test
	public void templateWizardTakesAPickAtEachStep() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_create_moban);
		MobanListActivity a = next(MobanListActivity.class);
		turn(a, 0, 1, "两人一车");
		click(a, R.id.moban_next);
		settle();
		turn(a, 1, 2, "C2");
		click(a, R.id.moban_next);
		settle();
		// After the second step the next button is hidden, which marks the third page as the last.
		assertFalse(a.findViewById(R.id.moban_next).isShown());
		View step3 = page(a, 2);
		step3.findViewById(R.id.add_data).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Taps the tenth row of the time popup, with position and id both 9.
		list.performItemClick(null, 9, 9);
		settle();
		Adapter grid = ((AdapterView<?>) step3.findViewById(R.id.grid_view)).getAdapter();
		// The grid then holds five slots, the fifth being the 15:00-16:00 one just added.
		assertEquals(5, grid.getCount());
		assertEquals("15:00-16:00", ((CoachDate) grid.getItem(4)).getTimeRange());
		assertTrue(step3.isShown());
	}
}
