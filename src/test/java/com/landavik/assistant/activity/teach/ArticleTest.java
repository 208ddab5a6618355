/*
 * Drives the driving-school article screens through the stub server: the paged article list, its
 * detail page and the coach's own submissions. Each test seeds articles with
 * server.exam.addArticle, opens the list from the teaching tab, and checks rows, started intents
 * and server state after taps, swipes and lifecycle moves. The list screen is kept as an
 * ActivityController so it can be taken through a return from another screen. swipe() and touch()
 * build raw MotionEvents because a row's delete area opens only on a horizontal drag.
 */
package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.stub.ExamCalls;
import com.landavik.assistant.view.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ArticleTest extends TeachExamBase {
	static final String TEL = "13800000074";
	String openid;

	@Before
	public void coach() {
		// Each test starts from a fresh coach; openid ties the seeded submissions to this coach.
		openid = server.users.add(TEL).openid;
	}

	/**
	 * Taps exam1 on the teaching tab and builds the started list screen, keeping its controller
	 * for lifecycle moves later on.
	 */
	ActivityController<DriveHeadLingActivity> articles() {
		click(teach(TEL), R.id.exam1);
		return open(DriveHeadLingActivity.class);
	}

	static DriveHead item(ListView lv, int position) {
		return (DriveHead) lv.getItemAtPosition(position);
	}

	static String loaded(Activity activity) {
		// Reads the URL the screen last loaded into its webview through the Robolectric shadow,
		// without rendering any page.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void articlesComeTenAPageAndOpen() {
		for (int i = 1; i <= 12; i++) {
			server.exam.addArticle("", "驾校头条", "文章" + i, "2", "1");
		}
		// This unreviewed submission from the coach is added after the twelve articles, yet the
		// list below is expected to hold only the twelve, starting from 文章12.
		server.exam.addArticle(openid, "王教练", "待审", "3", "0");
		ActivityController<DriveHeadLingActivity> controller = articles();
		DriveHeadLingActivity ling = controller.get();
		CustomListView lv = (CustomListView) ling.findViewById(R.id.list);
		// The list's count includes two rows that are not articles, so a count of 12 means a first
		// page of 10 articles; position 0 is one of those extra rows, which is why the first
		// article sits at position 1.
		assertEquals(10, lv.getCount() - 2);
		assertEquals("文章12", item(lv, 1).getBiaoti());
		// Getting and clicking the view of the last position triggers the next page, the way a
		// user taps the row at the bottom of the list.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		settle();
		// Expects 13 rows after the second page: the extra row at position 0 plus all 12 articles,
		// with the oldest, 文章1, at position 12.
		assertEquals(13, lv.getCount());
		assertEquals("文章1", item(lv, 12).getBiaoti());

		tap(lv, 1);
		DriveHeadDetailAcitviy detail = next(DriveHeadDetailAcitviy.class);
		assertEquals("文章12", text(detail, R.id.titlebar_tv));
		// The detail page must load the exact URL of the tapped item.
		assertEquals(item(lv, 1).getUrl(), loaded(detail));
		// Brings the list back through restart, as happens on returning from the detail page;
		// still 13 rows means the loaded pages are neither dropped nor appended a second time.
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals(13, lv.getCount());

		click(ling, R.id.mytougao);
		assertEquals("http://www.app-portal.example/cms.php/Wenzhang/edit/openid/" + openid,
				next(WebActivity.class).getIntent().getStringExtra("webUrl"));
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, and the meta state is 0; the event is recycled
		// after dispatch.
		MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Swipes a row to the left, which opens its delete area. */
	static View swipe(ListView lv, int position) {
		// getChildAt takes a child index, so it equals the adapter position only while the list is
		// scrolled to the top, as it is in these tests.
		View row = lv.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		// The gesture starts 10 px from the right edge and moves left in 30 px steps; with a width
		// of 480 the moves land at 440, 410, …, 20, and the up event lands at 10.
		touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() - 10, y);
		for (int x = lv.getWidth() - 40; x > 0; x -= 30) {
			touch(lv, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(lv, MotionEvent.ACTION_UP, 10, y);
		// Returns the row captured before the gesture, so the caller can find that row's delete
		// holder.
		return row;
	}

	@Test
	public void submissionsShowTheirReviewOpenAndAreSwipedAway() {
		ExamCalls.Article waiting = server.exam.addArticle(openid, "王教练", "倒车入库心得", "3", "0");
		ExamCalls.Article passed = server.exam.addArticle(openid, "王教练", "坡道起步心得", "3", "1");
		ExamCalls.Article rejected = server.exam.addArticle(openid, "王教练", "夜间灯光心得", "3", "2");
		// Opens the list and then the submissions screen from its tougao button.
		click(articles().get(), R.id.tougao);
		TougaoActivity tougao = next(TougaoActivity.class);
		ListViewComp lv = (ListViewComp) tougao.findViewById(R.id.list);
		// The submissions list also carries two extra rows, so a count of 5 means all three
		// submissions.
		assertEquals(3, lv.getCount() - 2);
		// Rows come newest first, so the rejected one ("2") sits at row 1 with nopass, the passed
		// one ("1") at row 2 with pass, and the waiting one ("0") at row 3 with waitpass.
		int[] stamps = { R.drawable.nopass, R.drawable.pass, R.drawable.waitpass };
		for (int i = 0; i < 3; i++) {
			assertEquals(stamps[i], shadowOf(lv.getChildAt(i + 1).findViewById(R.id.logo).getBackground()).getCreatedFromResId());
		}

		tap(lv, 1);
		// A rejected submission opens the web editor for its wid, while a passed one opens
		// MySubmitActivity showing its page.
		Intent edit = started();
		assertEquals(WebActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(server.url() + "cms.php/Wenzhang/edit/wid/" + rejected.wid, edit.getStringExtra("webUrl"));
		tap(lv, 2);
		MySubmitActivity mine = next(MySubmitActivity.class);
		assertEquals(server.url() + "cms.php/Wenzhang/show/wid/" + passed.wid, loaded(mine));

		// Swipes the waiting submission at row 3, then clicks its holder to delete it; the server
		// must no longer hold that article.
		View row = swipe(lv, 3);
		assertFalse(item(lv, 3).slideview.close());
		row.findViewById(R.id.holder).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(2, lv.getCount() - 2);
		assertFalse(server.exam.articles.contains(waiting));
	}

	@Test
	public void aSubmissionRowTakenOverFromAnUnlabelledOneShowsItsLabel() {
		server.exam.addArticle(openid, "王教练", "倒车入库心得", "1", "0");
		server.exam.addArticle(openid, "王教练", "坡道起步心得", "4", "0");
		click(articles().get(), R.id.tougao);
		ListViewComp lv = (ListViewComp) next(TougaoActivity.class).findViewById(R.id.list);
		// The row at position 1 starts with its logowhich label hidden; after that row is deleted,
		// the next submission takes over position 1 and must show its label, so a reused row
		// cannot keep the hidden state.
		assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.logowhich).getVisibility());
		swipe(lv, 1).findViewById(R.id.holder).performClick();
		settle();
		assertEquals(1, lv.getCount() - 2);
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.logowhich).getVisibility());
	}
}
