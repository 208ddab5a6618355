/*
 * Checks the mass-texting picker: students are grouped under a header for each stage, and can be
 * ticked one by one, by stage, or all together. The ticked/total counter and the smsto URI built
 * from the ticked phone numbers are read after each step. A second test opens the picker twice
 * from the same screen to check that each copy keeps its own ticks.
 */
package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.landavik.assistant.R;

import org.junit.Test;

public class MassSmsTest extends TeachExamBase {

	@Test
	public void studentsAreTickedByStageSinglyOrAllAndTexted() {
		String openid = server.users.add("13800000072").openid;
		server.student.add(openid, "张小明", "13900000001", "1");
		server.student.add(openid, "李四", "13900000002", "1");
		server.student.add(openid, "王五", "13900000003", "2");
		server.student.add(openid, "赵六", "13900000004", "5");
		click(teach("13800000072"), R.id.moresms);
		click(next(MoreSMSActivity.class), R.id.smsmorebtn);
		ChooseMassPerson choose = next(ChooseMassPerson.class);
		ListView lv = (ListView) choose.findViewById(R.id.lv_myallstudent);
		// Four students under three stage headers give 7 rows: 科目一 at 0, its two students, 科目二 at
		// 3, 王五 at 4, 毕业 at 5, 赵六 at 6.
		assertEquals(7, lv.getCount());
		assertEquals("科目二", row(lv, 3, R.id.coursetext));
		assertEquals("毕业", ((StudentALLManager) lv.getItemAtPosition(5)).getName());
		assertEquals("0/4", text(choose, R.id.count_txt));

		lv.getChildAt(4).findViewById(R.id.allstudent_item_checkbox).performClick();
		assertEquals("1/4", text(choose, R.id.count_txt));
		// The header's checkbox ticks every student of its stage, so ticking stage one's header
		// adds two and the count goes from 1/4 to 3/4.
		lv.getChildAt(0).findViewById(R.id.contactlist_item_checkbox).performClick();
		assertEquals("3/4", text(choose, R.id.count_txt));
		click(choose, R.id.invite_btn);
		Intent sms = started();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// Numbers follow the order of ticking: 王五 first, then the two stage-one students.
		assertEquals("smsto:13900000003;13900000001;13900000002", sms.getDataString());

		// all_choose toggles; the first click ticks the rest (4/4) and the second clears every
		// tick (0/4).
		click(choose, R.id.all_choose);
		assertEquals("4/4", text(choose, R.id.count_txt));
		click(choose, R.id.invite_btn);
		sms = started();
		assertEquals("smsto:13900000003;13900000001;13900000002;13900000004", sms.getDataString());

		click(choose, R.id.all_choose);
		assertEquals("0/4", text(choose, R.id.count_txt));
		click(choose, R.id.invite_btn);
		// With nothing ticked the button only shows a toast and starts no activity.
		assertEquals("请先选择学员", toast());
		assertEquals(null, started());
	}

	@Test
	public void aListOpenedTwiceKeepsTheTicksOfEach() {
		String openid = server.users.add("13800000073").openid;
		server.student.add(openid, "张小明", "13900000001", "1");
		click(teach("13800000073"), R.id.moresms);
		MoreSMSActivity more = next(MoreSMSActivity.class);
		click(more, R.id.smsmorebtn);
		ChooseMassPerson first = next(ChooseMassPerson.class);
		// A second picker is opened from the same screen while the first still exists.
		click(more, R.id.smsmorebtn);
		ChooseMassPerson second = next(ChooseMassPerson.class);
		((ListView) second.findViewById(R.id.lv_myallstudent)).getChildAt(1).findViewById(R.id.allstudent_item_checkbox).performClick();
		assertEquals("1/1", text(second, R.id.count_txt));
		((ListView) first.findViewById(R.id.lv_myallstudent)).getChildAt(1).findViewById(R.id.allstudent_item_checkbox).performClick();
		// Ticking in the second picker must not change the first, so the first reaches 1/1 on its
		// own tick.
		assertEquals("1/1", text(first, R.id.count_txt));
	}
}
