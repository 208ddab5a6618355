/*
 * Covers the 我的 tab and the pages it opens: profile display and editing, and the head photo from
 * camera or gallery, including a wide photo and a non-image pick. It also covers the invite share
 * popup, the message list paged by ten, the service page, and the settings screens for the version
 * and the phone change. A helper logs in a coach with a stored name and school and returns the
 * tab's activity. Each test then opens pages with next(...) and checks the stub user record, the
 * request log, the shared "mine" model, toasts and shadows.
 */
package com.landavik.assistant.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.activity.message.MessageListActivity;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.stub.UserCalls.User;
import com.landavik.assistant.view.CustomNetWorkImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class MineTest extends AppTest {

	/** Logs in a coach with a name and school and opens the 我的 tab. */
	private MineActivity minePage(String tel) {
		// Reuses a stub user a test has already added, so a picture set earlier survives. Name and
		// school are set before login so the app loads them.
		User user = server.users.byTel.containsKey(tel) ? server.users.byTel.get(tel) : server.users.add(tel);
		user.name = "张教练";
		user.school = "东方驾校";
		MainTabActivity main = login(tel);
		click(main, R.id.tab_mine_linear);
		// The tab activity is read only after settle(), once the tab switch has created it.
		settle();
		return (MineActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_MINE);
	}

	private static String loaded(WebActivity web) {
		return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void myPageShowsTheProfile() {
		server.users.add("13800000060").pic = server.storeImage("aGVhZA==");
		MineActivity page = minePage("13800000060");
		// Name, phone and school are joined so one assertion checks all three.
		assertEquals("张教练 13800000060 东方驾校", text(page, R.id.mine_name) + " " + text(page, R.id.mine_phone) + " " + text(page, R.id.mine_school));
		assertEquals(server.users.byTel.get("13800000060").pic, ((CustomNetWorkImageView) page.findViewById(R.id.mine_headphoto)).getImageURL());
		assertEquals("我的", text(page, R.id.titlebar_tv));
	}

	@Test
	public void editProfileSavesTheFields() {
		// The edit page opens prefilled with the stored name. The title bar's right text saves all
		// four fields and finishes the page, and the new school is also copied into the shared
		// model.
		click(minePage("13800000061"), R.id.mine_info_rela);
		UpdateInfoActivity edit = next(UpdateInfoActivity.class);
		assertEquals("张教练", text(edit, R.id.update_info_name));
		type(edit, R.id.update_info_name, "张三");
		type(edit, R.id.update_info_school, "西山驾校");
		type(edit, R.id.update_info_car, "C1");
		type(edit, R.id.update_info_info, "十年教龄");
		click(edit, R.id.titlebar_right_text);
		// Saving is asynchronous, so the test waits for the page to finish before reading the stub
		// record.
		waitFor(() -> edit.isFinishing());
		User user = server.users.byTel.get("13800000061");
		assertEquals("张三 西山驾校 C1 十年教龄", user.name + " " + user.school + " " + user.car + " " + user.jianjie);
		assertEquals("西山驾校", ((Mine) App.get("mine")).getSchool());
		assertEquals("更新成功", toast());
	}

	@Test
	public void headPhotoFromCameraOrGalleryIsUploaded() throws IOException {
		MineActivity page = minePage("13800000062");
		User user = server.users.byTel.get("13800000062");
		click(page, R.id.mine_info_rela);
		UpdateInfoActivity edit = next(UpdateInfoActivity.class);
		click(edit, R.id.update_info_head);
		// Item 0 of the head dialog is the camera and item 1 the gallery. The test writes a
		// 600x600 JPEG to the camera intent's EXTRA_OUTPUT path and returns RESULT_OK with no
		// data, so the app must read the photo from that path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = photo(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(() -> user.pic.length() > 0);
		// The first upload's URL is kept so the gallery upload can be detected by a changed
		// user.pic.
		String first = user.pic;
		click(edit, R.id.update_info_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> !first.equals(user.pic));
		assertEquals("提交成功", toast());
		click(edit, R.id.titlebar_right_text);
		waitFor(() -> edit.isFinishing());
		click(page, R.id.mine_info_rela);
		// Reopening the edit page must show the newest stored URL on the head view.
		assertEquals(user.pic, ((CustomNetWorkImageView) next(UpdateInfoActivity.class).findViewById(R.id.update_info_head)).getImageURL());
	}

	private static File photo(String path) throws IOException {
		return photo(path, 600);
	}

	private static File photo(String path, int height) throws IOException {
		// Creates parent folders, then writes a blank bitmap 600 wide and height tall as a
		// quality-90 JPEG; the one-argument form makes it 600x600.
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(600, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void headPhotoWithoutACardAndAPickThatIsNoImage() throws IOException {
		// The user starts with a stored picture, so the first before value is already a URL.
		server.users.add("13800000068").pic = server.storeImage("aGVhZA==");
		MineActivity page = minePage("13800000068");
		User user = server.users.byTel.get("13800000068");
		click(page, R.id.mine_info_rela);
		UpdateInfoActivity edit = next(UpdateInfoActivity.class);
		// A square photo with the card in, then a wide one after the card is taken out.
		for (int height : new int[] { 600, 300 }) {
			// Each round waits for user.pic to change, so both photos must be uploaded. Storage is
			// marked MEDIA_REMOVED only after the first round, so the 300-high photo is taken
			// without a card.
			String before = user.pic;
			click(edit, R.id.update_info_head);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
			photo(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), height);
			shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
			waitFor(() -> !before.equals(user.pic));
			settle();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		}
		// Only the bounds of the last upload are decoded from its URL: 600 by 300 gives 600 / 300
		// = 2, so the wide photo was not cut to a square.
		BitmapFactory.Options uploaded = new BitmapFactory.Options();
		uploaded.inJustDecodeBounds = true;
		try (InputStream in = new URL(user.pic).openStream()) {
			BitmapFactory.decodeStream(in, null, uploaded);
		}
		assertEquals(2, uploaded.outWidth / uploaded.outHeight);
		// The head keeps showing the last photo when the picked file is no image, which decodes
		// to nothing, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// A text file named note.jpg is returned as the gallery pick. The app must answer with the
		// size warning toast, and the head's current bitmap must still not be recycled.
		File text = new File(edit.getFilesDir(), "note.jpg");
		Files.write(text.toPath(), "no image".getBytes());
		click(edit, R.id.update_info_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		assertEquals("图片过大，易导致内存溢出，请慎重选择", toast());
		Drawable head = ((ImageView) edit.findViewById(R.id.update_info_head)).getDrawable();
		assertFalse(((BitmapDrawable) head).getBitmap().isRecycled());
	}

	@Test
	public void inviteSharesThroughTheChooser() {
		MineActivity page = minePage("13800000063");
		// The popup's send button wraps an ACTION_SEND in a chooser, and its text must end with
		// the yaoqing path and this coach's openid.
		click(page, R.id.share_to_coach);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("教练助手", ((TextView) popup.getContentView().findViewById(R.id.share_title)).getText().toString());
		popup.getContentView().findViewById(R.id.share_send).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("yaoqing/" + server.users.byTel.get("13800000063").openid));
		// This coach has made no card yet, so there is nothing to send to students.
		click(page, R.id.share_to_student);
		assertEquals("您还没有名片，请先创建", toast());
	}

	@Test
	public void messagesPageByTenAndOpenTheirPage() throws Exception {
		// Fifteen messages are stored, so the first page shows ten and the footer row loads the
		// other five.
		for (int i = 1; i <= 15; i++) {
			server.mine.addMessage("消息" + i, server.url() + "xiaoxi/" + i);
		}
		click(minePage("13800000064"), R.id.mine_message);
		MessageListActivity messages = next(MessageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.list);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The list's adapter is a HeaderViewListAdapter, so row counts come from the wrapped
		// adapter. The outer adapter's last row is the footer, which is clicked to load more.
		assertEquals(10, rows.getWrappedAdapter().getCount());
		rows.getView(rows.getCount() - 1, null, list).performClick();
		waitFor(() -> rows.getWrappedAdapter().getCount() == 15);
		// Once all 15 are loaded, the footer is removed.
		assertEquals(0, list.getFooterViewsCount());
		// Position 1 must open message 15, the last one added.
		list.performItemClick(null, 1, 0);
		assertEquals(server.url() + "xiaoxi/15", loaded(next(WebActivity.class)));
	}

	@Test
	public void feedbackOpensTheServicePage() {
		// Only the start of the loaded URL is checked, since the service page adds its own
		// parameters.
		click(minePage("13800000065"), R.id.mine_feedback);
		assertTrue(loaded(next(WebActivity.class)).startsWith("http://kefu6.kuaishang.cn/"));
	}

	@Test
	public void settingsChangeThePhoneAndShowTheVersion() {
		MineActivity page = minePage("13800000066");
		User user = server.users.byTel.get("13800000066");
		click(page, R.id.titlebar_right_text);
		MineSettingActivity settings = next(MineSettingActivity.class);
		click(settings, R.id.setting_about);
		// The about page shows the app's version after a fixed label.
		assertEquals("版本号：1.0", text(next(AboutMeActivity.class), R.id.about_me_version));
		click(settings, R.id.setting_tel);
		UpdateTelActivity tel = next(UpdateTelActivity.class);
		// The phone change reuses the login layout ids: a code is requested for the new number,
		// and the code the stub issued is typed back.
		type(tel, R.id.login_username, "13900000066");
		click(tel, R.id.login_check);
		waitFor(() -> server.users.codes.containsKey("13900000066"));
		settle();
		type(tel, R.id.login_password, server.users.codes.get("13900000066"));
		click(tel, R.id.login_submit);
		waitFor(() -> tel.isFinishing());
		assertEquals("修改手机号码成功", toast());
		// Both the stub record and the shared model must hold the new number.
		assertEquals("13900000066", user.tel);
		assertEquals("13900000066", ((Mine) App.get("mine")).getTel());
	}

	@Test
	public void theNumberTheCodeWentToIsBound() {
		MineActivity page = minePage("13800000069");
		User user = server.users.byTel.get("13800000069");
		click(page, R.id.titlebar_right_text);
		click(next(MineSettingActivity.class), R.id.setting_tel);
		UpdateTelActivity tel = next(UpdateTelActivity.class);
		type(tel, R.id.login_username, "13900000069");
		click(tel, R.id.login_check);
		waitFor(() -> server.users.codes.containsKey("13900000069"));
		settle();
		// After the code goes out, the number field is changed to another number. The bound number
		// must still be the one the code was sent to, not what the field holds at submit.
		type(tel, R.id.login_username, "13900000070");
		type(tel, R.id.login_password, server.users.codes.get("13900000069"));
		click(tel, R.id.login_submit);
		waitFor(() -> tel.isFinishing());
		assertEquals("13900000069", user.tel);
		assertEquals("13900000069", ((Mine) App.get("mine")).getTel());
	}

	@Test
	public void aTakenNumberIsRefused() {
		// The target number already belongs to another stub user, so asking for a code is refused
		// with a toast and the shared model keeps the old number.
		server.users.add("13900000067");
		click(minePage("13800000067"), R.id.titlebar_right_text);
		click(next(MineSettingActivity.class), R.id.setting_tel);
		UpdateTelActivity tel = next(UpdateTelActivity.class);
		type(tel, R.id.login_username, "13900000067");
		click(tel, R.id.login_check);
		settle();
		assertEquals("该手机号已被注册过", toast());
		assertEquals("13800000067", ((Mine) App.get("mine")).getTel());
	}
}
