/*
 * Drives the coach's order screens end to end against the stub server. Each test seeds orders,
 * evaluations or trial lessons through server.order. It then opens GrabOrderActivity with grab, or
 * a screen behind the ⋯ menu with menu, and reads rows back through list, row and text to check
 * both the UI and the server's records. Orders added after the screen is open still reach its
 * list, so assertions on them sit behind waitFor. Paged lists show ten rows first and the rest
 * only after more taps the footer.
 */
package com.landavik.assistant.activity.graborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.stub.OrderCalls;
import com.landavik.assistant.view.CustomNetWorkImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class GrabOrderTest extends GrabOrderBase {

	private static final String TEL = "13800000021";

	/**
	 * Every order shares the phone, region codes, fee fields, 3800 price and 周末练车 remark, so tests
	 * tell orders apart only by student name; the dial URI, remark and 3800元 assertions rely on
	 * these values.
	 */
	private OrderCalls.Order newOrder(String student) {
		return server.order.addOrder(student, "13900000001", "110100", "110101", "1", "2", "2", "3800", "周末练车");
	}

	/** Orders the coach grabbed earlier, the first one paid. */
	private void grabbed(int n) {
		// The coach is registered before any order so openid is known when each order's coach is
		// set to it.
		openid = server.users.add(TEL).openid;
		for (int i = 1; i <= n; i++) {
			newOrder("学员" + i).coach = openid;
		}
		// orders.get(0) is the first added, 学员1, so only that order is paid; lists show it last
		// because they put the newest first.
		server.order.setStatus(server.order.orders.get(0).id, "payment");
	}

	/**
	 * Builds the row view from the adapter and passes position as both position and id; position
	 * counts the header, so 1 is the first order.
	 */
	private static void tap(ListView l, int position) {
		l.performItemClick(row(l, position), position, position);
	}

	@Test
	public void newOrderIsGrabbed() {
		GrabOrderActivity a = grab(TEL);
		ListView l = list(a);
		OrderCalls.Order o = newOrder("李同学");
		// The order was added after the screen opened, so the row only appears once the live list
		// has fetched it.
		waitFor(() -> rows(l) == 1);
		assertEquals("新订单（1）", text(a, R.id.title_left));
		View r = row(l, 1);
		assertEquals("李同学", text(r, R.id.name));
		assertEquals("周末练车", text(r, R.id.tv_message));
		assertEquals(3, ((GridView) r.findViewById(R.id.gridview1)).getAdapter().getCount());
		// Polled because the countdown rewrites this text after the row is first drawn.
		waitFor(() -> text(row(l, 1), R.id.tv_remaintime).equals("剩余时间1小时59分钟"));
		// One grab must show the success dialog and the toast, empty the new-order list, set the
		// coach on the server's order and raise the record count to 1.
		row(l, 1).findViewById(R.id.order_grab_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("李同学", text(d.findViewById(android.R.id.content), R.id.grab_success_name));
		assertEquals("恭喜你抢到订单啦，抓紧时间和学员联系吧", toast());
		assertEquals(0, rows(l));
		assertEquals(openid, o.coach);
		assertEquals("抢单记录（1）", text(a, R.id.title_right));
		d.findViewById(R.id.grab_success_tel).performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void grabShowsItsOwnOrderAfterAnotherIsClosed() {
		// Head pictures are set before the screen opens, so both orders arrive in the first load.
		newOrder("甲").headpic = server.url() + "img/1.jpg";
		newOrder("乙").headpic = server.url() + "img/2.jpg";
		GrabOrderActivity a = grab(TEL);
		ListView l = list(a);
		waitFor(() -> rows(l) == 2);
		// Newest first puts 乙 at row 1 and 甲 at row 2; 甲 is grabbed, then 乙 is closed straight
		// after, so the dialog must follow the grabbed order, 甲 with 1.jpg, not a list position.
		row(l, 2).findViewById(R.id.order_grab_btn).performClick();
		row(l, 1).findViewById(R.id.order_close).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		CustomNetWorkImageView head = (CustomNetWorkImageView) ShadowDialog.getLatestDialog().findViewById(R.id.grab_success_head);
		assertEquals(server.url() + "img/1.jpg", head.getImageURL());
	}

	/** The countdown changes the list only on the main thread, and stops when the screen is closed. */
	@Test
	public void countdownRunsOnTheMainThreadUntilTheScreenCloses() throws InterruptedException {
		GrabOrderActivity a = grab(TEL);
		ListView l = list(a);
		newOrder("李同学");
		waitFor(() -> rows(l) == 1);
		Order o = (Order) l.getAdapter().getItem(1);
		int start = Integer.parseInt(o.getLessTime());
		// The test thread sleeps without running the main looper, so the value may not move during
		// these 2.5 s.
		Thread.sleep(2500);
		assertEquals(start, Integer.parseInt(o.getLessTime()));
		waitFor(() -> Integer.parseInt(o.getLessTime()) <= start - 2);
		// After destroy, one settle drains pending work; the loop then runs the looper for 25 ×
		// 100 ms = 2.5 s, as long as the span that moved it by two, and the value must stay put.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
		settle();
		int left = Integer.parseInt(o.getLessTime());
		for (int i = 0; i < 25; i++) {
			settle();
			Thread.sleep(100);
		}
		assertEquals(left, Integer.parseInt(o.getLessTime()));
	}

	@Test
	public void failedCancelledAndClosedOrdersLeave() {
		GrabOrderActivity a = grab(TEL);
		ListView l = list(a);
		OrderCalls.Order taken = newOrder("甲");
		OrderCalls.Order cancelled = newOrder("乙");
		OrderCalls.Order closed = newOrder("丙");
		// Newest first, so row 3 is 甲.
		waitFor(() -> rows(l) == 3);
		// Giving 甲 to another coach on the server makes the tap fail with 订单已经被抢光啦 and drops the
		// row.
		taken.coach = "another coach";
		row(l, 3).findViewById(R.id.order_grab_btn).performClick();
		waitFor(() -> rows(l) == 2);
		assertEquals("订单已经被抢光啦", toast());
		// The cancel happens only on the server; the row leaves without any tap.
		server.order.cancelOrder(cancelled.id);
		waitFor(() -> rows(l) == 1);
		assertEquals("学员取消了订单", toast());
		assertEquals("丙", text(row(l, 1), R.id.name));
		// Closing removes 丙 without taking it: its coach stays null and both counts end at 0.
		row(l, 1).findViewById(R.id.order_close).performClick();
		waitFor(() -> rows(l) == 0);
		assertEquals("新订单（0）", text(a, R.id.title_left));
		assertEquals("抢单记录（0）", text(a, R.id.title_right));
		assertNull(closed.coach);
		// The single grab tap is the only message with grab in it; the cancel and the close add
		// none.
		assertEquals(1, server.order.push.received.stream().filter(s -> s.contains("grab")).count());
	}

	@Test
	public void grabRecordsPageWithTotal() {
		grabbed(12);
		// Index 10 is 学员11, which shows at row 2; reading row 2 into r afterwards checks that a
		// reused view does not keep 学员12's remark.
		server.order.orders.get(10).message = null;
		GrabOrderActivity a = grab(TEL);
		assertEquals("抢单记录（12）", text(a, R.id.title_right));
		click(a, R.id.title_right);
		// The total says 12, but the first page holds 10; more fetches the last two.
		waitFor(() -> rows(list(a)) == 10);
		ListView l = list(a);
		View r = row(l, 1);
		assertEquals("学员12", text(r, R.id.name));
		assertEquals("周末练车", text(r, R.id.costnum));
		GridView tags = (GridView) r.findViewById(R.id.gridview1);
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("C1", text(tags.getAdapter().getView(0, null, tags), R.id.type));
		more(l, 12);
		// r was built before paging, and its call button still dials the student.
		r.findViewById(R.id.tell).performClick();
		assertEquals("tel:13900000001", started().getDataString());
		assertEquals("", text(l.getAdapter().getView(2, r, l), R.id.costnum));
	}

	@Test
	public void liveOrderOpensItsDetail() {
		GrabOrderActivity a = grab(TEL);
		ListView l = list(a);
		newOrder("李同学");
		waitFor(() -> rows(l) == 1);
		tap(l, 1);
		GrabOrderDetailAcitviy d = next(GrabOrderDetailAcitviy.class);
		assertEquals("李同学", text(d, R.id.name));
		assertEquals("北京东城区", text(d, R.id.areaname));
		assertEquals("C1", text(d, R.id.tv_jiaokaoinfo));
		assertEquals("周末班", text(d, R.id.tv_banbieinfo));
		assertEquals("全包套餐", text(d, R.id.tv_banxinginfo));
		GridView g = (GridView) d.findViewById(R.id.gridview1);
		// The detail view lists four fee items where a list row shows three tags.
		assertEquals(4, g.getAdapter().getCount());
		assertEquals("考试费", text(g.getAdapter().getView(2, null, g), R.id.type));
		assertEquals("3800元", text(d, R.id.cost));
		assertEquals("待支付", text(d, R.id.ispay));
		assertEquals("周末练车", text(d, R.id.remark));
		click(d, R.id.tell);
		assertEquals("tel:13900000001", started().getDataString());
	}

	@Test
	public void historyPagesThroughAllOrders() {
		grabbed(11);
		GrabOrderActivity a = grab(TEL);
		MyHistoryOrderActivity h = menu(a, R.id.tv_historyorder, MyHistoryOrderActivity.class);
		ListView l = list(h);
		assertEquals(10, rows(l));
		// Newest first: 学员11 leads the first page of ten.
		assertEquals("学员11", text(row(l, 1), R.id.name));
		assertEquals("全包套餐", text(row(l, 1), R.id.courty_name));
		assertEquals("3800元", text(row(l, 1), R.id.costmoney));
		assertEquals("待支付", text(row(l, 1), R.id.ispay));
		more(l, 11);
		// The eleventh row is 学员1, the one order grabbed marked paid, and tapping it opens that
		// order's detail.
		assertEquals("已支付", text(row(l, 11), R.id.ispay));
		tap(l, 11);
		GrabOrderDetailAcitviy d = next(GrabOrderDetailAcitviy.class);
		assertEquals("学员1", text(d, R.id.name));
		assertEquals("已支付", text(d, R.id.ispay));
	}

	@Test
	public void evaluationsPage() {
		openid = server.users.add(TEL).openid;
		for (int i = 1; i <= 11; i++) {
			// The grade is i % 5 + 1, so 学员11 gets 11 % 5 + 1 = 2, shown as 2分.
			server.order.addEvaluation(openid, "学员" + i, "" + (i % 5 + 1), "教得很耐心" + i);
		}
		MyEvaluationActivity e = menu(grab(TEL), R.id.tv_myevaluate, MyEvaluationActivity.class);
		// The total counts all 11, although only 10 rows load first.
		assertEquals("学员评价（11）条", text(e, R.id.evaluationnum));
		ListView l = list(e);
		assertEquals(10, rows(l));
		View r = row(l, 1);
		assertEquals("学员11", text(r, R.id.name));
		assertEquals("2分", text(r, R.id.grade));
		assertEquals("教得很耐心11", text(r, R.id.message));
		more(l, 11);
		assertEquals("学员1", text(row(l, 11), R.id.name));
	}

	@Test
	public void trialLessonIsEnded() {
		openid = server.users.add(TEL).openid;
		for (int i = 1; i <= 11; i++) {
			// Only 学员11 is paid, so row 1 shows 已支付 and row 2, 学员10, shows 未支付.
			server.order.addTrial(openid, "学员" + i, "1390000000" + i % 10, "2", "1", "1", i == 11 ? "payed" : "unpayed");
		}
		TryStudyActivity t = menu(grab(TEL), R.id.tv_study, TryStudyActivity.class);
		assertEquals("试学体验", text(t, R.id.titlebar_tv));
		ListView l = list(t);
		assertEquals(10, rows(l));
		View r = row(l, 1);
		assertEquals("学员11", text(r, R.id.try_study_item_name));
		assertEquals("状态：已支付", text(r, R.id.try_study_item_status));
		assertEquals("C2", text(((GridView) r.findViewById(R.id.try_study_item_grid)).getAdapter().getView(0, null, l), R.id.type));
		r.findViewById(R.id.try_study_item_btn).performClick();
		// trials.get(10) is 学员11, the tapped row; once the server marks it end, settle lets the
		// row redraw as 已完成 with its button disabled.
		waitFor(() -> "end".equals(server.order.trials.get(10).status));
		settle();
		assertEquals("状态：已完成", text(row(l, 1), R.id.try_study_item_status));
		assertFalse(row(l, 1).findViewById(R.id.try_study_item_btn).isEnabled());
		assertEquals("状态：未支付", text(row(l, 2), R.id.try_study_item_status));
		more(l, 11);
	}
}
