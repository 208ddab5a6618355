/*
 * Drives the coach verification flow under Robolectric against the `server` object inherited from
 * AppTest. Each test seeds the coach's verification step and data on that server, logs in, taps
 * the order tab and follows the app into SubmitInfoActivity or whichever screen the step leads to.
 * The helpers share the fields `openid` and `main`, so `coach(step)` must run before `coach()`,
 * `submitInfo()` or any `server.verify` call taking `openid`, and `tapOrder()` must run before
 * `home()`. Assertions check both the screen (ViewPager page, visible views, toasts) and what the
 * server recorded (step, saved data, request log).
 */
package com.landavik.assistant.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.graborder.ComboTypeActivity;
import com.landavik.assistant.activity.graborder.GrabOrderActivity;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.stub.VerifyCalls;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

public class OrderTest extends AppTest {

	/**
	 * Phone number the coach is registered under on the server and logs in with.
	 */
	private static final String TEL = "13800000101";
	private MainTabActivity main;
	private String openid;

	/** The stand-in's record of the coach, opened at the given step before he logs in. */
	private VerifyCalls.Coach coach(String step) {
		// The openid is kept in a field because every later helper and `server.verify` call looks
		// the coach up by it.
		openid = server.users.add(TEL).openid;
		server.verify.setStep(openid, step);
		return coach();
	}

	private VerifyCalls.Coach coach() {
		return server.verify.coach(openid);
	}

	/** Logs in and taps 下单. */
	private void tapOrder() {
		main = login(TEL);
		click(main, R.id.tab_book_linear);
		settle();
	}

	private OrderHomeActivity home() {
		return (OrderHomeActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_BOOK);
	}

	/** Reaches the verification screen the way the coach does: through the order home at step1, else straight from the tab. */
	private SubmitInfoActivity submitInfo() {
		// The step is read before logging in so that the branch matches the screen the app will
		// open for that step.
		boolean first = "step1".equals(coach().step);
		tapOrder();
		if (first) {
			click(home(), R.id.order_home_wanshan);
			settle();
		}
		return next(SubmitInfoActivity.class);
	}

	private static String started() {
		// Each call takes the next queued start from the application shadow, so consecutive calls
		// see consecutive starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static int page(Activity a) {
		return ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Picks a row of the popup list or grid shown last. */
	private void pick(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		// The popup content is either the list itself or a layout holding the city grid, and the
		// cast picks whichever is present; the item is clicked with no view and with both position
		// and id set to the row index.
		AdapterView<?> list = (AdapterView<?>) (content instanceof AdapterView ? content : content.findViewById(R.id.cityGridView));
		list.performItemClick(null, position, position);
		settle();
	}

	/** Answers the photo dialog: the camera writes its picture to the file it was given, the gallery hands back a file. */
	private void photo(Activity a, boolean camera) throws Exception {
		// A default width of 60, followed by a settle so that the upload reply is handled before
		// the test goes on.
		photo(a, camera, 60);
		settle();
	}

	/** The same with a picture of the given width, leaving its upload unanswered. */
	private void photo(Activity a, boolean camera, int width) throws Exception {
		// Item 0 of the photo dialog is the camera and item 1 the gallery, matching the `camera`
		// flag.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// For the camera, the picture must land at the output Uri the app put in its request; for
		// the gallery, any temporary file will do because its Uri is handed back.
		File file = camera ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()) : File.createTempFile("pick", ".png");
		// The picture is always 40 pixels high with the given width, so tests can tell pictures
		// apart by the width of the bitmap shown afterwards, as with 30 and 50.
		ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		// A camera reply carries no data intent because the picture already sits at the requested
		// path.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
	}

	/** The picture an image view holds, or null. */
	private static Bitmap held(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Assumes any drawable set is a BitmapDrawable; another drawable type would fail the cast.
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	/** Opens the screen the app started last, keeping its controller to turn or leave it. */
	private static ActivityController<SubmitInfoActivity> opened() {
		// Builds a separate controlled instance from the last started intent, so the test can
		// recreate or destroy it; `setup()` runs it through create, start and resume.
		return Robolectric.buildActivity(SubmitInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/**
	 * Deliberately skips the settle: a refusal must come as a toast straight away, before any
	 * request is sent.
	 */
	private void submitRefused(Activity a, String message) {
		click(a, R.id.step1_submit);
		assertEquals(message, toast());
	}

	@Test
	public void orderHomeOpensWhatTheStepCallsFor() {
		coach("step1");
		tapOrder();
		assertEquals(MainTabActivity.TAB_BOOK, main.getTabHost().getCurrentTabTag());
		OrderHomeActivity home = home();
		click(home, R.id.order_home_wanshan);
		settle();
		assertEquals(SubmitInfoActivity.class.getName(), started());
		server.verify.setStep(openid, "push");
		click(home, R.id.order_home_wanshan);
		settle();
		assertEquals(GrabOrderActivity.class.getName(), started());
		server.verify.setStep(openid, "create");
		click(home, R.id.order_home_wanshan);
		settle();
		assertEquals(ComboTypeActivity.class.getName(), started());
		server.verify.setStep(openid, "checking");
		server.verify.refuse(openid, "照片不清晰");
		click(home, R.id.order_home_wanshan);
		settle();
		assertEquals(SubmitInfoActivity.class.getName(), started());
		// A refused review is recorded locally as "no-" followed by the reason text.
		assertEquals("no-照片不清晰", new SystemUtil(home).showStep());
	}

	@Test
	public void step1IsPrefilledChangedAndSaved() throws Exception {
		// Data is seeded before login so that the form opens filled in; the city and district
		// codes show as their names, and a coach age of "5" shows as "5年".
		Map<String, String> data = coach("step1").data;
		data.put("name", "李教练");
		data.put("tel", "13912345678");
		data.put("sex", "female");
		data.put("coachage", "5");
		data.put("cityid", "310100");
		data.put("district", "310102");
		data.put("headpic", server.storeImage("aGVhZA=="));
		SubmitInfoActivity a = submitInfo();
		assertEquals(0, page(a));
		assertEquals("李教练", text(a, R.id.step1_name));
		assertEquals("5年", text(a, R.id.step1_coachyear));
		assertEquals("上海", text(a, R.id.tv1));
		assertEquals("徐汇区", text(a, R.id.tv2));
		assertEquals(data.get("headpic"), ((CustomNetWorkImageView) a.findViewById(R.id.step1_head)).getImageURL());
		click(a, R.id.step1_coachyear);
		// Row 9 of the coach-years popup gives "10年", so row i stands for i+1 years.
		pick(9);
		assertEquals("10年", text(a, R.id.step1_coachyear));
		click(a, R.id.rl_town);
		pick(0);
		assertEquals("黄浦区", text(a, R.id.tv2));
		// Choosing a city again clears the district back to its prompt, so a district from the new
		// city is picked next.
		click(a, R.id.rl_city);
		pick(0);
		assertEquals("请选择区域", text(a, R.id.tv2));
		click(a, R.id.rl_town);
		pick(2);
		assertEquals("朝阳区", text(a, R.id.tv2));
		click(a, R.id.step1_man_linear);
		click(a, R.id.head_frame);
		photo(a, true);
		// Once a new head picture is taken, the network image view holding the prefilled picture
		// is hidden.
		assertFalse(shown(a, R.id.step1_head));
		type(a, R.id.step1_card, "110101199001011234");
		type(a, R.id.step1_coachcard, "JL2015001");
		type(a, R.id.step1_school, "安达驾校");
		type(a, R.id.step1_car, "C1");
		type(a, R.id.step1_car_code, "京A12345");
		type(a, R.id.step1_school_area, "朝阳训练场");
		// A successful save moves the pager to page 1 and advances both the server step and the
		// locally shown step to step2.
		click(a, R.id.step1_submit);
		settle();
		assertEquals(1, page(a));
		assertEquals("step2", coach().step);
		assertEquals("step2", new SystemUtil(a).showStep());
		assertEquals("10", data.get("coachage"));
		assertEquals("110100", data.get("cityid"));
		assertEquals("110103", data.get("district"));
		assertEquals("male", data.get("sex"));
		assertEquals("13912345678", data.get("tel"));
		assertEquals("安达驾校", data.get("training"));
		assertTrue(data.get("headpic").endsWith("/img/1.jpg"));
	}

	@Test
	public void step1RefusesEachMissingOrWrongField() throws Exception {
		// The refusals below come in the order the screen checks them: avatar, name, phone, city,
		// district, then the remaining fields.
		coach("step1");
		SubmitInfoActivity a = submitInfo();
		submitRefused(a, "您还没有上传头像");
		click(a, R.id.head_frame);
		photo(a, false);
		submitRefused(a, "您还没有填写姓名");
		type(a, R.id.step1_name, "张教练");
		submitRefused(a, "您填写的手机号不正确");
		// Each of these numbers is refused, while the 147 number typed next passes.
		for (String wrong : new String[] { "14612345678", "1591234567", "15412345678" }) {
			type(a, R.id.step1_phone, wrong);
			submitRefused(a, "您填写的手机号不正确");
		}
		type(a, R.id.step1_phone, "14712345678");
		submitRefused(a, "您还没有选择城市");
		// The district row refuses to open until a city is chosen.
		click(a, R.id.rl_town);
		assertEquals("请先选择城市", toast());
		click(a, R.id.rl_city);
		pick(1);
		submitRefused(a, "您还没有选择地区");
		// Picking a district and then changing the city resets the district, so its refusal
		// returns.
		click(a, R.id.rl_town);
		pick(0);
		click(a, R.id.rl_city);
		pick(2);
		submitRefused(a, "您还没有选择地区");
		click(a, R.id.rl_town);
		pick(1);
		// The two arrays line up by index, and 0 marks the coach-years row, which is picked from a
		// popup instead of typed; each loop pass first expects that field's refusal and then fills
		// it in.
		int[] ids = { R.id.step1_card, R.id.step1_coachcard, R.id.step1_school, R.id.step1_car, 0, R.id.step1_car_code, R.id.step1_school_area };
		String[] refusals = { "您还没有填写身份证号", "您还没有填写教练证号", "您还没有填写驾校名", "您还没有填写车型", "您还没有选择教龄", "您还没有填写车牌号", "您还没有填写训练场" };
		for (int i = 0; i < ids.length; i++) {
			submitRefused(a, refusals[i]);
			if (ids[i] == 0) {
				click(a, R.id.step1_coachyear);
				pick(0);
			} else {
				type(a, ids[i], "x");
			}
		}
		// None of the refusals above may have sent a save request.
		assertFalse(server.log.contains("Verify/step1_save"));
		click(a, R.id.step1_submit);
		settle();
		assertEquals(1, page(a));
		// City row 2 and district row 1 are saved as these codes, and coach-years row 0 is saved
		// as "1".
		assertEquals("440100", coach().data.get("cityid"));
		assertEquals("440102", coach().data.get("district"));
		assertEquals("1", coach().data.get("coachage"));
	}

	@Test
	public void step2UploadsTheDocumentsAndGoesToReview() throws Exception {
		// Stripping the OSS prefix leaves the relative path the server keeps, so the screen must
		// add the prefix back when it shows the picture.
		String path = server.storeImage("aWQ=").substring(server.verify.ossPath().length());
		coach("step2").data.put("idcardf", path);
		SubmitInfoActivity a = submitInfo();
		assertEquals(1, page(a));
		assertEquals(server.verify.ossPath() + path, ((CustomNetWorkImageView) a.findViewById(R.id.card_zheng_img)).getImageURL());
		click(a, R.id.step2_submit);
		assertEquals("请上传营业执照", toast());
		int[] slots = { R.id.step2_submit_6, R.id.step2_submit_7, R.id.step2_submit_2, R.id.step2_submit_3, R.id.step2_submit_5 };
		for (int i = 0; i < slots.length; i++) {
			click(a, slots[i]);
			// Only the first slot uses the camera; the other four use the gallery.
			photo(a, i == 0);
		}
		assertFalse(shown(a, R.id.yingye_img));
		click(a, R.id.step2_submit);
		assertEquals("请上传教练证反面照", toast());
		// With external storage removed, the camera path must still work and show the
		// 30-pixel-wide picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(a, R.id.step2_submit_4);
		photo(a, true, 30);
		settle();
		assertEquals(30, held(a, R.id.card_coach_fan_img2).getWidth());
		click(a, R.id.step2_submit);
		settle();
		assertEquals(2, page(a));
		assertEquals("checking", coach().step);
		assertTrue(shown(a, R.id.step3_shenhe_ing));
		assertEquals("审核中", text(a, R.id.step3));
		// These six keys are the pictures uploaded in this test; idcardf was seeded beforehand.
		for (String key : new String[] { "business", "recommendation", "idcardb", "coachcardf", "coachcardb", "dricardf" }) {
			assertTrue(key, coach().data.get(key).endsWith(".jpg"));
		}
	}

	@Test
	public void step1AvatarTakenWithoutCardThenPickedAgain() throws Exception {
		coach("step1");
		SubmitInfoActivity a = submitInfo();
		click(a, R.id.head_frame);
		photo(a, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(a, R.id.head_frame);
		photo(a, true, 30);
		settle();
		assertEquals(30, held(a, R.id.step1_head2).getWidth());
		click(a, R.id.head_frame);
		photo(a, false, 50);
		// The upload reply is still pending here, and the bitmap shown must not be recycled while
		// it is on screen.
		Bitmap shown = held(a, R.id.step1_head2);
		assertTrue(shown == null || !shown.isRecycled());
		settle();
		assertEquals(50, held(a, R.id.step1_head2).getWidth());
	}

	@Test
	public void step2SaveWhenTheOssPrefixRequestFails() {
		coach("step2");
		// Every request for the OSS prefix now throws inside the server handler.
		server.on("Verify/getOSSPath", r -> {
			throw new IllegalStateException("OSS path unavailable");
		});
		SubmitInfoActivity a = submitInfo();
		click(a, R.id.step2_submit);
		// The missing-picture check still answers even though the prefix never arrived.
		assertEquals("请上传营业执照", toast());
	}

	@Test
	public void stepsGoOnAfterTheScreenIsRecreated() {
		Map<String, String> data = coach("step1").data;
		// Every step1 and step2 field is seeded, so both submits below pass without any input.
		String[] step1 = { "headpic", "name", "tel", "training", "place", "idnumber", "sex", "coachcerid", "coachage", "carmodel", "carnum", "cityid", "district" };
		String[] values = { server.storeImage("aGVhZA=="), "李教练", "13912345678", "安达驾校", "朝阳训练场", "110101199001011234", "male", "JL2015001", "5", "C1", "京A12345", "110100", "110103" };
		for (int i = 0; i < step1.length; i++) {
			data.put(step1[i], values[i]);
		}
		String path = server.storeImage("aWQ=").substring(server.verify.ossPath().length());
		for (String key : new String[] { "business", "recommendation", "idcardf", "idcardb", "coachcardf", "coachcardb", "dricardf" }) {
			data.put(key, path);
		}
		tapOrder();
		click(home(), R.id.order_home_wanshan);
		settle();
		ActivityController<SubmitInfoActivity> c = opened();
		settle();
		// After recreation, the new instance returned by `c.get()` must still reload the data and
		// continue through both steps.
		c.recreate();
		settle();
		SubmitInfoActivity a = c.get();
		click(a, R.id.step1_submit);
		settle();
		assertEquals(1, page(a));
		assertEquals("step2", coach().step);
		click(a, R.id.step2_submit);
		settle();
		assertEquals(2, page(a));
		assertEquals("checking", coach().step);
		assertTrue(shown(a, R.id.step3_shenhe_ing));
	}

	@Test
	public void approvedReviewTurnsTheStepIntoCreate() {
		coach("checking");
		SubmitInfoActivity a = submitInfo();
		assertEquals(2, page(a));
		assertTrue(shown(a, R.id.step3_shenhe_ing));
		click(a, R.id.step1);
		// While a review is pending, the step tabs refuse to switch.
		assertEquals("您的资料正在审核中，暂时不能修改", toast());
		assertTrue(server.verify.approve(openid));
		// The screen is finished and the tab tapped again so that a fresh SubmitInfoActivity loads
		// the approved state.
		a.finish();
		click(main, R.id.tab_book_linear);
		settle();
		a = next(SubmitInfoActivity.class);
		assertEquals("审核通过", text(a, R.id.step3));
		assertTrue(shown(a, R.id.step3_shenhe_ok));
		click(a, R.id.go_order_btn);
		settle();
		assertEquals(ComboTypeActivity.class.getName(), started());
		assertEquals("create", coach().step);
		// Leaving for ComboTypeActivity also advances the server step to create and closes this
		// screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingBeforeTheCreateReplyKeepsTheApp() {
		coach("checking");
		assertTrue(server.verify.approve(openid));
		tapOrder();
		ActivityController<SubmitInfoActivity> c = opened();
		settle();
		// The stand-in answers only once the coach has left the screen.
		synchronized (server) {
			click(c.get(), R.id.go_order_btn);
			c.pause().stop().destroy();
		}
		settle();
		// The create request still completes after the screen is destroyed, and handling its late
		// reply must not crash the test.
		assertEquals("create", coach().step);
	}

	@Test
	public void refusedReviewShowsTheReasonAndReopensTheSteps() {
		// The documents are seeded so that step2 can be resubmitted without new uploads.
		Map<String, String> data = coach("checking").data;
		String path = server.storeImage("aWQ=").substring(server.verify.ossPath().length());
		for (String key : new String[] { "business", "recommendation", "idcardf", "idcardb", "coachcardf", "coachcardb", "dricardf" }) {
			data.put(key, path);
		}
		assertTrue(server.verify.refuse(openid, "教练证照片不清晰-请重拍"));
		SubmitInfoActivity a = submitInfo();
		assertEquals(2, page(a));
		assertEquals("审核未通过", text(a, R.id.step3));
		assertTrue(shown(a, R.id.step3_shenhe_no));
		assertFalse(shown(a, R.id.step3_shenhe_ok));
		assertEquals("教练证照片不清晰-请重拍", text(a, R.id.shenhe_reason_content));
		// After a refusal the step tabs switch freely, unlike during a pending review.
		click(a, R.id.step1);
		assertEquals(0, page(a));
		click(a, R.id.step2);
		assertEquals(1, page(a));
		click(a, R.id.step2_submit);
		settle();
		assertEquals(2, page(a));
		assertTrue(shown(a, R.id.step3_shenhe_ing));
		assertFalse(shown(a, R.id.step3_shenhe_no));
	}

	@Test
	public void socketCheckShowsTheFirstLineOfThePushServer() {
		SocketActivity a = Robolectric.buildActivity(SocketActivity.class).setup().get();
		click(a, R.id.Button02);
		// Polls, pinging the push server on each pass, until the button shows the first line it
		// received.
		waitFor(() -> {
			server.order.push.ping();
			return "{\"type\":\"ping\"}".equals(text(a, R.id.Button02));
		});
	}
}
