/*
 * Exercises the main tab screen after login. The tests cover tab switching with its label colours
 * and icons, the back-key exit dialog, and the wanshan_info panel for name and school. They also
 * cover the version offer with its background download, the one-time location upload, and how the
 * book tab routes by the saved step. Each test logs in a fresh number on the stub server, then
 * checks the result through the server's users, request log and mine records, the shared "mine"
 * model, or Robolectric shadows.
 */
package com.landavik.assistant.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.enroll.EnrollActivity;
import com.landavik.assistant.activity.graborder.ComboTypeActivity;
import com.landavik.assistant.activity.graborder.GrabOrderActivity;
import com.landavik.assistant.activity.mine.MineActivity;
import com.landavik.assistant.activity.order.OrderHomeActivity;
import com.landavik.assistant.activity.order.SubmitInfoActivity;
import com.landavik.assistant.activity.student.StudentActivity;
import com.landavik.assistant.activity.teach.TeachActivity;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.service.DownloadService;
import com.landavik.assistant.stub.UserCalls.User;
import com.landavik.assistant.util.SystemUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTabTest extends AppTest {

	/** The view under root whose text is the given one. */
	static View byText(View root, String text) {
		// Searches depth-first: a matching TextView is returned before its children, and children
		// are tried in index order, so the first match in layout order wins. A view that is not a
		// ViewGroup fails the loop's instanceof test at once, and null comes back when nothing
		// matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = byText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchAndBackAsksBeforeLeaving() {
		MainTabActivity main = login("13800000010");
		// A fresh login opens on the student tab, whose activity the local activity manager has
		// already created.
		assertEquals(MainTabActivity.TAB_STUDENT, main.getTabHost().getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getActivity(MainTabActivity.TAB_STUDENT) instanceof StudentActivity);
		// Each row holds the view to click, the expected tab tag, the expected activity class, the
		// label that should turn red, the icon view, and its selected drawable. The mine and
		// student rows click the icon instead of the container, so both kinds of touch target are
		// covered.
		Object[][] tabs = { { R.id.tab_enroll_linear, MainTabActivity.TAB_ENROLL, EnrollActivity.class, R.id.tab_enroll_txt, R.id.tab_enroll_img, R.drawable.tab_zhaosheng_selected },
				{ R.id.tab_mine_img, MainTabActivity.TAB_MINE, MineActivity.class, R.id.tab_mine_txt, R.id.tab_mine_img, R.drawable.tab_wode_selected },
				{ R.id.tab_education_linear, MainTabActivity.TAB_EDUCATION, TeachActivity.class, R.id.tab_education_txt, R.id.tab_education_img, R.drawable.tab_teach_selected },
				{ R.id.tab_student_img, MainTabActivity.TAB_STUDENT, StudentActivity.class, R.id.tab_student_txt, R.id.tab_student_img, R.drawable.tab_wodexueyuan_selected } };
		int[] labels = { R.id.tab_student_txt, R.id.tab_education_txt, R.id.tab_enroll_txt, R.id.tab_mine_txt };
		for (Object[] tab : tabs) {
			click(main, (Integer) tab[0]);
			settle();
			assertEquals(tab[1], main.getTabHost().getCurrentTabTag());
			assertTrue(((Class<?>) tab[2]).isInstance(main.getLocalActivityManager().getActivity((String) tab[1])));
			// Exactly one label must be red (210, 19, 32) and the other three grey (153, 153,
			// 153), which also proves the previously selected tab was reset.
			for (int label : labels) {
				int colour = ((TextView) main.findViewById(label)).getCurrentTextColor();
				assertEquals(label == (Integer) tab[3] ? Color.rgb(210, 19, 32) : Color.rgb(153, 153, 153), colour);
			}
			ImageView icon = (ImageView) main.findViewById((Integer) tab[4]);
			assertEquals(tab[5], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		click(main, R.id.wanshan_close);
		assertEquals(View.GONE, main.findViewById(R.id.wanshan_info).getVisibility());

		// Back is sent as a lone ACTION_DOWN. 再想想 must close the dialog and keep the activity;
		// only 确认 in a second dialog finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View body = dialog.getWindow().getDecorView();
		assertTrue(byText(body, "确认退出教练秘书？") != null);
		byText(body, "再想想").performClick();
		assertFalse(dialog.isShowing() || main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void completeInfoPanelSavesNameAndSchool() {
		MainTabActivity main = login("13800000020");
		// A newly created user is shown the wanshan_info panel on login.
		assertEquals(View.VISIBLE, main.findViewById(R.id.wanshan_info).getVisibility());
		// The first submit has both fields empty and must only toast the name prompt; the fields
		// are then filled and the panel is submitted again.
		click(main, R.id.wanshan_info_submit);
		assertEquals("请输入你的姓名", toast());
		type(main, R.id.wanshan_info_name, "李教练");
		type(main, R.id.wanshan_info_school, "东方驾校");
		click(main, R.id.wanshan_info_submit);
		// The save completes asynchronously, so the success toast is awaited before the server
		// record, the panel, the shared model and showInfoState (expected 2) are checked.
		waitFor(() -> "完善信息成功".equals(toast()));
		User user = server.users.byTel.get("13800000020");
		assertEquals("李教练 东方驾校", user.name + " " + user.school);
		assertEquals(View.GONE, main.findViewById(R.id.wanshan_info).getVisibility());
		assertEquals("东方驾校", ((Mine) App.get("mine")).getSchool());
		assertEquals(2, new SystemUtil(main).showInfoState());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndFollowedInTheBackground() {
		// With the stub's default version fields no offer appears. Raising versionCode to 2 and
		// logging in again brings up the offer, carrying the server's update text.
		login("13800000030");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.mine.versionCode = 2;
		server.mine.updateText = "修复了已知问题";
		login("13800000030");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本更新内容", shadowOf(offer).getTitle());
		assertEquals("修复了已知问题", shadowOf(offer).getMessage());
		assertEquals("以后再说", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Accepting swaps the offer for a progress dialog. Its negative button moves the download
		// to the background, which shows up as a started DownloadService intent.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新进度提示", shadowOf(progress).getTitle());
		progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		// The service is created and run by hand from that intent, with start id 1.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Each poll advances the main looper by one second so posted work runs, until the service
		// stops itself.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(service.get()).isStoppedBySelf();
		});
		// The first notification must carry the finished text, and the stub must have logged
		// exactly one download request.
		Notification note = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("下载完成", note.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, server.log.stream().filter("Banben/download"::equals).count());
		// The download is no signed package of this app, so the installer is not opened.
		waitFor(() -> ShadowToast.showedToast("安装包校验失败"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateCannotBePutOff() {
		// A forced update hides the negative button and makes the offer non-cancelable, so neither
		// a button nor back can put it off.
		server.mine.versionCode = 2;
		server.mine.forced = 1;
		login("13800000031");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(offer).isCancelable());
	}

	@Test
	public void firstFixIsUploadedOnce() {
		MainTabActivity main = login("13800000040");
		String openid = server.users.byTel.get("13800000040").openid;
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Two fixes are simulated, but only the first may be stored and exactly one updateLocal
		// request logged, so later fixes must not upload again.
		shadowOf(lm).simulateLocation(fix(39.9042, 116.4074));
		// The upload is asynchronous, so the test waits until the stub records this openid before
		// sending the second fix.
		waitFor(() -> server.mine.locations.containsKey(openid));
		settle();
		shadowOf(lm).simulateLocation(fix(31.2304, 121.4737));
		settle();
		assertArrayEquals(new double[] { 39.9042, 116.4074 }, server.mine.locations.get(openid), 1e-6);
		assertEquals(1, server.log.stream().filter("User/updateLocal"::equals).count());
	}

	private static Location fix(double lat, double lng) {
		// Builds a network-provider fix at the given coordinates, stamped with the current
		// wall-clock time.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void orderButtonFollowsTheSavedStep() {
		MainTabActivity main = login("13800000050");
		String openid = server.users.byTel.get("13800000050").openid;
		click(main, R.id.tab_book_linear);
		settle();
		assertEquals(MainTabActivity.TAB_BOOK, main.getTabHost().getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getActivity(MainTabActivity.TAB_BOOK) instanceof OrderHomeActivity);
		// The rejection reason is set once. It appears in the saved step only for "no", stored as
		// the step, a dash and the reason, e.g. no-照片不清晰.
		server.verify.coach(openid).reason = "照片不清晰";
		// Each row pairs the step stored on the stub with the activity that a click on the already
		// current book tab must start. step2, checking, ok and no all lead to SubmitInfoActivity,
		// while push and create lead to their own pages.
		Object[][] steps = { { "step2", SubmitInfoActivity.class }, { "checking", SubmitInfoActivity.class }, { "ok", SubmitInfoActivity.class },
				{ "no", SubmitInfoActivity.class }, { "push", GrabOrderActivity.class }, { "create", ComboTypeActivity.class } };
		for (Object[] step : steps) {
			server.verify.setStep(openid, (String) step[0]);
			// Once the book tab is current, clicking it again starts an activity instead of only
			// switching tabs.
			click(main, R.id.tab_book_linear);
			settle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) step[1]).getName(), intent.getComponent().getClassName());
			assertEquals("no".equals(step[0]) ? "no-照片不清晰" : step[0], new SystemUtil(main).showStep());
		}
	}
}
