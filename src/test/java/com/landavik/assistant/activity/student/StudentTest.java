/*
 * Exercises the student tab and the screens it opens (detail, edit, hand-add, search) under
 * Robolectric, with the `server` object from AppTest holding students and enquiries. Data is
 * seeded through `add()` and `addEnquiry()` before `start()` logs in, and assertions read the
 * ViewPager pages: page 0 lists enquiries, pages 1 to 4 list stages 1 to 4, and page 5 lists stage
 * 5. Each list carries a header at child 0, which is why rows are reached at child index row+1 and
 * clicked at position 1. `back()` runs the main activity through a pause-to-resume cycle so the
 * tab reloads, as when a screen it opened closes.
 */
package com.landavik.assistant.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.activity.mine.SharePopWindow;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.stub.StudentCalls.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tall screen, so that every row the tests reach through `getChildAt` is laid out.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class StudentTest extends AppTest {

	private static final String TEL = "13900000001";
	/**
	 * The Robolectric application, used to read popups and started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private String openid;
	private MainTabActivity main;
	private StudentActivity students;

	private String openid() {
		// The user is registered lazily and only once, so seeding can happen before `start()` and
		// can call this repeatedly.
		if (openid == null) {
			openid = server.users.add(TEL).openid;
		}
		return openid;
	}

	private Student add(String name, String stage) {
		// The phone number is made unique from the current student count: the first student gets
		// 13810000000, the second 13810000001.
		return server.student.add(openid(), name, "138" + (10000000 + server.student.students.size()), stage);
	}

	private void start() {
		openid();
		main = login(TEL);
		settle();
		// The student tab's activity lives in the tab host's local activity manager, not in the
		// Robolectric activity list.
		students = (StudentActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_STUDENT);
	}

	/** The app comes back to the front, as after a screen it opened is closed. */
	private void back() {
		// Lifecycle calls are driven directly through the instrumentation, so the same main
		// activity instance is reused.
		Instrumentation host = ActivityThread.currentActivityThread().getInstrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnStop(main);
		host.callActivityOnRestart(main);
		host.callActivityOnStart(main);
		host.callActivityOnResume(main);
		settle();
	}

	private View view(int page, int id) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<page>"; only pages
		// already created are found, and any other page would fail on `getView()`.
		return students.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(id);
	}

	private ListView page(int page) {
		return (ListView) view(page, R.id.list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Names come from the wrapped adapter, so header and footer rows are never counted; each
		// row is built fresh with `getView`, which does not depend on layout; a list without an
		// adapter yields an empty list.
		for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
			View row = adapter.getWrappedAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.student_item_name)).getText().toString());
		}
		return names;
	}

	private List<String> names(int page) {
		return names(page(page));
	}

	/** Opens the gear menu of a row and presses one of its buttons. */
	private void act(ListView list, int row, int button) {
		// Child row+1 skips the header view.
		list.getChildAt(row + 1).findViewById(R.id.student_item_setting_img).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		settle();
	}

	private void more(ListView list) {
		// The last adapter item is the load-more footer; clicking it fetches the next batch.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		settle();
	}

	private void menu(Activity detail, int item) {
		click(detail, R.id.titlebar_right_image);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		settle();
	}

	/** Picks an item of the single-choice dialog just opened, then its OK. */
	private static void choose(int item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * `month0` is zero-based as in DatePickerDialog, so month 2 is saved as "3".
	 */
	private static void date(int year, int month0, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month0, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String count(int id) {
		return text(students, id);
	}

	private StudentDetailActivity detail(int page) {
		// Position 1 is the first student after the header.
		page(page).performItemClick(page(page).getChildAt(1), 1, 0);
		return next(StudentDetailActivity.class);
	}

	/** Saves a form and returns the toast it answered with. */
	private String save(Activity form, int button, int field, String value) {
		type(form, field, value);
		click(form, button);
		settle();
		// Returns the latest toast after all pending work has settled.
		return toast();
	}

	@Test
	public void studentsByStage() {
		// Twelve students at stage 1 and twelve enquiries, plus one student at stage 2 and one at
		// stage 5.
		for (int i = 1; i <= 12; i++) {
			add("学员" + i, "1");
			server.student.addEnquiry(openid(), "咨询" + i, "1370000000" + i, "留言" + i);
		}
		add("张三", "2");
		add("赵六", "5");
		start();
		// Counters in order: enquiries, subjects 1 to 4, stopped.
		assertEquals(Arrays.asList("12", "12", "1", "0", "0", "1"), Arrays.asList(count(R.id.student_zixun_num), count(R.id.student_subject1_num),
				count(R.id.student_subject2_num), count(R.id.student_subject3_num), count(R.id.student_subject4_num), count(R.id.student_stop_num)));
		// Only 10 rows load at first, newest first, so enquiry 12 is at the top and its message
		// shows in the row.
		assertEquals(10, names(0).size());
		assertEquals("咨询12", names(0).get(0));
		assertEquals("留言12", ((TextView) page(0).getChildAt(1).findViewById(R.id.student_item_reason)).getText().toString());
		more(page(0));
		assertEquals("咨询1", names(0).get(11));
		assertEquals(10, names(1).size());
		more(page(1));
		assertEquals(12, names(1).size());
		assertEquals("学员12", names(1).get(11));
		click(students, R.id.student_subject1);
		// Sorting again reloads page 1 from its first 10 rows, so loading more must bring it back
		// to 12.
		click(students, R.id.student_paixu);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paixu_new).performClick();
		settle();
		more(page(1));
		assertEquals(12, names(1).size());
		assertEquals(Arrays.asList("张三"), names(2));
		assertEquals(Arrays.asList("赵六"), names(5));
		assertEquals(View.VISIBLE, view(3, R.id.no_student_linear).getVisibility());
	}

	@Test
	public void sortAPage() {
		// With no sort chosen, the list keeps the order the students were added in.
		add("王五", "1");
		add("安安", "1");
		add("张三", "1");
		start();
		click(students, R.id.student_subject1);
		assertEquals(Arrays.asList("王五", "安安", "张三"), names(1));
		click(students, R.id.student_paixu);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paixu_new).performClick();
		settle();
		// Sorting by newest reverses the order; sorting by letter orders the names by their
		// letters.
		assertEquals(Arrays.asList("张三", "安安", "王五"), names(1));
		click(students, R.id.student_paixu);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paixu_letter).performClick();
		settle();
		assertEquals(Arrays.asList("安安", "王五", "张三"), names(1));
	}

	@Test
	public void rowActions() {
		Student a = add("甲", "1");
		Student b = add("乙", "1");
		start();
		// Row 1 is 乙, so pinning it puts 乙 first.
		act(page(1), 1, R.id.btn_zhiding);
		assertEquals("操作成功", toast());
		assertEquals(Arrays.asList("乙", "甲"), names(1));
		// Row 1 is now 甲, which moves to stage 3 and leaves page 1 for page 3.
		act(page(1), 1, R.id.btn_subject3);
		assertEquals("3", a.jieduan);
		assertEquals(Arrays.asList("乙"), names(1));
		assertEquals(Arrays.asList("甲"), names(3));
		// Graduating 乙 sets stage "5" and lists it on page 5.
		act(page(1), 0, R.id.btn_biye);
		assertEquals("5", b.jieduan);
		assertEquals(Arrays.asList("乙"), names(5));
		assertEquals(Arrays.asList("0", "1", "1"), Arrays.asList(count(R.id.student_subject1_num), count(R.id.student_subject3_num), count(R.id.student_stop_num)));
	}

	@Test
	public void enquiryActions() {
		server.student.addEnquiry(openid(), "李四", "13822222222", "想学C1");
		server.student.addEnquiry(openid(), "王五", "13833333333", "周末练车");
		start();
		// Enquiries show newest first, so row 1 is 李四.
		assertEquals(Arrays.asList("王五", "李四"), names(0));
		act(page(0), 1, R.id.btn_subject2);
		assertEquals("操作成功", toast());
		assertEquals(Arrays.asList("王五"), names(0));
		assertEquals(Arrays.asList("李四"), names(2));
		// Turning an enquiry into a student keeps its message as the student's remark.
		assertEquals("想学C1", server.student.students.values().iterator().next().beizhu);
		act(page(0), 0, R.id.btn_biye);
		assertEquals("操作成功", toast());
		// Graduating an enquiry removes it without creating a student.
		assertEquals(0, server.student.enquiries.size());
		assertEquals(1, server.student.students.size());
		assertEquals(Arrays.asList("0", "1"), Arrays.asList(count(R.id.student_zixun_num), count(R.id.student_subject2_num)));
	}

	@Test
	public void callOrText() {
		server.student.addEnquiry(openid(), "李四", "13822222222", "想学C1");
		start();
		page(0).getChildAt(1).findViewById(R.id.student_item_phone).performClick();
		assertEquals("13822222222", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.call_tel)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.call_phone).performClick();
		// Calling starts ACTION_DIAL with a tel: Uri of the row's number and closes the dialog.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13822222222", dial.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		page(0).getChildAt(1).findViewById(R.id.student_item_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.call_message).performClick();
		assertEquals("smsto:13822222222", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void emptyEnquiryPageOffersTheCard() {
		start();
		// With no enquiries and no card, the page offers to create a card instead of sharing one.
		assertEquals(View.VISIBLE, view(0, R.id.create_card_linear).getVisibility());
		assertEquals(View.GONE, view(0, R.id.share_card_linear).getVisibility());
		click(main, R.id.tab_enroll_linear);
		settle();
		click(main.getLocalActivityManager().getActivity(MainTabActivity.TAB_ENROLL), R.id.enroll_card_linear);
		settle();
		assertTrue(server.enroll.hasCard(TEL));
		click(main, R.id.tab_student_linear);
		// Clears earlier starts so that the next start read is the web page.
		shadowOf(app).clearNextStartedActivities();
		view(0, R.id.create_card_btn).performClick();
		settle();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The card page is opened for this coach's openid with type "self", and the card is stored
		// in App under "coach_card".
		assertTrue(web.getStringExtra("webUrl").endsWith("/openid/" + openid + "/type/self"));
		assertEquals(TEL, ((CoachCard) App.get("coach_card")).getPhone());
		// Once the app returns, the page reloads and now offers to share the card.
		back();
		assertEquals(View.VISIBLE, view(0, R.id.share_card_linear).getVisibility());
		view(0, R.id.share_card_btn).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopWindow);
	}

	@Test
	public void studentDetail() {
		Student s = add("王小明", "2");
		s.beizhu = "周末班";
		s.baomingfei = "3000";
		s.yishoukuan = "1000";
		s.chexing = "C1";
		s.shenfenzheng = "110101199001011234";
		s.beiyongshouji = "13700000000";
		start();
		StudentDetailActivity detail = detail(2);
		// Stage 2 is shown as "科目二".
		assertEquals(Arrays.asList("王小明", s.dianhua, "科目二", "周末班", "3000", "1000", "C1", "110101199001011234", "13700000000"),
				Arrays.asList(text(detail, R.id.detail_name), text(detail, R.id.detail_phone), text(detail, R.id.detail_subject),
						text(detail, R.id.detail_remark), text(detail, R.id.detail_book_money), text(detail, R.id.detail_has_money),
						text(detail, R.id.detail_car_style), text(detail, R.id.detail_card), text(detail, R.id.detail_beiyongphone)));
		menu(detail, R.id.tv_editstudentinfo);
		IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		// The edit screen is started for a result with request code 1, which the edit test hands
		// back by hand.
		assertEquals(1, edit.requestCode);
		assertEquals(EditStudentActivity.class.getName(), edit.intent.getComponent().getClassName());
		menu(detail, R.id.invitestudent);
		// Inviting is refused because this coach has no card.
		assertEquals("您还没有名片，请先创建", toast());
		menu(detail, R.id.deletestudent);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("删除学员成功", toast());
		assertTrue(detail.isFinishing());
		assertTrue(server.student.students.isEmpty());
		back();
		// The count is back to 0 only after `back()` reloads the tab.
		assertEquals("0", count(R.id.student_subject2_num));
	}

	@Test
	public void editAStudent() {
		Student s = add("王小明", "1");
		start();
		StudentDetailActivity detail = detail(1);
		menu(detail, R.id.tv_editstudentinfo);
		EditStudentActivity edit = next(EditStudentActivity.class);
		click(edit, R.id.carstyle);
		// Car-type row 3 saves "B2" and stage row 2 saves "3".
		choose(3);
		click(edit, R.id.jieduan);
		choose(2);
		click(edit, R.id.edit_booktime);
		date(2021, 2, 7);
		click(edit, R.id.addexam);
		// Exam row 1 is subject 2, and its date uses zero-based month 3, so it shows "2021-4-1".
		choose(1);
		date(2021, 3, 1);
		assertEquals("2021-4-1", ((TextView) ((ListView) edit.findViewById(R.id.addlist)).getAdapter().getView(0, null, null).findViewById(R.id.exam_time)).getText().toString());
		assertEquals("修改学员信息成功", save(edit, R.id.titlebar_right_text, R.id.edit_phone, "13911112222"));
		assertEquals(Arrays.asList("13911112222", "B2", "3", "2021-3-7", "[{\"kemu\":\"科目二\",\"time\":\"2021-4-1\"}]"),
				Arrays.asList(s.dianhua, s.chexing, s.jieduan, s.baomingtime, s.kaoshishijian.toString()));
		// The edit screen's result is delivered to the detail screen by hand, since the two are
		// not linked here; the detail must then refresh from it.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		assertEquals(Arrays.asList("13911112222", "科目三", "B2", "2021-3-7"), Arrays.asList(text(detail, R.id.detail_phone),
				text(detail, R.id.detail_subject), text(detail, R.id.detail_car_style), text(detail, R.id.detail_book_time)));
	}

	@Test
	public void editChecks() {
		add("王小明", "1");
		start();
		StudentDetailActivity detail = detail(1);
		menu(detail, R.id.tv_editstudentinfo);
		EditStudentActivity edit = next(EditStudentActivity.class);
		// Checks come in this order: name, phone, car type, paid not above the fee, ID number;
		// `save` types into the given field first, so each call also fills the field checked
		// before it.
		assertEquals("姓名不能为空", save(edit, R.id.titlebar_right_text, R.id.edit_name, ""));
		type(edit, R.id.edit_name, "王小明");
		assertEquals("电话不能为空", save(edit, R.id.titlebar_right_text, R.id.edit_phone, ""));
		type(edit, R.id.edit_phone, "13911112222");
		assertEquals("车型不能为空", save(edit, R.id.titlebar_right_text, R.id.edit_bookmoney, "3000"));
		click(edit, R.id.edit_carstyle);
		choose(0);
		assertEquals("已收款不能大于报名费用", save(edit, R.id.titlebar_right_text, R.id.edit_hasmoney, "3001"));
		type(edit, R.id.edit_hasmoney, "3000");
		// A 14-digit ID is refused while the 15-digit one below passes.
		assertEquals("身份证号码不正确", save(edit, R.id.titlebar_right_text, R.id.edit_card, "11010119900101"));
		// No update request is sent while any check is failing.
		assertFalse(server.log.contains("Xueyuan/updateXueyuan"));
		type(edit, R.id.edit_hasmoney, "2999.5");
		assertEquals("修改学员信息成功", save(edit, R.id.titlebar_right_text, R.id.edit_card, "110101900101123"));
	}

	@Test
	public void addAStudentByHand() {
		start();
		// The empty stage page offers the hand-add screen, just like the add button on the tab.
		view(1, R.id.no_student_btn).performClick();
		assertEquals(HandAddActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(students, R.id.student_tianjia);
		HandAddActivity hand = next(HandAddActivity.class);
		type(hand, R.id.name, "刘一");
		type(hand, R.id.tell, "13812345678");
		type(hand, R.id.entrycost, "3000");
		click(hand, R.id.carstyle);
		// Car-type row 1 saves "C2", stage row 3 saves "4", and exam row 3 is subject 4.
		choose(1);
		click(hand, R.id.jieduan);
		choose(3);
		click(hand, R.id.baomingtime);
		// Zero-based month 0 is saved as "2021-1-5".
		date(2021, 0, 5);
		click(hand, R.id.addexam);
		choose(3);
		date(2021, 5, 9);
		assertEquals("添加学员成功", save(hand, R.id.student_add, R.id.alreadycost, "2000"));
		assertTrue(hand.isFinishing());
		Student s = server.student.students.values().iterator().next();
		assertEquals(Arrays.asList("刘一", "13812345678", "4", "C2", "2021-1-5", "3000", "2000", "[{\"kemu\":\"科目四\",\"time\":\"2021-6-9\"}]"),
				Arrays.asList(s.name, s.dianhua, s.jieduan, s.chexing, s.baomingtime, s.baomingfei, s.yishoukuan, s.kaoshishijian.toString()));
		back();
		assertEquals(Arrays.asList("刘一"), names(4));
		assertEquals("1", count(R.id.student_subject4_num));
	}

	@Test
	public void addChecks() {
		start();
		click(students, R.id.student_tianjia);
		HandAddActivity hand = next(HandAddActivity.class);
		assertEquals("姓名不能为空", save(hand, R.id.student_add, R.id.name, ""));
		// Typing the name reveals the next check, the phone.
		assertEquals("电话不能为空", save(hand, R.id.student_add, R.id.name, "刘一"));
		assertEquals("车型不能为空", save(hand, R.id.student_add, R.id.tell, "13812345678"));
		click(hand, R.id.carstyle);
		choose(0);
		assertEquals("阶段不能为空", save(hand, R.id.student_add, R.id.entrycost, "3000"));
		click(hand, R.id.jieduan);
		choose(0);
		assertEquals("已收款不能大于报名费用", save(hand, R.id.student_add, R.id.alreadycost, "3001"));
		type(hand, R.id.alreadycost, "3000");
		assertEquals("身份证号码不正确", save(hand, R.id.student_add, R.id.identity, "1234567890"));
		type(hand, R.id.identity, "110101199001011234");
		// The paid amount is compared as a decimal, so 3000.5 is over a fee of 3000.
		assertEquals("已收款不能大于报名费用", save(hand, R.id.student_add, R.id.alreadycost, "3000.5"));
		assertFalse(server.log.contains("Xueyuan/addXueyuan"));
		// A fee above the int range, 30000000000, is still accepted.
		assertEquals("添加学员成功", save(hand, R.id.student_add, R.id.entrycost, "30000000000"));
	}

	@Test
	public void tabsComeBackRestored() {
		add("王五", "2");
		add("安安", "2");
		start();
		Bundle state = new Bundle();
		// The main activity's saved state is fed into a newly built instance, so its tabs and
		// pages must come back from that Bundle.
		ActivityThread.currentActivityThread().getInstrumentation().callActivityOnSaveInstanceState(main, state);
		main = Robolectric.buildActivity(MainTabActivity.class, main.getIntent()).setup(state).get();
		settle();
		// The student tab has to be looked up again on the new main activity.
		students = (StudentActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_STUDENT);
		assertEquals(Arrays.asList("王五", "安安"), names(2));
		click(students, R.id.student_subject2);
		click(students, R.id.student_paixu);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paixu_letter).performClick();
		settle();
		assertEquals(Arrays.asList("安安", "王五"), names(2));
	}

	@Test
	public void searchThenPin() {
		add("张三", "2");
		start();
		click(students, R.id.search_frame);
		SearchActivity search = next(SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		((EditText) search.findViewById(R.id.search_edit)).append("张");
		settle();
		// Pinning works from the search list, using the same gear menu as the tab's list.
		act(list, 0, R.id.btn_zhiding);
		assertEquals("操作成功", toast());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("科目二", text(next(StudentDetailActivity.class), R.id.detail_subject));
	}

	@Test
	public void search() {
		add("张三", "1");
		Student b = add("张四", "2");
		add("李五", "1");
		start();
		click(students, R.id.search_frame);
		SearchActivity search = next(SearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		ListView list = (ListView) search.findViewById(R.id.list);
		edit.append("张");
		settle();
		assertEquals(Arrays.asList("张三", "张四"), names(list));
		edit.append("四");
		settle();
		assertEquals(Arrays.asList("张四"), names(list));
		// Each appended character sent its own search request, two in all.
		assertEquals(2, server.log.stream().filter("Xueyuan/searchXueyuan"::equals).count());
		act(list, 0, R.id.btn_subject3);
		assertEquals("操作成功", toast());
		// A stage change made from the search results updates the student on the server, and the
		// opened detail shows the new stage.
		assertEquals("3", b.jieduan);
		list.performItemClick(list.getChildAt(1), 1, 0);
		StudentDetailActivity detail = next(StudentDetailActivity.class);
		assertEquals(Arrays.asList("张四", "科目三"), Arrays.asList(text(detail, R.id.detail_name), text(detail, R.id.detail_subject)));
	}

	@Test
	public void enquiryWithoutAMessage() {
		server.student.addEnquiry(openid(), "李四", "13822222222", "想学C1");
		// This enquiry has an empty message list and must still be listed.
		server.student.addEnquiry(openid(), "王五", "13833333333", "周末练车").liuyan.clear();
		start();
		assertEquals(Arrays.asList("王五", "李四"), names(0));
	}
}
