/*
 * Tests the lesson-3 route screens: the route list, building a route from light lines and map
 * points saved at GPS fixes, playback that speaks each point as fixes come near it,
 * LocationService on its own, and editing a route. route() and keepLines() seed routes and line
 * sets straight into the test server. fix() feeds fixes through Android's LocationManager. Each
 * test ends by checking the points the server kept or what the screens draw. On the map screens,
 * grid position p saves voiceid p + 9: position 0 gives 9, and position 5 gives 14.
 */
package com.landavik.assistant.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.Marker;
import com.iflytek.cloud.SpeechSynthesizer;
import com.landavik.assistant.AppTest;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.MainTabActivity;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.service.LocationService;
import com.landavik.assistant.service.OnTimerListener;
import com.landavik.assistant.stub.VoiceCalls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.Consumer;

public class VoiceRouteTest extends AppTest {
	/**
	 * The coach's phone number, which VoiceLineTest also logs in with.
	 */
	static final String TEL = "13800000061";
	/**
	 * Elapsed time of the last fix, in nanoseconds. fix() adds 10 s each call, so a test's first
	 * fix is at 10 s.
	 */
	private long nanos;

	/** Robolectric binds no service by itself; this has it create and bind the real one (host plumbing). */
	@Before
	public void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void unbindRealServices() {
		// Cleared so the setting does not carry into tests that run later in the same JVM.
		System.clearProperty("robolectric.bindRealServices");
	}

	TeachActivity teach() {
		MainTabActivity main = login(TEL);
		click(main, R.id.tab_education_linear);
		settle();
		// The teach screen runs inside the main tab, so it is fetched from the tab's
		// LocalActivityManager rather than from a started intent.
		return (TeachActivity) main.getLocalActivityManager().getActivity(MainTabActivity.TAB_EDUCATION);
	}

	/** Like next(), but keeps the controller so the test can take the screen through a return. */
	static <T extends Activity> ActivityController<T> open(Class<T> cls) {
		// Takes the next started intent and checks that it names cls before the screen is built
		// from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Opens the screen the caller started for a result, lets work use it, and hands its result back. */
	<T extends Activity> void forResult(Activity caller, Class<T> cls, Consumer<T> work) {
		// Peeked, not taken, so next() still finds the intent. The same intent goes back with the
		// result so the caller can match it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		T screen = next(cls);
		settle();
		work.accept(screen);
		// work must end the screen, as a save or a pick in it would.
		assertTrue(screen.isFinishing());
		// Delivers the screen's result code and data to the caller, as returning to it would.
		shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	ActivityController<Subject3VoiceListActivity> routes() {
		click(teach(), R.id.coursethree);
		click(next(CourseThreeReportActivity.class), R.id.navigation_rela);
		// The list is reached through the teach tab, the lesson-3 report and its navigation row.
		// It is kept as a controller for later returns.
		ActivityController<Subject3VoiceListActivity> c = open(Subject3VoiceListActivity.class);
		settle();
		return c;
	}

	/** A route of the coach, as saveNavigation keeps it: points {voiceid, lat, lng} in order. */
	void route(int did, String name, Object[]... points) throws Exception {
		VoiceCalls.Route r = new VoiceCalls.Route();
		r.did = did;
		r.name = name;
		// Adds the TEL user on the server if it is not there yet, so routes can be seeded before
		// any login.
		r.openid = (server.users.byTel.containsKey(TEL) ? server.users.byTel.get(TEL) : server.users.add(TEL)).openid;
		r.points = new ArrayList<JSONObject>();
		for (int i = 0; i < points.length; i++) {
			// order is 1-based from the argument position: three points get orders 1, 2 and 3.
			r.points.add(new JSONObject().put("voiceid", points[i][0]).put("order", i + 1).put("lat", points[i][1]).put("lng", points[i][2]));
		}
		// Keyed by did, so seeding the same did again replaces that route.
		server.voice.routes.put(did, r);
	}

	/** A GPS fix through Android's LocationManager, 10 s after the last one. */
	void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(nanos += 10_000_000_000L);
		Application app = RuntimeEnvironment.getApplication();
		// simulateLocation hands the fix to the listeners registered with the manager.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Listeners registered on the main looper run here, before fix() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(AdapterView<?> list, int position) {
		// position counts header rows, unlike row(): in the route list, tap(lv, 1) opens the first
		// route. getChildAt only sees laid-out children.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row i of a list's data (after any header), as its adapter draws it. */
	static View row(AdapterView<?> list, int i) {
		int header = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		// A fresh view from the adapter's current data, with no recycled view, so it reflects
		// changes without a layout pass.
		return list.getAdapter().getView(i + header, null, list);
	}

	static String label(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The resource a play row's played/playing icon was made from. */
	static int icon(View row) {
		return shadowOf(row.findViewById(R.id.play_navigation_img).getBackground()).getCreatedFromResId();
	}

	/** Checks that no icon a marker of the map (the location dot among them) shows has been recycled (it drops its bitmap). */
	static void iconsLive(Activity map) {
		for (Marker m : ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			for (BitmapDescriptor icon : m.getIcons()) {
				assertNotNull(icon.getBitmap());
			}
		}
	}

	/** Seeds the coach's lesson-3 set with only its first n lines. */
	void keepLines(int n) throws Exception {
		// Creates the TEL user if needed, then replaces the lesson-3 set with its first n lines.
		// An n above the set's length makes JSONArray.get throw.
		String openid = (server.users.byTel.containsKey(TEL) ? server.users.byTel.get(TEL) : server.users.add(TEL)).openid;
		JSONArray all = server.voice.lines(openid, "3");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < n; i++) {
			kept.put(all.get(i));
		}
		server.voice.sets(openid).put("3", kept);
	}

	static void press(View row, int id) {
		row.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void teachTabShowsTheBannerAndOpensItsRows() throws Exception {
		// The banner picture is put on the server before the tab opens, so the banner has an image
		// to load.
		server.voice.redPaperPic = server.storeImage(Base64.getEncoder().encodeToString(
				Files.readAllBytes(Paths.get("src/main/res/drawable/kemusan01.png"))));
		TeachActivity teach = teach();
		ImageView banner = teach.findViewById(R.id.iv_tougao);
		waitFor(() -> banner.getDrawable() != null);
		int[] rows = {R.id.exam, R.id.moresms, R.id.coursetwo, R.id.coursethree, R.id.exam1};
		Class<?>[] screens = {ExamCalenderActivity.class, MoreSMSActivity.class, CourseTwoReportActivity.class,
				CourseThreeReportActivity.class, DriveHeadLingActivity.class};
		// rows[i] must open screens[i], and each screen is taken in turn.
		for (int i = 0; i < rows.length; i++) {
			click(teach, rows[i]);
			next(screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void routeListDeletesARouteAndOpensPlayback() throws Exception {
		route(1, "早班路线", new Object[] {"9", 39.9, 116.4});
		route(2, "晚班路线", new Object[] {"10", 39.9, 116.4});
		Subject3VoiceListActivity list = routes().get();
		AdapterView<?> lv = list.findViewById(R.id.list);
		assertEquals("早班路线", label(row(lv, 0), R.id.novigation_item_title));
		click(list, R.id.titlebar_right_text);
		// In edit mode the title-bar button reads 取消.
		assertEquals("取消", text(list, R.id.titlebar_right_text));
		press(row(lv, 0), R.id.novigation_item_img);
		settle();
		assertEquals("删除成功", toast());
		// Deleting row 0 removes route 1 on the server and leaves only key 2.
		assertEquals("[2]", server.voice.routes.keySet().toString());
		click(list, R.id.titlebar_right_text);
		assertEquals("晚班路线", label(row(lv, 0), R.id.novigation_item_title));
		// Position 1 is the first route after the header, now route 2. Its did arrives as the vid
		// extra.
		tap(lv, 1);
		PlayNavigationActivity play = next(PlayNavigationActivity.class);
		settle();
		assertEquals(2, play.getIntent().getIntExtra("vid", 0));
		assertEquals(1, ((AdapterView<?>) play.findViewById(R.id.list)).getCount());
	}

	@Test
	public void createsARouteWithChosenLightsAndPointsAtTheFixes() throws Exception {
		ActivityController<Subject3VoiceListActivity> list = routes();
		click(list.get(), R.id.add_voice);
		AddLightActivity light = next(AddLightActivity.class);
		// Hand mode with lights 2 and 8 picked: they become the first two points, voiceids 2 and
		// 8, at 0, 0.
		click(light, R.id.add_light_hand_linear);
		click(light, R.id.choose_light_linear2);
		click(light, R.id.choose_light_linear8);
		click(light, R.id.titlebar_right_text);
		assertTrue(light.isFinishing());
		ActivityController<AddNavigationActivity> map = open(AddNavigationActivity.class);
		settle();
		AddNavigationActivity add = map.get();
		AdapterView<?> grid = add.findViewById(R.id.gridview);
		fix(39.9, 116.4);
		// Position 0 saves voiceid 9 at the latest fix and announces 位置保存成功.
		tap(grid, 0);
		assertEquals("位置保存成功", SpeechSynthesizer.lastText);
		// A pause and resume come between the two saves, and the second fix must still reach the
		// screen.
		map.pause().resume();
		fix(39.9003, 116.4003);
		tap(grid, 2);
		StringBuilder marks = new StringBuilder();
		for (Marker m : ((MapView) add.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			// Markers without a title, such as the location dot, add nothing. Each saved point
			// adds its order, title and position.
			marks.append(m.getTitle() == null ? "" : m.getPeriod() + m.getTitle() + m.getPosition() + " ");
		}
		// The map points follow the two light points, so they carry orders 3 and 4.
		assertEquals("3上车准备lat/lng: (39.9,116.4) 4直线行驶lat/lng: (39.9003,116.4003) ", marks.toString());
		iconsLive(add);
		click(add, R.id.titlebar_right_text);
		waitFor(add::isFinishing);
		assertEquals("保存成功", toast());
		assertEquals("[{\"voiceid\":\"2\",\"order\":1,\"lat\":0,\"lng\":0},{\"voiceid\":\"8\",\"order\":2,\"lat\":0,\"lng\":0},"
				+ "{\"voiceid\":\"9\",\"order\":3,\"lat\":39.9,\"lng\":116.4},{\"voiceid\":\"11\",\"order\":4,\"lat\":39.9003,\"lng\":116.4003}]",
				new JSONArray(server.voice.routes.get(1).points).toString());
		// After the return, the list shows the new route under 科三语音播报, since no name was typed.
		list.pause().stop().restart().resume();
		settle();
		assertEquals("科三语音播报", label(row((AdapterView<?>) list.get().findViewById(R.id.list), 0), R.id.novigation_item_title));
	}

	@Test
	public void randomOrNoLightsAndAnEmptyRoute() throws Exception {
		Subject3VoiceListActivity list = routes().get();
		click(list, R.id.add_voice);
		AddLightActivity light = next(AddLightActivity.class);
		click(light, R.id.add_light_hand_linear);
		// Hand mode with nothing picked is refused with a toast, and the screen stays open.
		click(light, R.id.titlebar_right_text);
		assertEquals("您还没有选择语音", toast());
		// Random mode needs no pick and yields one point: voiceid 1 at -1, -1.
		click(light, R.id.add_light_random_linear);
		click(light, R.id.titlebar_right_text);
		AddNavigationActivity add = next(AddNavigationActivity.class);
		settle();
		click(add, R.id.titlebar_right_text);
		waitFor(add::isFinishing);
		assertEquals("[{\"voiceid\":\"1\",\"order\":1,\"lat\":-1,\"lng\":-1}]", new JSONArray(server.voice.routes.get(1).points).toString());
		click(list, R.id.add_voice);
		light = next(AddLightActivity.class);
		click(light, R.id.add_light_no_linear);
		// With no lights and no map points, saving is refused with 参数不完整 and nothing new is
		// stored.
		click(light, R.id.titlebar_right_text);
		add = next(AddNavigationActivity.class);
		settle();
		click(add, R.id.titlebar_right_text);
		settle();
		assertEquals("参数不完整", toast());
		assertEquals(1, server.voice.routes.size());
	}

	@Test
	public void playsEachPointAsTheCarNearsItAndOnTap() throws Exception {
		// Three points 0.001° of latitude apart, about 111 m.
		route(1, "科三语音播报", new Object[] {"9", 39.9, 116.4}, new Object[] {"10", 39.901, 116.4}, new Object[] {"11", 39.902, 116.4});
		tap((AdapterView<?>) routes().get().findViewById(R.id.list), 1);
		PlayNavigationActivity play = next(PlayNavigationActivity.class);
		settle();
		assertTrue(SpeechSynthesizer.lastText.contains("请开车到第一个语音点附近"));
		AdapterView<?> lv = play.findViewById(R.id.list);
		// 0.001° south of the first point, so its row reads 111.32米.
		fix(39.899, 116.4);
		assertEquals("111.32米", label(row(lv, 0), R.id.play_navigation_location_txt));
		// About 11 m from the first point: its line is spoken, and the second row reads 100.19米
		// (0.0009°).
		fix(39.9001, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("准备起步"));
		assertEquals("100.19米", label(row(lv, 1), R.id.play_navigation_location_txt));
		click(play, R.id.play_navigation_linear);
		assertEquals("播放", text(play, R.id.play_navigaion_txt));
		// Within 11.13米 of the second point while paused: the distance still updates, but nothing
		// new is spoken.
		fix(39.9009, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("准备起步"));
		assertEquals("11.13米", label(row(lv, 1), R.id.play_navigation_location_txt));
		click(play, R.id.play_navigation_linear);
		assertEquals("暂停", text(play, R.id.play_navigaion_txt));
		// Play was resumed (the button reads 暂停), so a fix on the second point speaks it.
		fix(39.901, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("平稳起步"));
		// Row 0 shows as played, row 1 as playing (the animation) and row 2 as not yet played.
		assertEquals(R.drawable.play_navigation_play_press, icon(row(lv, 0)));
		assertEquals(R.anim.remote_recording_transition, icon(row(lv, 1)));
		assertEquals(R.drawable.play_navigation_play_default, icon(row(lv, 2)));
		// A tap plays its row at once, wherever the car is.
		tap(lv, 2);
		assertTrue(SpeechSynthesizer.lastText.contains("不要随意变道"));
		assertEquals(R.anim.remote_recording_transition, icon(row(lv, 2)));
	}

	@Test
	public void locationServiceSpeaksEachPointOnceWithinThirtyMetres() {
		ArrayList<VoiceInfo> points = new ArrayList<VoiceInfo>();
		for (double[] p : new double[][] {{0, 0}, {39.9, 116.4}, {39.901, 116.4}, {39.902, 116.4}}) {
			VoiceInfo v = new VoiceInfo();
			v.setLat(p[0]);
			v.setLng(p[1]);
			v.setVoice("点" + points.size());
			points.add(v);
		}
		Navigation n = new Navigation();
		n.setVoiceInfoList(points);
		Intent intent = new Intent().putExtra("novigation", n);
		// Robolectric's service controller does not bind, so onBind is called by hand with the
		// same intent.
		LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
		service.onBind(intent);
		int[] order = {0};
		service.setOnTimerListener(new OnTimerListener() {
			public void onTimer(ArrayList<VoiceInfo> list, int o) {
				order[0] = o;
			}

			public void onTimer(int lessTime) {
			}

			public void onTimer(double lng, double lat) {
			}
		});
		SpeechSynthesizer.lastText = null;
		// At this latitude, 0.0004° of longitude is about 34 m, over thirty metres, so nothing is
		// spoken.
		fix(39.9, 116.4004);
		assertEquals(null, SpeechSynthesizer.lastText);
		// 0.0003° is about 26 m. 点1 is spoken, the order becomes 2, and point 0 is marked played
		// as well.
		fix(39.9, 116.4003);
		assertTrue(SpeechSynthesizer.lastText.contains("点1"));
		assertEquals(2, order[0]);
		assertTrue(points.get(0).isHasPlay());
		SpeechSynthesizer.lastText = null;
		// Point 1 stays silent once spoken. 39.9007 is about 33 m short of point 2, still outside
		// thirty metres.
		fix(39.9, 116.4);
		fix(39.9007, 116.4);
		assertEquals(null, SpeechSynthesizer.lastText);
		// Reaching point 3 speaks it and sets order 4. Point 2, never spoken, is marked played
		// too.
		fix(39.902, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("点3"));
		assertTrue(points.get(2).isHasPlay());
		assertEquals(4, order[0]);
		// With the order set back to 1 and play off, a fix about 9 m from point 1 stays silent.
		service.updateOrder(1);
		service.updatePlay(false);
		SpeechSynthesizer.lastText = null;
		fix(39.9, 116.4001);
		assertEquals(null, SpeechSynthesizer.lastText);
		// Once play is on again, a fix on point 1 speaks it again.
		service.updatePlay(true);
		fix(39.9, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("点1"));
	}

	@Test
	public void editsARouteAndReadsItBack() throws Exception {
		route(1, "科三语音播报", new Object[] {"2", 0, 0}, new Object[] {"9", 39.9, 116.4}, new Object[] {"10", 39.901, 116.4},
				new Object[] {"11", 39.902, 116.4});
		ActivityController<Subject3VoiceListActivity> list = routes();
		AdapterView<?> routes = list.get().findViewById(R.id.list);
		tap(routes, 1);
		PlayNavigationActivity play = next(PlayNavigationActivity.class);
		settle();
		// In playback the title-bar button finishes the screen and opens the route editor.
		click(play, R.id.titlebar_right_text);
		assertTrue(play.isFinishing());
		EditNavigationActivity edit = next(EditNavigationActivity.class);
		settle();
		AdapterView<?> lv = edit.findViewById(R.id.list);
		type(edit, R.id.edit_name, "夜间路线");
		// Row 3 (voiceid 11) is deleted, then row 1 (voiceid 9) is placed again on the map.
		press(row(lv, 3), R.id.edit_navigation_del_btn);
		press(row(lv, 1), R.id.edit_navigatin_edit_btn);
		forResult(edit, UpdateNavigationActivity.class, update -> {
			fix(39.95, 116.45);
			// Position 4 saves voiceid 13 at this fix. The pick alone ends the screen, which
			// forResult checks.
			tap(update.findViewById(R.id.gridview), 4);
		});
		// Row 0, the light line, is replaced in random mode, giving voiceid 1 at -1, -1.
		press(row(lv, 0), R.id.edit_navigatin_edit_btn);
		forResult(edit, AddLightActivity.class, light -> {
			click(light, R.id.add_light_random_linear);
			click(light, R.id.titlebar_right_text);
		});
		click(edit, R.id.add_voice);
		// add_voice appends a point: position 5 saves voiceid 14, and the title-bar button ends
		// the screen.
		forResult(edit, UpdateNavigationActivity.class, update -> {
			fix(39.96, 116.46);
			tap(update.findViewById(R.id.gridview), 5);
			assertEquals("位置保存成功", SpeechSynthesizer.lastText);
			iconsLive(update);
			click(update, R.id.titlebar_right_text);
		});
		assertEquals("变更车道", label(row(lv, 1), R.id.edit_navigation_name));
		click(edit, R.id.titlebar_right_text);
		waitFor(edit::isFinishing);
		assertEquals("保存成功", toast());
		// The kept route is renumbered 1 to 4 in the list's order, without the deleted point.
		assertEquals("[{\"voiceid\":\"1\",\"order\":1,\"lat\":-1,\"lng\":-1},{\"voiceid\":\"13\",\"order\":2,\"lat\":39.95,\"lng\":116.45},"
				+ "{\"voiceid\":\"10\",\"order\":3,\"lat\":39.901,\"lng\":116.4},{\"voiceid\":\"14\",\"order\":4,\"lat\":39.96,\"lng\":116.46}]",
				new JSONArray(server.voice.routes.get(1).points).toString());
		list.pause().stop().restart().resume();
		settle();
		assertEquals("夜间路线", label(row(routes, 0), R.id.novigation_item_title));
		tap(routes, 1);
		lv = next(PlayNavigationActivity.class).findViewById(R.id.list);
		settle();
		assertEquals(4, lv.getCount());
		assertEquals("灯光", label(row(lv, 0), R.id.play_navigation_item_name));
		assertEquals("直行通过路口", label(row(lv, 3), R.id.play_navigation_item_name));
	}

	@Test
	public void tapsBeforeTheListsArriveAndAnEmptyRoute() throws Exception {
		route(1, "科三语音播报", new Object[] {"9", 39.9, 116.4});
		route(2, "空路线");
		click(teach(), R.id.coursethree);
		click(next(CourseThreeReportActivity.class), R.id.navigation_rela);
		ActivityController<Subject3VoiceListActivity> list = Robolectric.buildActivity(Subject3VoiceListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start();
		click(list.get(), R.id.titlebar_right_text);
		// A click at this stage leaves the button on 删除, not the 取消 of edit mode.
		assertEquals("删除", text(list.get(), R.id.titlebar_right_text));
		list.postCreate(null).resume().visible();
		settle();
		AdapterView<?> routes = list.get().findViewById(R.id.list);
		tap(routes, 1);
		PlayNavigationActivity play = Robolectric.buildActivity(PlayNavigationActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
		click(play, R.id.play_navigation_linear);
		assertEquals("播放", text(play, R.id.play_navigaion_txt));
		settle();
		fix(39.9, 116.4);
		assertTrue(SpeechSynthesizer.lastText.contains("请开车到第一个语音点附近"));
		click(play, R.id.titlebar_right_text);
		EditNavigationActivity edit = Robolectric.buildActivity(EditNavigationActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
		// The editor, only created, stays open after save, with its single row.
		click(edit, R.id.titlebar_right_text);
		settle();
		assertEquals(1, ((AdapterView<?>) edit.findViewById(R.id.list)).getCount());
		assertFalse(edit.isFinishing());
		// Route 2 has no points, so its playback list is empty.
		tap(routes, 2);
		PlayNavigationActivity empty = next(PlayNavigationActivity.class);
		assertEquals(0, ((AdapterView<?>) empty.findViewById(R.id.list)).getCount());
	}

	@Test
	public void mapScreensWithFewerThanEightLines() throws Exception {
		route(1, "科三语音播报", new Object[] {"2", 0, 0});
		// Only five lesson-3 lines are left, so neither map screen's grid has items.
		keepLines(5);
		ActivityController<Subject3VoiceListActivity> list = routes();
		click(list.get(), R.id.add_voice);
		AddLightActivity light = next(AddLightActivity.class);
		click(light, R.id.add_light_no_linear);
		click(light, R.id.titlebar_right_text);
		assertEquals(0, ((AdapterView<?>) next(AddNavigationActivity.class).findViewById(R.id.gridview)).getCount());
		tap((AdapterView<?>) list.get().findViewById(R.id.list), 1);
		click(next(PlayNavigationActivity.class), R.id.titlebar_right_text);
		EditNavigationActivity edit = next(EditNavigationActivity.class);
		click(edit, R.id.add_voice);
		forResult(edit, UpdateNavigationActivity.class, update -> {
			assertEquals(0, ((AdapterView<?>) update.findViewById(R.id.gridview)).getCount());
			// Confirming with nothing picked adds no row, and the editor keeps its one point.
			click(update, R.id.titlebar_right_text);
		});
		assertEquals(1, ((AdapterView<?>) edit.findViewById(R.id.list)).getCount());
	}
}
