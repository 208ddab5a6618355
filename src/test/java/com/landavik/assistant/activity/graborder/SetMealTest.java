/*
 * Exercises the coach's course packages and account screens against the stub server. Packages are
 * either put straight into server.order.curricula through curriculum or created through
 * ComboTypeActivity, then read back in MySetMealActivity and MySetMealInformation. Account tests
 * seed a balance or cash records and walk from MyAccountActivity to MyApplyForCash and
 * MyCashInformation. pick and checked build each item view fresh from the adapter with no view to
 * reuse, so checked reads the state the adapter holds, not a view on screen.
 */
package com.landavik.assistant.activity.graborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.stub.OrderCalls;
import com.landavik.assistant.util.SystemUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SetMealTest extends GrabOrderBase {

	private static final String TEL = "13800000031";

	/**
	 * c.openid takes the field's current value, so the coach must be registered first. Every
	 * package gets price 3000, old price 3500, district 110103 and region 110000, which the
	 * screens must show as 3000元, 朝阳区 and 北京朝阳区.
	 */
	private OrderCalls.Curriculum curriculum(int id, String name, String license, String classtype, String meal) {
		OrderCalls.Curriculum c = new OrderCalls.Curriculum();
		c.id = id;
		c.openid = openid;
		c.name = name;
		c.price = "3000";
		c.priceOld = "3500";
		c.license = license;
		c.classtype = classtype;
		c.meal = meal;
		c.districtid = "110103";
		c.regionid = "110000";
		server.order.curricula.add(c);
		return c;
	}

	private static void pick(Activity a, int id, int position) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(id);
		// Position serves as both the item position and its id.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	private static boolean checked(Activity a, int id, int position) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(id);
		// The item layout must hold a CheckBox with id checkBox, or the cast and lookup fail.
		return ((CheckBox) g.getAdapter().getView(position, null, g).findViewById(R.id.checkBox)).isChecked();
	}

	/** Taps a 问号 icon and checks the first row of the help dialog it shows. */
	private static void help(Activity a, int icon, String name, String instruction) {
		// The dialog is read right after the tap, with no wait, so it must open at once.
		click(a, icon);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ListView l = (ListView) d.findViewById(R.id.listView);
		assertEquals(name, text(row(l, 0), R.id.name));
		assertEquals(instruction, text(row(l, 0), R.id.instruction));
		// Dismissed so the next step starts with no dialog over the screen.
		d.dismiss();
	}

	@Test
	public void packageIsCreatedFromTheOrderButton() {
		openid = server.users.add(TEL).openid;
		// City and district are set on the coach before opening, so the area reads 北京西城区 and
		// district 110102 is saved with the package.
		server.verify.coach(openid).data.put("cityid", "110100");
		server.verify.coach(openid).data.put("district", "110102");
		// Step create sends the 下单 tab to ComboTypeActivity instead of the order list.
		ComboTypeActivity c = order(TEL, "create", ComboTypeActivity.class);
		assertEquals("北京西城区", text(c, R.id.tv_cityandtown));
		// The saved codes are position plus one: position 1 gives license 2, position 2 gives
		// class type 3, and list position 1 gives meal 2.
		pick(c, R.id.gridview1, 1);
		pick(c, R.id.gridview2, 2);
		pick(c, R.id.listview, 1);
		assertTrue(checked(c, R.id.gridview1, 1));
		GridView d = (GridView) c.findViewById(R.id.gridview3);
		assertEquals(4, d.getAdapter().getCount());
		assertEquals("考试费", text(d.getAdapter().getView(2, null, d), R.id.type));
		help(c, R.id.iv_classtype, "C1", "手动挡小型汽车");
		help(c, R.id.iv_classstyle, "普通班", "周一至周五练车");
		help(c, R.id.iv_cankaocombo, "基础套餐", "只含培训费");
		type(c, R.id.et_registercost, "4800");
		type(c, R.id.et_oldcost, "5800");
		type(c, R.id.et_packagename, "VIP全包");
		click(c, R.id.saveall);
		waitFor(() -> c.isFinishing());
		OrderCalls.Curriculum k = server.order.curricula.get(0);
		assertEquals(Arrays.asList("2", "3", "2", "4800", "5800", "VIP全包", "110102", "110000"),
				Arrays.asList(k.license, k.classtype, k.meal, k.price, k.priceOld, k.name, k.districtid, k.regionid));
		// Saving moves the step to push on the server and on the device, so the next screen is
		// GrabOrderActivity.
		assertEquals("push", server.verify.coach(openid).step);
		assertEquals("push", new SystemUtil(c).showStep());
		next(GrabOrderActivity.class);
	}

	/** A coach whose region has not come yet (none set): saving waits for the options. */
	@Test
	public void packageIsNotSavedBeforeItsOptions() {
		ComboTypeActivity c = order(TEL, "create", ComboTypeActivity.class);
		type(c, R.id.et_registercost, "4800");
		type(c, R.id.et_oldcost, "5800");
		type(c, R.id.et_packagename, "VIP全包");
		click(c, R.id.saveall);
		// No wait can make it finish: after settle the screen is still open and nothing reached
		// the server.
		settle();
		assertFalse(c.isFinishing());
		assertTrue(server.order.curricula.isEmpty());
	}

	@Test
	public void deleteWaitsForThePackageList() {
		GrabOrderActivity a = grab(TEL);
		// Set after grab, so only later requests, the package list among them, go to loopback port
		// 1 and fail; delete mode must not start without a list.
		MineNetInterface.IP_COACH1 = "http://127.0.0.1:1/";
		MySetMealActivity m = menu(a, R.id.tv_setmeal, MySetMealActivity.class);
		click(m, R.id.tv_delete);
		assertEquals("删除", text(m, R.id.tv_delete));
	}

	@Test
	public void packageOfARegionWithoutMealsOpens() {
		openid = server.users.add(TEL).openid;
		OrderCalls.Curriculum k = curriculum(101, "周末套餐", "2", "3", "2");
		// With no meal options for region 110000, the edit screen hides the class-mode row and
		// refuses to save; it stays open and the price stays 3000.
		server.verify.regionOptions.get("110000").remove("meal");
		MySetMealActivity m = menu(grab(TEL), R.id.tv_setmeal, MySetMealActivity.class);
		// This list has no header, so position 0 is the first package.
		list(m).performItemClick(row(list(m), 0), 0, 0);
		MySetMealInformation e = next(MySetMealInformation.class);
		assertEquals("周末套餐", text(e, R.id.et_packagename));
		assertTrue(checked(e, R.id.gridview1, 1));
		assertEquals(View.GONE, e.findViewById(R.id.rl_classmode).getVisibility());
		type(e, R.id.et_registercost, "3200");
		click(e, R.id.saveall);
		settle();
		assertFalse(e.isFinishing());
		assertEquals("3000", k.price);
	}

	@Test
	public void myPackagesListDeleteOpenAndAdd() {
		openid = server.users.add(TEL).openid;
		curriculum(101, "普通套餐", "1", "1", "1");
		curriculum(102, "周末套餐", "2", "2", "2");
		MySetMealActivity m = menu(grab(TEL), R.id.tv_setmeal, MySetMealActivity.class);
		ListView l = list(m);
		// Two packages give a count of 2, with no header or footer.
		assertEquals(2, l.getCount());
		View r = row(l, 1);
		// Packages keep the order they were added in, so row 1 is 102 and deleting row 0 leaves
		// only 102.
		assertEquals("周末套餐", text(r, R.id.whichban));
		assertEquals("3000元", text(r, R.id.costnum));
		GridView tags = (GridView) r.findViewById(R.id.gridview1);
		assertEquals(4, tags.getAdapter().getCount());
		assertEquals("朝阳区", text(tags.getAdapter().getView(0, null, tags), R.id.type));
		assertEquals("全包套餐", text(tags.getAdapter().getView(3, null, tags), R.id.type));
		click(m, R.id.tv_delete);
		assertEquals("取消", text(m, R.id.tv_delete));
		row(l, 0).findViewById(R.id.reddelete).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(1, l.getCount());
		assertEquals(Arrays.asList(102), Arrays.asList(server.order.curricula.get(0).id));
		// Tapping again leaves delete mode, so an item tap opens the package and passes its id as
		// a string.
		click(m, R.id.tv_delete);
		l.performItemClick(row(l, 0), 0, 0);
		assertEquals("102", next(MySetMealInformation.class).getIntent().getStringExtra("curriculumid"));
		click(m, R.id.rl_addsetmeal);
		assertEquals(ComboTypeActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void packageIsEditedAndReadBack() {
		openid = server.users.add(TEL).openid;
		OrderCalls.Curriculum k = curriculum(101, "周末套餐", "2", "3", "2");
		MySetMealActivity m = menu(grab(TEL), R.id.tv_setmeal, MySetMealActivity.class);
		list(m).performItemClick(row(list(m), 0), 0, 0);
		MySetMealInformation e = next(MySetMealInformation.class);
		assertEquals("北京朝阳区", text(e, R.id.areaname));
		assertEquals("3000", text(e, R.id.et_registercost));
		assertEquals("3500", text(e, R.id.et_oldcost));
		assertEquals("周末套餐", text(e, R.id.et_packagename));
		assertTrue(checked(e, R.id.gridview1, 1));
		assertTrue(checked(e, R.id.gridview2, 2));
		assertTrue(checked(e, R.id.listview, 1));
		help(e, R.id.iv_classtype, "C1", "手动挡小型汽车");
		help(e, R.id.iv_classstyle, "普通班", "周一至周五练车");
		// Position 0 changes the license to 1; class type and meal keep 3 and 2.
		pick(e, R.id.gridview1, 0);
		type(e, R.id.et_registercost, "3200");
		click(e, R.id.saveall);
		waitFor(() -> e.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals(Arrays.asList("1", "3", "2", "3200"), Arrays.asList(k.license, k.classtype, k.meal, k.price));
		// Reopening reads the package back from the server, so the new price and license must have
		// been stored.
		list(m).performItemClick(row(list(m), 0), 0, 0);
		MySetMealInformation again = next(MySetMealInformation.class);
		assertEquals("3200", text(again, R.id.et_registercost));
		assertTrue(checked(again, R.id.gridview1, 0));
	}

	@Test
	public void accountShowsCashRequest() {
		openid = server.users.add(TEL).openid;
		server.order.account(openid).lessmoney = 20000;
		GrabOrderActivity a = grab(TEL);
		MyAccountActivity m = menu(a, R.id.tv_myAccount, MyAccountActivity.class);
		// Both figures come from the seeded account, 20000 available and nothing locked.
		assertEquals("20000", text(m, R.id.tv_lesslessmoney));
		assertEquals("0", text(m, R.id.tv1_lockedmoney));
		click(m, R.id.tv_deposit);
		MyApplyForCash c = next(MyApplyForCash.class);
		type(c, R.id.et_applycard, "6222020000000001");
		type(c, R.id.et_applymoney, "5000");
		type(c, R.id.et_applyname, "王教练");
		click(c, R.id.tv_applysure);
		waitFor(() -> c.isFinishing());
		assertEquals("申请成功", toast());
		// Reopened through the menu so the balance is fetched again: 20000 − 5000 leaves 15000,
		// and 5000 is locked.
		m = menu(a, R.id.tv_myAccount, MyAccountActivity.class);
		assertEquals("15000", text(m, R.id.tv1_lessmoney));
		assertEquals("5000", text(m, R.id.tv_lockedmoney));
		click(m, R.id.tv_cashinfo);
		// Row 1 is the first record, after the header.
		View r = row(list(next(MyCashInformation.class)), 1);
		assertEquals(Arrays.asList("6222020000000001", "王教练", "￥5000"),
				Arrays.asList(text(r, R.id.tv_card), text(r, R.id.tv_name), text(r, R.id.money)));
	}

	@Test
	public void cashOfTenThousandIsRefused() {
		openid = server.users.add(TEL).openid;
		server.order.account(openid).lessmoney = 20000;
		MyAccountActivity m = menu(grab(TEL), R.id.tv_myAccount, MyAccountActivity.class);
		click(m, R.id.tv_deposit);
		MyApplyForCash c = next(MyApplyForCash.class);
		type(c, R.id.et_applycard, "6222020000000001");
		// 10000 itself is refused, so the limit excludes that amount.
		type(c, R.id.et_applymoney, "10000");
		type(c, R.id.et_applyname, "王教练");
		click(c, R.id.tv_applysure);
		settle();
		assertEquals("提现金额不能超过10000", toast());
		assertTrue(server.order.account(openid).reflects.isEmpty());
		assertTrue(!c.isFinishing());
		// Cleared so the next toast read is the second refusal, not the first one left over.
		ShadowToast.reset();
		// A value too large for an int gets the same refusal, and still no record is stored.
		type(c, R.id.et_applymoney, "100000000000");
		click(c, R.id.tv_applysure);
		settle();
		assertEquals("提现金额不能超过10000", toast());
		assertTrue(server.order.account(openid).reflects.isEmpty());
	}

	@Test
	public void cashRecordsPage() {
		openid = server.users.add(TEL).openid;
		for (int i = 1; i <= 11; i++) {
			OrderCalls.Reflect f = new OrderCalls.Reflect();
			// Each record goes to index 0, so the list runs newest first: money is 100 × i, so 学员
			// record 11 shows ￥1100 at the top and record 1 shows ￥100 last.
			f.account = "622202000000000" + i % 10;
			f.money = 100 * i;
			f.payee = "王教练";
			f.addtime = "2024-01-0" + i % 10;
			server.order.account(openid).reflects.add(0, f);
		}
		MyAccountActivity m = menu(grab(TEL), R.id.tv_myAccount, MyAccountActivity.class);
		click(m, R.id.tv_cashinfo);
		ListView l = list(next(MyCashInformation.class));
		// Ten of the 11 records load first, and more brings the oldest.
		assertEquals(10, rows(l));
		assertEquals("￥1100", text(row(l, 1), R.id.money));
		more(l, 11);
		assertEquals("￥100", text(row(l, 11), R.id.money));
	}
}
