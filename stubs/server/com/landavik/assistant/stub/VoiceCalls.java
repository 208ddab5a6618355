/*
 * Part of the backend stand-in (see StubServer): the teaching voice calls (lesson-2 and lesson-3 voice lines, routes with their points, the red-paper banner).
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceCalls {

	static final String THUMB = "http://media.example/assets/yuyin/";
	/** The platform's default lines {title, voice} that a new coach starts with. Lesson 3 starts with the eight light lines. */
	static final String[][] LESSON2 = {
			{"考前准备", "请系好安全带，调整座椅和后视镜，听到指令后开始考试"},
			{"倒车入库", "倒车入库，请注意观察两侧后视镜，车身不得压线"},
			{"侧方停车", "侧方停车，请一次倒入车位，中途不得停车"},
			{"坡道定点停车和起步", "坡道定点停车，请停在定点线上【停顿】平稳起步，不得后溜"},
			{"直角转弯", "直角转弯，请减速慢行，车轮不得压线"},
			{"曲线行驶", "曲线行驶，请低速通过，车轮不得压线"}};
	static final String[][] LIGHTS = {
			{"照明不良", "夜间在没有路灯、照明不良的道路上行驶"},
			{"照明良好", "夜间在照明良好的道路上行驶"},
			{"跟车行驶", "夜间在道路上同方向近距离跟车行驶"},
			{"会车", "夜间与机动车会车"},
			{"通过路口", "夜间通过没有交通信号灯控制的路口"},
			{"超车", "夜间超越前方车辆"},
			{"故障停车", "夜间在道路上发生故障，妨碍交通又难以移动"},
			{"关闭灯光", "模拟夜间考试完成，请关闭所有灯光"}};
	static final String[][] ROUTE = {
			{"上车准备", "请系好安全带，调整好座椅和后视镜，准备起步"},
			{"起步", "请开启左转向灯，观察后方交通情况，平稳起步"},
			{"直线行驶", "请保持直线行驶，不要随意变道"},
			{"加减挡位", "请根据路况和车速，合理加减挡位"},
			{"变更车道", "请变更车道，开启转向灯，观察后方情况"},
			{"直行通过路口", "前方路口直行，请减速慢行，注意观察"},
			{"路口左转弯", "前方路口左转，请开启左转向灯，减速慢行"},
			{"路口右转弯", "前方路口右转，请开启右转向灯，减速慢行"},
			{"人行横道", "前方人行横道，请减速慢行，注意避让行人"},
			{"学校区域", "前方学校区域，请减速慢行"},
			{"公共汽车站", "前方公共汽车站，请减速慢行，注意观察"},
			{"会车", "前方会车，请减速靠右行驶"},
			{"超车", "请超越前方车辆，开启左转向灯，观察后方情况"},
			{"掉头", "请选择合适地点掉头"},
			{"靠边停车", "请靠边停车，开启右转向灯，停车后拉紧手刹"}};

	/** One coach's route: its points are {voiceid, order, lat, lng}. */
	public static class Route {
		public int did;
		public String openid, name;
		public List<JSONObject> points;
	}

	/** Each coach's voice lines by openid and lesson ("2", "3"), each line {vid, title, thumb, voice}. */
	public final Map<String, Map<String, JSONArray>> lines = new HashMap<String, Map<String, JSONArray>>();
	/** The routes by did, in the order they were made. */
	public final Map<Integer, Route> routes = new LinkedHashMap<Integer, Route>();
	/** The platform's red-paper banner picture; null while there is no campaign. */
	public String redPaperPic;
	private int nextDid = 1;

	VoiceCalls(StubServer server) {
		server.on("Voice/getVoiceByWechat", r -> new JSONObject().put("msg", 1).put("obj", lines(r.get("openid"), r.get("lession"))));
		server.on("Voice/setVoiceByWechat", r -> {
			try {
				JSONArray voice = new JSONArray(r.get("voice"));
				if (r.get("openid").length() == 0) {
					return msg(0);
				}
				sets(r.get("openid")).put(r.get("lession"), voice);
				return msg(1);
			} catch (JSONException e) {
				return msg(0);
			}
		});
		server.on("Voice/getVoiceListByOpenid", r -> {
			JSONArray obj = new JSONArray();
			for (Route route : routes.values()) {
				if (route.openid.equals(r.get("openid"))) {
					obj.put(new JSONObject().put("did", route.did).put("name", route.name));
				}
			}
			return new JSONObject().put("msg", 1).put("obj", obj);
		});
		server.on("Voice/delVoiceGroupFromDingwei", r -> msg(routes.remove(r.getInt("did", 0)) != null ? 1 : 0));
		server.on("Voice/setVoicePointByOpenid", r -> {
			List<JSONObject> points = points(r.get("dingweilist"));
			if (points == null || r.get("openid").length() == 0 || r.get("name").length() == 0) {
				return msg(-1);
			}
			Route route = new Route();
			route.did = nextDid++;
			route.openid = r.get("openid");
			route.name = r.get("name");
			route.points = points;
			routes.put(route.did, route);
			return msg(1);
		});
		server.on("Voice/changeVoice", r -> {
			List<JSONObject> points = points(r.get("dingweilist"));
			Route route = routes.get(r.getInt("did", 0));
			if (points == null || r.get("name").length() == 0) {
				return msg(-1);
			}
			if (route == null) {
				return msg(0);
			}
			route.name = r.get("name");
			route.points = points;
			return msg(1);
		});
		server.on("Voice/getVoiceInfoByDid", r -> {
			Route route = routes.get(r.getInt("did", 0));
			JSONArray obj = new JSONArray();
			if (route == null) {
				return new JSONObject().put("msg", 0).put("obj", obj);
			}
			JSONArray set = lines(r.get("openid"), r.get("lession"));
			for (JSONObject point : route.points) {
				for (int i = 0; i < set.length(); i++) {
					JSONObject line = set.getJSONObject(i);
					if (line.optString("vid").equals(point.getString("voiceid"))) {
						obj.put(new JSONObject(point.toString()).put("title", line.optString("title"))
								.put("thumb", line.optString("thumb")).put("voice", line.optString("voice")));
						break;
					}
				}
			}
			return new JSONObject().put("msg", 1).put("obj", obj);
		});
		server.on("JK/getRedPaperActive", r -> redPaperPic == null ? msg(0)
				: new JSONObject().put("msg", 1).put("data", new JSONObject().put("picurl", redPaperPic)));
	}

	/** A coach's lines for one lesson. */
	public JSONArray lines(String openid, String lession) throws JSONException {
		JSONArray set = sets(openid).get(lession);
		return set == null ? new JSONArray() : set;
	}

	/** A coach's lines by lesson; a coach seen for the first time gets the default lines. */
	public synchronized Map<String, JSONArray> sets(String openid) throws JSONException {
		Map<String, JSONArray> sets = lines.get(openid);
		if (sets == null) {
			sets = new HashMap<String, JSONArray>();
			sets.put("2", defaults(LESSON2, 101, "kemuer"));
			JSONArray three = defaults(LIGHTS, 1, "kemusanlight");
			JSONArray route = defaults(ROUTE, 9, "kemusan");
			for (int i = 0; i < route.length(); i++) {
				three.put(route.get(i));
			}
			sets.put("3", three);
			lines.put(openid, sets);
		}
		return sets;
	}

	private static JSONArray defaults(String[][] texts, int vid, String thumb) throws JSONException {
		JSONArray set = new JSONArray();
		for (int i = 0; i < texts.length; i++) {
			String pic = thumb.endsWith("light") ? thumb : thumb + String.format("%02d", i + 1);
			set.put(new JSONObject().put("vid", String.valueOf(vid + i)).put("title", texts[i][0])
					.put("thumb", THUMB + pic + ".png").put("voice", texts[i][1]));
		}
		return set;
	}

	/** The points of a dingweilist, sorted by order; null when it is empty or not a list of points. */
	private static List<JSONObject> points(String dingweilist) {
		try {
			JSONArray array = new JSONArray(dingweilist);
			List<JSONObject> points = new ArrayList<JSONObject>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				points.add(new JSONObject().put("voiceid", o.getString("voiceid")).put("order", o.getInt("order"))
						.put("lat", o.getDouble("lat")).put("lng", o.getDouble("lng")));
			}
			points.sort(Comparator.comparingInt(p -> p.optInt("order")));
			return points.isEmpty() ? null : points;
		} catch (JSONException e) {
			return null;
		}
	}

	private static JSONObject msg(int msg) throws JSONException {
		return new JSONObject().put("msg", msg);
	}
}
