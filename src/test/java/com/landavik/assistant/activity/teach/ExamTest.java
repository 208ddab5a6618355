/*
 * Covers the exam calendar and its screens: showing the month's exams, opening days and exams, and
 * adding, editing, moving, merging and deleting exams, plus texting the students of an exam.
 * seed() gives every test a coach with three students; exams are seeded and then checked directly
 * in server.exam.exams. Helpers work the date dialog, subject list and student picker, passing the
 * picker's result back by hand. Dates come from day() in the current month, so calendar cells and
 * list rows match without fixed dates.
 */
package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavik.assistant.R;
import com.landavik.assistant.stub.ExamCalls;
import com.landavik.assistant.stub.StudentCalls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class ExamTest extends TeachExamBase {
	static final String TEL = "13800000071";
	String openid;
	/**
	 * Student ids from seed(): a and b are in subject one ("1") and c in subject two ("2").
	 */
	int a, b, c;
	Calendar now = Calendar.getInstance();

	@Before
	public void seed() {
		openid = server.users.add(TEL).openid;
		a = server.student.add(openid, "张小明", "13900000001", "1").xid;
		b = server.student.add(openid, "李四", "13900000002", "1").xid;
		c = server.student.add(openid, "王五", "13900000003", "2").xid;
	}

	String day(int d) {
		// Calendar.MONTH is zero-based, hence the +1; in March with d = 5 this gives "yyyy-03-05".
		return String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, d);
	}

	ActivityController<ExamCalenderActivity> calendar() {
		click(teach(TEL), R.id.exam);
		return open(ExamCalenderActivity.class);
	}

	/** Taps the calendar cell of a day of the shown month. */
	void tapDay(ExamCalenderActivity cal, int d) {
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Position is 7 cells ahead of the first day plus the weekday offset of the 1st, Sunday
		// being 1; if the 1st is a Wednesday (4), day 5 maps to 7 + 3 + 4 = 14.
		tap((AdapterView<?>) cal.findViewById(R.id.gv_calendar), 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + d - 1);
	}

	static void pickDate(Activity activity, int y, int m, int d) {
		click(activity, R.id.examcalendar);
		// Idling lets the date dialog appear before it is looked up; m is zero-based as
		// DatePickerDialog expects.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickSubject(Activity activity, int which) {
		click(activity, R.id.examcourse);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// which is a row index in the subject list: 0 yields exams stored with kemu "1" and 1
		// yields kemu "2".
		tap(dialog.getListView(), which);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the given students (by row) in AddStudentListActivity and hands its result back. */
	void pickStudents(Activity exam, int... rows) {
		click(exam, R.id.addexam);
		// Peeked and not consumed, so next() below can still build the picker from the same
		// intent, and the request can be paired with the result later.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		AddStudentListActivity picker = next(AddStudentListActivity.class);
		ListView lv = (ListView) picker.findViewById(R.id.lv);
		for (int r : rows) {
			// rows are child indices of the picker's list, matching the order in which seed()
			// added the students.
			lv.getChildAt(r).findViewById(R.id.allstudent_item_checkbox).performClick();
		}
		click(picker, R.id.finish);
		// Returns the picker's result code and intent to the exam screen by hand, as the two
		// screens were built apart.
		shadowOf(exam).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	ExamCalls.Exam only(String date, String kemu) {
		ExamCalls.Exam found = null;
		for (ExamCalls.Exam e : server.exam.exams.values()) {
			if (e.kaoshiriqi.equals(date) && e.kemu.equals(kemu)) {
				// Fails as soon as a second exam matches date and subject, so a returned exam is
				// always the only one; null means no match.
				assertEquals(null, found);
				found = e;
			}
		}
		return found;
	}

	@Test
	public void calendarShowsTheMonthAndOpensDaysAndExams() {
		ExamCalls.Exam one = server.exam.addExam(openid, day(5), "1", "东场", a, b);
		ExamCalls.Exam two = server.exam.addExam(openid, day(5), "2", "西场", c);
		ExamCalls.Exam three = server.exam.addExam(openid, day(9), "3", "南场");
		ExamCalenderActivity cal = calendar().get();
		ListView lv = (ListView) cal.findViewById(R.id.lv_exam);
		// One row per exam, sorted by date; the first row shows day 5, subject one and the count
		// of its two students.
		assertEquals(3, lv.getCount());
		assertEquals(day(5), row(lv, 0, R.id.tv_date));
		assertEquals("科目一", row(lv, 0, R.id.tv_course));
		assertEquals("共2人", row(lv, 0, R.id.tv_num));
		assertEquals("科目三", row(lv, 2, R.id.tv_course));

		tapDay(cal, 5);
		// Day 5 holds two exams, so tapping it shows a popup to choose between them rather than
		// opening one at once.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView choices = (ListView) pop.getContentView().findViewById(R.id.lv_popwindow);
		assertEquals("共1人", row(choices, 1, R.id.tv_pepnum));
		tap(choices, 1);
		// Picking a popup row closes it and opens the detail screen for that exam, found by kid.
		assertFalse(pop.isShowing());
		Intent detail = started();
		assertEquals(two.kid, ((ExamStudentInfo) detail.getSerializableExtra("examstudentinfo")).getKid());

		// Day 9 holds a single exam, so its detail opens at once with no popup.
		tapDay(cal, 9);
		detail = started();
		assertEquals(three.kid, ((ExamStudentInfo) detail.getSerializableExtra("examstudentinfo")).getKid());
		tap(lv, 0);
		detail = started();
		assertEquals(one.kid, ((ExamStudentInfo) detail.getSerializableExtra("examstudentinfo")).getKid());

		tapDay(cal, 12);
		// A day with no exam opens the add screen preset to that date, while the title bar button
		// passes an empty time.
		assertEquals(day(12), next(AddExamActivity.class).getIntent().getStringExtra("time"));
		click(cal, R.id.titlebar_right_text);
		assertEquals("", next(AddExamActivity.class).getIntent().getStringExtra("time"));

		click(cal, R.id.tv_nextmonth);
		settle();
		// The next month holds no seeded exams, so its list is empty.
		assertEquals(0, lv.getCount());
	}

	@Test
	public void addedExamIsSavedAndShownInTheCalendar() {
		ActivityController<ExamCalenderActivity> cal = calendar();
		click(cal.get(), R.id.titlebar_right_text);
		AddExamActivity add = next(AddExamActivity.class);
		// Picks day 20 of the current month, which must show on the date button in the same format
		// as day().
		pickDate(add, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 20);
		assertEquals(day(20), text(add, R.id.datebtn));
		pickSubject(add, 0);
		type(add, R.id.et_examfield, "东场");
		pickStudents(add, 0, 1);
		assertEquals(2, ((ListView) add.findViewById(R.id.lv_exam)).getCount());
		click(add, R.id.addexam);
		ListView picker = (ListView) next(AddStudentListActivity.class).findViewById(R.id.lv);
		// Students already on the exam are shown in the picker with their checkbox not clickable,
		// so they can't be added twice.
		assertFalse(picker.getChildAt(0).findViewById(R.id.allstudent_item_checkbox).isClickable());
		click(add, R.id.titlebar_right_text);
		waitFor(add::isFinishing);
		assertEquals("添加成功", toast());
		ExamCalls.Exam e = only(day(20), "1");
		assertEquals("东场", e.changdi);
		// The saved exam keeps the picked students in order and the place typed in.
		assertEquals(Arrays.asList(a, b), e.xids);
		// Pause and resume make the calendar reload, which then lists the new exam.
		cal.pause().resume();
		settle();
		ListView lv = (ListView) cal.get().findViewById(R.id.lv_exam);
		assertEquals(day(20), row(lv, 0, R.id.tv_date));
		assertEquals("共2人", row(lv, 0, R.id.tv_num));
	}

	@Test
	public void secondExamOfASubjectOnTheSameDayIsRefused() {
		// An existing subject-two exam on day 20 blocks a second one of that subject on that day.
		server.exam.addExam(openid, day(20), "2", "西场", c);
		click(calendar().get(), R.id.titlebar_right_text);
		AddExamActivity add = next(AddExamActivity.class);
		pickDate(add, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 20);
		pickSubject(add, 1);
		pickStudents(add, 0);
		click(add, R.id.titlebar_right_text);
		settle();
		// The refusal leaves the add screen open and stores nothing on the server.
		assertEquals("已有今天科目的考试，请去修改", toast());
		assertFalse(add.isFinishing());
		assertEquals(1, server.exam.exams.size());
		((ListView) add.findViewById(R.id.lv_exam)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
		// After the picked student row is removed, switching to subject one lets the save go
		// through and yields an exam with no students.
		pickSubject(add, 0);
		click(add, R.id.titlebar_right_text);
		waitFor(add::isFinishing);
		assertEquals(2, server.exam.exams.size());
		assertEquals("添加成功", toast());
		assertEquals(Collections.emptyList(), only(day(20), "1").xids);
	}

	/** From the calendar's list row to the exam's detail screen. */
	ExamDetailInformation detail(ExamCalenderActivity cal, int row) {
		// Opens the exam at the given list row on the detail screen.
		tap((ListView) cal.findViewById(R.id.lv_exam), row);
		return next(ExamDetailInformation.class);
	}

	@Test
	public void examDetailTextsItsStudentsAndDeletesAfterAConfirm() {
		ExamCalls.Exam e = server.exam.addExam(openid, day(5), "1", "东场", a, b);
		ActivityController<ExamCalenderActivity> cal = calendar();
		ExamDetailInformation detail = detail(cal.get(), 0);
		assertEquals(day(5), text(detail, R.id.datebtn));
		assertEquals("科目一", text(detail, R.id.course));
		assertEquals("东场", text(detail, R.id.examfield));
		assertEquals("李四", row((ListView) detail.findViewById(R.id.lv_addexam), 1, R.id.tv_name));

		click(detail, R.id.sendmoresms);
		Intent sms = started();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// Texting all students opens an smsto URI with their phone numbers joined by ';' in list
		// order.
		assertEquals("smsto:13900000001;13900000002", sms.getDataString());

		click(detail, R.id.sendsms);
		// The sendsms button deletes the exam but asks first; no keeps it and yes removes it, then
		// finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		assertTrue(server.exam.exams.containsKey(e.kid));
		click(detail, R.id.sendsms);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", toast());
		assertEquals(0, server.exam.exams.size());
		// After the calendar reloads it lists no exams.
		cal.pause().resume();
		settle();
		assertEquals(0, ((ListView) cal.get().findViewById(R.id.lv_exam)).getCount());
	}

	@Test
	public void detailNeitherTextsNorEditsBeforeItHasLoaded() {
		server.exam.addExam(openid, day(5), "1", "东场", a, b);
		tap((ListView) calendar().get().findViewById(R.id.lv_exam), 0);
		// The screen is built and both buttons are clicked while the server object's monitor is
		// held; no activity may start in that time.
		synchronized (server) {
			ExamDetailInformation detail = Robolectric.buildActivity(ExamDetailInformation.class, started()).setup().get();
			click(detail, R.id.sendmoresms);
			click(detail, R.id.editexaminfo);
			assertEquals(null, started());
		}
		// Runs after the lock is released so that pending work can finish before the test ends.
		settle();
	}

	@Test
	public void editedExamIsUpdatedAndTheCalendarShowsIt() {
		ExamCalls.Exam e = server.exam.addExam(openid, day(5), "1", "东场", a, b);
		click(detail(calendar().get(), 0), R.id.editexaminfo);
		EditAddExamActivity edit = next(EditAddExamActivity.class);
		assertEquals("东场", text(edit, R.id.et_examfield));
		ListView lv = (ListView) edit.findViewById(R.id.lv_exam);
		// Removing the first student row (a) drops the list to one row, and the idle lets the
		// adapter refresh first.
		lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lv.getCount());
		type(edit, R.id.et_examfield, "北场");
		pickDate(edit, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 5);
		click(edit, R.id.titlebar_right_text);
		waitFor(edit::isFinishing);
		assertEquals("添加成功", toast());
		// Saving with the same date updates the same exam by kid rather than creating a new one.
		assertTrue(server.exam.exams.containsKey(e.kid));
		assertEquals("北场", e.changdi);
		assertEquals(Arrays.asList(b), e.xids);
		// On saving, the edit screen opens the calendar, which shows the one student left.
		assertEquals("共1人", row((ListView) next(ExamCalenderActivity.class).findViewById(R.id.lv_exam), 0, R.id.tv_num));
	}

	@Test
	public void editThatChangesTheDateMovesTheExamOrMergesItIntoOneOfTheSameSubject() {
		ExamCalls.Exam e1 = server.exam.addExam(openid, day(5), "1", "东场", a);
		ExamCalls.Exam e2 = server.exam.addExam(openid, day(5), "2", "西场", c);
		ExamCalls.Exam e3 = server.exam.addExam(openid, day(9), "2", "南场", b);
		click(detail(calendar().get(), 0), R.id.editexaminfo);
		EditAddExamActivity edit = next(EditAddExamActivity.class);
		// Moving e1 to day 9, where no subject-one exam exists, removes e1 and creates a new exam
		// there with the same place and students.
		pickDate(edit, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 9);
		click(edit, R.id.titlebar_right_text);
		waitFor(edit::isFinishing);
		ExamCalenderActivity cal = next(ExamCalenderActivity.class);
		assertFalse(server.exam.exams.containsKey(e1.kid));
		ExamCalls.Exam moved = only(day(9), "1");
		assertEquals("东场", moved.changdi);
		assertEquals(Arrays.asList(a), moved.xids);
		// Still three exams in all: the moved one, e2 and e3.
		assertEquals(3, ((ListView) cal.findViewById(R.id.lv_exam)).getCount());

		// Row 0 is now e2, the only exam left on day 5; moving it to day 9 meets e3 of the same
		// subject.
		click(detail(cal, 0), R.id.editexaminfo);
		edit = next(EditAddExamActivity.class);
		pickDate(edit, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 9);
		click(edit, R.id.titlebar_right_text);
		waitFor(edit::isFinishing);
		cal = next(ExamCalenderActivity.class);
		assertFalse(server.exam.exams.containsKey(e2.kid));
		// The merge deletes e2 and adds its student c to e3, and e3 keeps its own place.
		assertEquals(Arrays.asList(b, c), e3.xids);
		assertEquals("南场", e3.changdi);
		assertEquals("共2人", row((ListView) cal.findViewById(R.id.lv_exam), 0, R.id.tv_num));
	}

	@Test
	public void moveTheServerRefusesKeepsTheExamAndAnEmptiedListIsSaved() {
		StudentCalls.Student q = server.student.add(openid, "赵六", "13900000004", "1");
		// The note with double quotes goes onto a student of the exam, and with it on the exam the
		// move to day 9 is expected to fail.
		q.beizhu = "说\"周六\"";
		ExamCalls.Exam e = server.exam.addExam(openid, day(5), "1", "东场", a, q.xid);
		click(detail(calendar().get(), 0), R.id.editexaminfo);
		EditAddExamActivity edit = next(EditAddExamActivity.class);
		pickDate(edit, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 9);
		click(edit, R.id.titlebar_right_text);
		settle();
		assertEquals("添加失败", toast());
		// After the failed move the exam remains on the server and the edit screen stays open.
		assertTrue(server.exam.exams.containsKey(e.kid));
		ListView lv = (ListView) edit.findViewById(R.id.lv_exam);
		lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		// Clicks child 0 twice, as the list shifts up after the first removal, so both students
		// are removed.
		lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		pickDate(edit, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 5);
		click(edit, R.id.titlebar_right_text);
		settle();
		assertTrue(edit.isFinishing());
		// Saving an empty student list on the original date finishes the screen and clears the
		// exam's students.
		assertEquals(Collections.emptyList(), e.xids);
	}
}
