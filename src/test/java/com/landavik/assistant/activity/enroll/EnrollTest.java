/*
 * Drives the enrolment tab end to end. Each test seeds the server with a card, packets or claims,
 * logs in, opens the tab and clicks through the card, editor, photo, packet and share screens. It
 * checks both what the screens show and what the server ends up storing. Helpers carry the shared
 * steps: enroll() logs in and returns the tab's activity, and restart() replays the
 * pause-to-resume calls made when a screen on top closes. pick() answers the camera or gallery
 * chooser with a written picture, and card() and packet() build the seeded data.
 */
package com.landavik.assistant.activity.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.activity.student.StudentActivity;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.stub.EnrollCalls;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.CyZoomInImagePopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

public class EnrollTest extends AppTest {

	/**
	 * The phone number every test logs in with, under which cards, packets and users are keyed.
	 */
	private static final String TEL = "13800000021";
	/**
	 * The main screen from the last enroll(), which restart() brings back to the front.
	 */
	private MainTabActivity main;

	@Test
	public void homeShowsBannerAndChannelsThatOpenPages() throws Exception {
		// The banner picture is stored on the server as a Base64 PNG, and its URL is reused as the
		// channel's icon.
		server.enroll.adUrl = server.storeImage(Base64.getEncoder().encodeToString(png()));
		server.enroll.addChannel("驾校报名", server.enroll.adUrl, "http://web.example/a");
		EnrollActivity enroll = enroll(TEL);
		CustomNetWorkImageView banner = (CustomNetWorkImageView) enroll.findViewById(R.id.banner);
		// Image loads finish on the looper, so each check first lets 100 ms of looper time pass,
		// until the banner has a drawable.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return banner.getDrawable() != null;
		});
		ListView list = (ListView) enroll.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("驾校报名", text(row(list, 0), R.id.enroll_item_name));
		// Tapping the channel row opens WebActivity with the channel's link as webUrl.
		list.performItemClick(null, 0, 0);
		assertEquals("http://web.example/a", next(WebActivity.class).getIntent().getStringExtra("webUrl"));
		click(enroll, R.id.titlebar_right_image);
		String openid = server.users.byTel.get(TEL).openid;
		// The title bar's right image opens a page whose URL ends with the logged-in user's
		// openid.
		assertTrue(started(WebActivity.class).getStringExtra("webUrl").endsWith("/openid/" + openid));
	}

	@Test
	public void completeCardShowsWithItsButtons() throws Exception {
		// With a complete card on the server, the tab opens the card view instead of the editor.
		card(TEL);
		click(enroll(TEL), R.id.enroll_card_linear);
		CoachCardActivity coach = next(CoachCardActivity.class);
		assertEquals("王教练", text(coach, R.id.coach_card_name));
		assertEquals(TEL, text(coach, R.id.coach_card_phone));
		assertEquals("长安驾校", text(coach, R.id.coach_card_school));
		assertEquals("普通班", text(row(coach.findViewById(R.id.list), 0), R.id.class_style_item_classStyle));
		assertEquals(3, ((AdapterView<?>) coach.findViewById(R.id.myGridView)).getCount());
		AdapterView<?> cars = coach.findViewById(R.id.car_myGridView);
		assertEquals(1, cars.getCount());
		assertEquals(1, ((AdapterView<?>) coach.findViewById(R.id.place_myGridView)).getCount());
		// Tapping a car photo opens the zoom popup, and tapping its content closes it.
		cars.getChildAt(0).findViewById(R.id.photo2).performClick();
		PopupWindow zoom = popup();
		assertTrue(zoom instanceof CyZoomInImagePopupWindow && zoom.isShowing());
		zoom.getContentView().performClick();
		assertFalse(zoom.isShowing());
		click(coach, R.id.share_linear);
		// The share board's send button hands the text to the system share chooser, which shared()
		// reads back.
		popup().getContentView().findViewById(R.id.share_board_send).performClick();
		assertTrue(shared().contains("王教练"));
		click(coach, R.id.zixun_linear);
		// The consult button opens StudentActivity with which set to 1.
		assertEquals(1, started(StudentActivity.class).getIntExtra("which", 0));
		click(coach, R.id.edit_linear);
		started(EditCoachCardActivity.class);
		// Edit opens the editor and finishes the card screen.
		assertTrue(coach.isFinishing());
	}

	@Test
	public void newCoachGetsACardAndAnIncompleteCardOpensTheEditor() {
		EnrollActivity enroll = enroll(TEL);
		click(enroll, R.id.enroll_card_linear);
		// With no card on the server, the tab shows a toast, creates a card and opens the editor
		// with the phone filled in.
		assertEquals("您还没有创建名片，帮您初始化", toast());
		settle();
		assertEquals(TEL, text(next(EditCoachCardActivity.class), R.id.edit_special_phone));
		assertTrue(server.enroll.hasCard(TEL));
		// Back on the main screen, the card now exists but is still incomplete, so the editor
		// opens again.
		restart();
		click(enroll, R.id.enroll_card_linear);
		next(EditCoachCardActivity.class);
	}

	@Test
	public void editedCardIsSavedAndShown() throws Exception {
		EnrollCalls.Card c = card(TEL);
		// A blank name, blank specials and no class styles make the card incomplete, so the tab
		// opens the editor.
		c.name = "";
		c.tese = "";
		c.banxing.clear();
		EnrollActivity enroll = enroll(TEL);
		click(enroll, R.id.enroll_card_linear);
		EditCoachCardActivity edit = next(EditCoachCardActivity.class);
		assertEquals("长安驾校", text(edit, R.id.edit_special_school));
		type(edit, R.id.edit_special_name, "李教练");
		type(edit, R.id.edit_special_fanwei, "全市");
		AdapterView<?> specials = edit.findViewById(R.id.myGridView);
		// Taps four specials in a row; the fourth is refused with the toast for the limit of
		// three.
		for (int i = 0; i < 4; i++) {
			specials.performItemClick(null, i, i);
		}
		assertEquals("您最多选择3个特色", toast());
		click(edit, R.id.coach_card_edit_moban);
		View moban = popup().getContentView();
		// Next and then submit in the template popup fill the introduction with the template text.
		moban.findViewById(R.id.moban_next_btn).performClick();
		moban.findViewById(R.id.moban_submit_btn).performClick();
		settle();
		assertTrue(text(edit, R.id.edit_special_info).startsWith("我会以精湛的驾驶技术"));
		// A gallery pick uploads a head picture, and the camera pick after it must replace the
		// stored URL.
		pick(edit, R.id.head_frame, false);
		String pic = server.users.byTel.get(TEL).pic;
		assertTrue(pic.length() > 0);
		pick(edit, R.id.head_frame, true);
		assertNotEquals(pic, server.users.byTel.get(TEL).pic);
		addStyle(edit, "周末班");
		assertEquals(1, c.banxing.size());
		// Tapping a style row's name deletes that style on the server and removes it from the
		// list.
		row(edit.findViewById(R.id.list), 0).findViewById(R.id.class_style_item_name).performClick();
		settle();
		assertEquals(0, c.banxing.size());
		assertEquals(0, ((AdapterView<?>) edit.findViewById(R.id.list)).getCount());
		addStyle(edit, "快速班");
		click(edit, R.id.edit_special_submit);
		settle();
		assertEquals("提交成功", toast());
		assertTrue(edit.isFinishing());
		// The specials from the first three taps are saved, joined by underscores.
		assertEquals("价格低_拿证快_上门接送", c.tese);
		restart();
		click(enroll, R.id.enroll_card_linear);
		// Reopening the card after restart shows the saved name, range and style.
		CoachCardActivity coach = next(CoachCardActivity.class);
		assertEquals("李教练", text(coach, R.id.coach_card_name));
		assertEquals("全市", text(coach, R.id.coach_card_fanwei));
		assertEquals("快速班", text(row(coach.findViewById(R.id.list), 0), R.id.class_style_item_classStyle));
	}

	@Test
	public void classStylesStopAtThreeAndEachDeleteTakesItsRow() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.jianjie = "";
		// With this second style the card holds two, so the first addStyle reaches the limit of
		// three and the second is refused.
		c.banxing.add(new JSONObject().put("id", 904).put("classname", "快速班").put("cartype", "C2").put("price", "5000"));
		click(enroll(TEL), R.id.enroll_card_linear);
		EditCoachCardActivity edit = next(EditCoachCardActivity.class);
		addStyle(edit, "周末班");
		addStyle(edit, "夜间班");
		assertEquals("您最多创建3个班型", toast());
		assertEquals(3, c.banxing.size());
		AdapterView<?> list = edit.findViewById(R.id.list);
		assertEquals(3, list.getCount());
		// Two deletes tapped before either reply has come.
		View first = row(list, 0), second = row(list, 1);
		first.findViewById(R.id.class_style_item_name).performClick();
		second.findViewById(R.id.class_style_item_name).performClick();
		settle();
		// Each delete removes its own row, so the style added in this test is the one left.
		assertEquals(1, c.banxing.size());
		assertEquals(1, list.getCount());
		assertEquals("周末班", text(row(list, 0), R.id.class_style_item_classStyle));
	}

	@Test
	public void unsavedEditsOutlastThePhotoScreens() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.jianjie = "";
		click(enroll(TEL), R.id.enroll_card_linear);
		EditCoachCardActivity edit = next(EditCoachCardActivity.class);
		type(edit, R.id.edit_special_name, "李教练");
		AdapterView<?> specials = edit.findViewById(R.id.myGridView);
		// Picks specials 4 and 2 before leaving for the photo screen.
		specials.performItemClick(null, 4, 4);
		specials.performItemClick(null, 2, 2);
		click(edit, R.id.place_add_photo);
		PlacePhotoActivity place = next(PlacePhotoActivity.class);
		// A volume key leaves the photo screen open; the title bar's back button closes it.
		place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(place.isFinishing());
		click(place, R.id.titlebar_back);
		assertTrue(place.isFinishing());
		// Coming back from the photo screen keeps the typed name and the special picks, so one
		// more pick is refused at the limit.
		restart(edit);
		assertEquals("李教练", text(edit, R.id.edit_special_name));
		specials.performItemClick(null, 5, 5);
		assertEquals("您最多选择3个特色", toast());
		click(edit, R.id.edit_special_submit);
		settle();
		// The saved name and specials are the ones chosen before the photo screen opened.
		assertEquals("李教练 价格低_拿证快_上门接送", c.name + " " + c.tese);
	}

	@Test
	public void cameraWithoutAStorageCardUploadsTheNewPhoto() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.name = "";
		c.placeimg.clear();
		EnrollActivity enroll = enroll(TEL);
		click(enroll, R.id.enroll_card_linear);
		click(next(EditCoachCardActivity.class), R.id.place_add_photo);
		PlacePhotoActivity place = next(PlacePhotoActivity.class);
		// The first picture is taken with the storage card mounted and is 60 by 40.
		pick(place, R.id.no_photo_linear, true, png(60, 40));
		// With the card unmounted, the second camera picture must still be uploaded; its 30 px
		// width tells it apart from the first upload at 60 px.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		pick(place, R.id.add_linear, true, png(30, 20));
		assertEquals(2, c.placeimg.size());
		assertEquals(30, width(c.placeimg.get(1).getString("url")));
		click(enroll, R.id.enroll_money_linear);
		FirstCreateFreeActivity first = next(FirstCreateFreeActivity.class);
		// Still unmounted, the head picture on the first-packet screen is uploaded at its own
		// width of 20 px.
		pick(first, R.id.edit_special_head, true, png(20, 10));
		assertEquals(20, width(server.users.byTel.get(TEL).pic));
	}

	@Test
	public void headPictureThatCannotBeReadLeavesNoRecycledPictureShown() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.jianjie = "";
		click(enroll(TEL), R.id.enroll_card_linear);
		EditCoachCardActivity edit = next(EditCoachCardActivity.class);
		pick(edit, R.id.head_frame, false);
		// From here on, bytes that are not a picture make decoding fail instead of giving a
		// placeholder bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		pick(edit, R.id.head_frame, false, "not a picture".getBytes("UTF-8"));
		assertEquals("图片过大，易导致内存溢出，请慎重选择", toast());
		Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_special_head2)).getDrawable()).getBitmap();
		// A failed read must leave either no bitmap or one that is not recycled in the head view.
		assertTrue(shown == null || !shown.isRecycled());
	}

	@Test
	public void carAndPlacePhotosAreAddedAndDeleted() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.placeimg.clear();
		// Five more car pictures, with ids 910 to 914, bring the card to six.
		for (int i = 0; i < 5; i++) {
			c.carimg.add(image(910 + i));
		}
		click(enroll(TEL), R.id.enroll_card_linear);
		EditCoachCardActivity edit = next(EditCoachCardActivity.class);
		click(edit, R.id.car_add_photo);
		CarPhotoActivity car = next(CarPhotoActivity.class);
		AdapterView<?> grid = car.findViewById(R.id.myGridView);
		assertEquals(6, grid.getCount());
		// Two more picks make eight, the cap; the add after that only shows a toast.
		pick(car, R.id.add_linear, false);
		pick(car, R.id.add_linear, true);
		assertEquals(8, c.carimg.size());
		assertEquals(8, grid.getCount());
		click(car, R.id.add_linear);
		assertEquals("您最多上传8张图片", toast());
		// The cancel bar is clicked first, then the first row's cancel button deletes that picture
		// on the server and in the grid.
		click(car, R.id.cancle_linear);
		row(grid, 0).findViewById(R.id.cancle).performClick();
		settle();
		assertEquals(7, c.carimg.size());
		assertEquals(7, grid.getCount());
		click(car, R.id.titlebar_back);
		assertTrue(car.isFinishing());
		click(edit, R.id.place_add_photo);
		PlacePhotoActivity place = next(PlacePhotoActivity.class);
		// With no place photos, the empty-state button takes the first pick.
		pick(place, R.id.no_photo_linear, false);
		AdapterView<?> places = place.findViewById(R.id.myGridView);
		assertEquals(1, c.placeimg.size());
		assertEquals(1, places.getCount());
		click(place, R.id.cancle_linear);
		row(places, 0).findViewById(R.id.cancle).performClick();
		settle();
		assertEquals(0, c.placeimg.size());
		assertEquals(0, places.getCount());
	}

	@Test
	public void packetIsCreatedForTheCard() throws Exception {
		card(TEL);
		click(enroll(TEL), R.id.enroll_money_linear);
		CreateFreeActivity create = next(CreateFreeActivity.class);
		// A price of 200 and a count of 50 are within the 500 and 1000 limits that refused()
		// checks.
		fill(create, "200", "50");
		click(create, R.id.create_free_time);
		((AdapterView<?>) popup().getContentView().findViewById(R.id.list)).performItemClick(null, 2, 2);
		settle();
		assertEquals("三个月", text(create, R.id.create_free_time));
		click(create, R.id.create_free_save);
		settle();
		assertEquals("创建红包成功", toast());
		assertTrue(create.isFinishing());
		EnrollCalls.Packet p = server.enroll.packets.get(0);
		// All packet fields are joined with spaces and checked in one assertion.
		assertEquals("开学红包 200 50 3m 周末班 C1 3000", p.mingcheng + " " + p.jine + " " + p.shuliang + " " + p.youxiaoqi
				+ " " + p.banxing + " " + p.chexing + " " + p.jiage);
	}

	@Test
	public void firstPacketAlsoFillsTheNewCard() throws Exception {
		// With no card and no packet, the tab shows a toast and opens the first-packet screen,
		// which also fills in the card.
		click(enroll(TEL), R.id.enroll_money_linear);
		assertEquals("您还没有创建红包，帮您初始化", toast());
		settle();
		FirstCreateFreeActivity first = next(FirstCreateFreeActivity.class);
		pick(first, R.id.edit_special_head, false);
		assertTrue(server.users.byTel.get(TEL).pic.length() > 0);
		// The name, school and range typed here go into a new card saved along with the packet.
		coach(first);
		fill(first, "100", "20");
		click(first, R.id.create_free_save);
		settle();
		assertEquals("创建红包成功", toast());
		assertTrue(first.isFinishing());
		EnrollCalls.Card c = server.enroll.cards.get(TEL);
		assertEquals("赵教练 安顺驾校 城西", c.name + " " + c.school + " " + c.fanwei);
		assertEquals("开学红包", server.enroll.packets.get(0).mingcheng);
	}

	@Test
	public void packetLimitsRefuseWithTheirToasts() throws Exception {
		EnrollActivity enroll = enroll(TEL);
		click(enroll, R.id.enroll_money_linear);
		settle();
		FirstCreateFreeActivity first = next(FirstCreateFreeActivity.class);
		coach(first);
		// A bad amount, an amount that is too large and too many packets each stop the save on the
		// screen with a toast of their own.
		refused(first);
		// The backend refuses the save (the card is gone there); the button comes back for a retry.
		fill(first, "100", "20");
		server.enroll.cards.remove(TEL);
		click(first, R.id.create_free_save);
		settle();
		assertTrue(first.findViewById(R.id.create_free_save).isEnabled());
		card(TEL);
		// With a card again, the tab opens the ordinary packet screen, which must refuse the same
		// inputs and store nothing.
		restart();
		click(enroll, R.id.enroll_money_linear);
		refused(next(CreateFreeActivity.class));
		assertTrue(server.enroll.packets.isEmpty());
	}

	@Test
	public void packetDetailListsSharesAndCancels() throws Exception {
		card(TEL);
		// An open packet makes the tab open its detail screen instead of the create screen.
		EnrollCalls.Packet p = packet("开学红包");
		click(enroll(TEL), R.id.enroll_money_linear);
		FreeDetailActivity detail = next(FreeDetailActivity.class);
		assertEquals("王教练", text(detail, R.id.free_detail_name));
		assertEquals("长安驾校", text(detail, R.id.free_detail_school));
		// The car type and the price are shown joined by the Chinese enumeration comma.
		assertEquals("C1、3000", text(detail, R.id.free_detail_car));
		assertEquals("200元", text(detail, R.id.free_detail_price));
		click(detail, R.id.titlebar_right_image);
		// The title bar's right image shows the menu used by the clicks below.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.free_more_rela).getVisibility());
		click(detail, R.id.free_more_share);
		popup().getContentView().findViewById(R.id.share_board_send).performClick();
		assertTrue(shared().contains("开学红包"));
		click(detail, R.id.free_more_list);
		started(FreeListActivity.class);
		click(detail, R.id.free_more_cancel);
		settle();
		assertEquals("删除红包成功", toast());
		assertTrue(detail.isFinishing());
		// Cancelling sets the packet's status to 2 on the server, the value the paging test seeds
		// for old packets.
		assertEquals(2, p.status);
	}

	@Test
	public void packetListPagesAndClaimsCanBeCalled() throws Exception {
		card(TEL);
		// Ten closed packets with hids 700 to 709, plus an open one at 710, make eleven, one more
		// than the first page shows.
		for (int i = 0; i < 10; i++) {
			packet("旧红包" + i).status = 2;
		}
		EnrollCalls.Packet p = packet("开学红包");
		server.enroll.addClaim(p.hid, "小张", "13900000001");
		server.enroll.addClaim(p.hid, "小李", "13900000002");
		click(enroll(TEL), R.id.enroll_money_linear);
		FreeDetailActivity detail = next(FreeDetailActivity.class);
		click(detail, R.id.titlebar_right_image);
		click(detail, R.id.free_more_list);
		FreeListActivity list = next(FreeListActivity.class);
		ListView packets = list.findViewById(R.id.list);
		// The first page shows ten packets; items() leaves out the header and footer rows.
		assertEquals(10, items(packets));
		View first = row(packets, 1);
		assertEquals("开学红包", text(first, R.id.free_item_name));
		// Two claims are counted against a total of 50.
		assertEquals("已领取2个", text(first, R.id.free_item_yiling));
		assertEquals("（共50）", text(first, R.id.free_item_total));
		// Tapping the last row of the list loads the next page, after which eleven packets show.
		row(packets, packets.getCount() - 1).performClick();
		settle();
		assertEquals(11, items(packets));
		packets.performItemClick(null, 1, 1);
		FreeLingquActivity claims = next(FreeLingquActivity.class);
		ListView rows = claims.findViewById(R.id.list);
		assertEquals(2, items(rows));
		View claim = row(rows, 1);
		assertEquals("小张 200元 13900000001", text(claim, R.id.lingqu_name) + " " + text(claim, R.id.lingqu_price) + " "
				+ text(claim, R.id.lingqu_phone));
		// The call button starts a dial intent for the claimer's number, not a direct call.
		claim.findViewById(R.id.lingqu_call).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void shareSettingGivesEachReplyItsToast() throws Exception {
		EnrollCalls.Card c = card(TEL);
		c.fanwei = "";
		// The title bar's right text opens the share settings popup, reused for every click below.
		click(enroll(TEL), R.id.titlebar_right_text);
		View pop = popup().getContentView();
		// With no packet yet, the packet share setting is refused with its own toast.
		pop.findViewById(R.id.setting_xueche_frame).performClick();
		settle();
		assertEquals("\u5f53\u524d\u6ca1\u6709\u53ef\u5206\u4eab\u7684\u7ea2\u5305\uff0c\u8bf7\u521b\u5efa\u7ea2\u5305"
				+ "\u540e\u8bbe\u7f6e\u5206\u4eab", toast());
		// The card share setting gets a different reply toast.
		pop.findViewById(R.id.setting_card_frame).performClick();
		settle();
		assertEquals("\u91cd\u590d\u8bbe\u7f6e", toast());
		// With a packet but a blank range on the card, the packet setting is refused again with a
		// further toast.
		packet("开学红包");
		pop.findViewById(R.id.setting_xueche_frame).performClick();
		settle();
		assertEquals("\u7ea2\u5305\u4fe1\u606f\u4e0d\u5b8c\u6574,\u8bf7\u5b8c\u5584\u597d\u4fe1\u606f\u518d\u8fdb\u884c"
				+ "\u8bbe\u7f6e", toast());
		// Once the range is filled in, the setting succeeds and the server records the value 2 for
		// the phone.
		c.fanwei = "城东";
		pop.findViewById(R.id.setting_xueche_frame).performClick();
		settle();
		assertEquals("\u7ea2\u5305\u8bbe\u7f6e\u6210\u529f", toast());
		assertEquals(2, (int) server.enroll.shezhi.get(TEL));
	}

	/** Logs in, opens the 招生 tab and returns its screen once its calls have come back. */
	private EnrollActivity enroll(String tel) {
		main = login(tel);
		click(main, R.id.tab_enroll_linear);
		settle();
		// The tab's activity lives in the main screen's LocalActivityManager under the TAB_ENROLL
		// id.
		return (EnrollActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_ENROLL);
	}

	/** The main screen comes back to the front, as when a screen opened over it closes. */
	private void restart() {
		restart(main);
	}

	/** The screen comes back to the front after one opened over it closes. */
	private void restart(Activity activity) {
		// The lifecycle calls run in the order the system uses when the screen on top closes, and
		// settle() then runs any requests the screen starts on coming back.
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnStop(activity);
		in.callActivityOnRestart(activity);
		in.callActivityOnStart(activity);
		in.callActivityOnResume(activity);
		settle();
	}

	/** A complete card, as the coach saved it earlier. */
	private EnrollCalls.Card card(String tel) throws Exception {
		EnrollCalls.Card c = new EnrollCalls.Card();
		// A card with one class style, one car picture and one place picture, each under its own
		// id.
		c.mid = 900;
		c.tel = tel;
		c.name = "王教练";
		c.school = "长安驾校";
		c.place = "东郊训练场";
		c.fanwei = "城东";
		c.tese = "价格低_拿证快_态度好";
		c.jianjie = "耐心细致";
		c.addtime = "2015-06-01 10:00:00";
		c.banxing.add(new JSONObject().put("id", 901).put("classname", "普通班").put("cartype", "C1").put("price", "3000"));
		c.carimg.add(image(902));
		c.placeimg.add(image(903));
		// Keyed by phone, as the tests later read it back with cards.get(TEL).
		server.enroll.cards.put(tel, c);
		return c;
	}

	private JSONObject image(int id) throws Exception {
		// Each image is a 60 by 40 PNG stored on the server, and the card lists its URL.
		return new JSONObject().put("id", id).put("url", server.storeImage(Base64.getEncoder().encodeToString(png())));
	}

	/** An open packet of the coach's, as created earlier. */
	private EnrollCalls.Packet packet(String name) {
		EnrollCalls.Packet p = new EnrollCalls.Packet();
		// hid counts up from 700 with each packet added, so the first packet gets 700.
		p.hid = 700 + server.enroll.packets.size();
		p.tel = TEL;
		p.mingcheng = name;
		p.jine = "200";
		p.shuliang = 50;
		// Every packet made here lasts 1m, unlike the 3m one the create test picks.
		p.youxiaoqi = "1m";
		p.banxing = "周末班";
		p.chexing = "C1";
		p.jiage = "3000";
		p.addtime = "2015-06-01 10:00:00";
		server.enroll.packets.add(p);
		return p;
	}

	private void addStyle(Activity edit, String name) {
		click(edit, R.id.coach_card_edit_create_class);
		// The create-class popup is the latest popup; the price is always 4000.
		View pop = popup().getContentView();
		((EditText) pop.findViewById(R.id.create_class_style)).setText(name);
		((EditText) pop.findViewById(R.id.create_class_price)).setText("4000");
		pop.findViewById(R.id.create_class_submit).performClick();
		settle();
	}

	/** Picks a picture for the slot behind the view: from the camera, or from the gallery. */
	private void pick(Activity activity, int id, boolean camera) throws Exception {
		pick(activity, id, camera, png());
	}

	private void pick(Activity activity, int id, boolean camera, byte[] picture) throws Exception {
		click(activity, id);
		// The chooser dialog lists the camera first and the gallery second.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(camera ? 0 : 1);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The camera writes to the file the app named in EXTRA_OUTPUT; a gallery pick is faked by
		// a file in the cache dir whose URI goes back as the result data.
		File file = camera ? new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(activity.getCacheDir(), "gallery.png");
		Files.write(file.toPath(), picture);
		// A camera result carries no data, because the app reads the file it named.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		settle();
	}

	private static void coach(Activity first) {
		type(first, R.id.edit_special_name, "赵教练");
		type(first, R.id.edit_special_school, "安顺驾校");
		type(first, R.id.edit_special_fanwei, "城西");
	}

	private static void fill(Activity create, String price, String num) {
		type(create, R.id.create_free_name, "开学红包");
		type(create, R.id.create_free_price, price);
		type(create, R.id.create_free_num, num);
		type(create, R.id.create_free_classstyle, "周末班");
		type(create, R.id.create_free_bookprice, "3000");
	}

	private void refused(Activity create) {
		// 12.5 is not a whole amount, 501 passes the cap of 500, and 1001 passes the cap of 1000
		// packets; each save is refused at once with its toast.
		fill(create, "12.5", "10");
		click(create, R.id.create_free_save);
		assertEquals("请输入正确的红包金额和数量", toast());
		fill(create, "501", "10");
		click(create, R.id.create_free_save);
		assertEquals("优惠金额不能大于500元", toast());
		fill(create, "500", "1001");
		click(create, R.id.create_free_save);
		assertEquals("红包数量不能超过1000个", toast());
		settle();
		// None of the three refusals closes the screen.
		assertFalse(create.isFinishing());
	}

	/** A small real picture, as a camera or gallery would give. */
	private static byte[] png() throws Exception {
		return png(60, 40);
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black picture of the given size, written by javax.imageio so that it decodes as a real
		// PNG.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The width of the picture the stand-in serves at the URL. */
	private static int width(String url) throws Exception {
		// Fetches the picture from the server URL and reads its width, so uploads can be told
		// apart by size.
		return javax.imageio.ImageIO.read(new URL(url)).getWidth();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View row(AdapterView<?> list, int position) {
		// Builds a fresh row view from the adapter without a recycled view, so rows can be checked
		// without the list laying them out; for a ListView with headers, the adapter positions
		// include the header rows.
		return list.getAdapter().getView(position, null, list);
	}

	private static int items(ListView list) {
		// Counts only data rows; a list of 10 packets with one header and one footer has a
		// getCount of 12.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Intent started(Class<? extends Activity> cls) {
		// Takes the next started intent off the queue, so each call checks the following start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The text handed to the system's share chooser. */
	private static String shared() {
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share chooser wraps the send intent in EXTRA_INTENT, and the shared text is inside
		// that intent.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
