/*
 * Part of the backend stand-in (see StubServer): the coach verification calls (step, step-1 fields, regions, document images, review).
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VerifyCalls {

	/** A city with its region and its districts (id to name). */
	public static class City {
		public final String id, name, regionid;
		public final Map<String, String> districts = new LinkedHashMap<String, String>();

		City(String id, String name, String regionid, String... districts) {
			this.id = id;
			this.name = name;
			this.regionid = regionid;
			for (int i = 0; i < districts.length; i++) {
				this.districts.put(id.substring(0, 4) + String.format("%02d", i + 1), districts[i]);
			}
		}
	}

	/** One coach's verification: the step, the reason of a refusal, and what was sent (step-1 fields, "headpic" as a URL, documents as paths under the OSS prefix). */
	public static class Coach {
		public String step = "step1", reason = "";
		public final Map<String, String> data = new HashMap<String, String>();
	}

	static final String[] STEP1 = { "headpic", "name", "tel", "training", "place", "idnumber", "sex", "coachcerid", "coachage", "carmodel", "carnum", "cityid", "district" };
	static final String[] DOCUMENTS = { "idcardf", "idcardb", "coachcardf", "coachcardb", "dricardf", "business", "recommendation" };

	/** The cities getRegionInfo lists, by id. */
	public final Map<String, City> cities = new LinkedHashMap<String, City>();
	/** What getDistrictByCityid answers under obj.region, by regionid (the course options, set by OrderCalls). */
	public final Map<String, JSONObject> regionOptions = new HashMap<String, JSONObject>();
	private final Map<String, Coach> coaches = new HashMap<String, Coach>();
	private final StubServer server;

	VerifyCalls(StubServer server) {
		this.server = server;
		addCity(new City("110100", "北京", "110000", "东城区", "西城区", "朝阳区", "海淀区"));
		addCity(new City("310100", "上海", "310000", "黄浦区", "徐汇区", "浦东新区"));
		addCity(new City("440100", "广州", "440000", "越秀区", "天河区", "海珠区"));
		server.on("Verify/getStatus", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null) {
				return new JSONObject().put("code", 0);
			}
			JSONObject reply = new JSONObject().put("code", 1).put("obj", c.step);
			return "no".equals(c.step) ? reply.put("other", c.reason) : reply;
		});
		server.on("Verify/step1_init", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null) {
				return new JSONObject().put("code", 0);
			}
			JSONObject obj = new JSONObject();
			for (String key : STEP1) {
				obj.put(key, value(c, key));
			}
			City city = cities.get(c.data.get("cityid"));
			obj.put("region", city == null ? JSONObject.NULL : city.regionid);
			obj.put("cityname", city == null ? JSONObject.NULL : city.name);
			String district = city == null ? null : city.districts.get(c.data.get("district"));
			obj.put("districtname", district == null ? JSONObject.NULL : district);
			return new JSONObject().put("code", 1).put("obj", obj);
		});
		server.on("Verify/step1_save", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null) {
				return new JSONObject().put("code", 0);
			}
			for (String key : STEP1) {
				c.data.put(key, r.get(key));
			}
			c.step = "step2";
			return new JSONObject().put("code", 1);
		});
		server.on("Verify/upheadpic", r -> upload(r, "headpic"));
		for (String key : DOCUMENTS) {
			server.on("Verify/up" + key, r -> upload(r, key));
		}
		server.on("Verify/getOSSPath", r -> new JSONObject().put("code", 1).put("obj", ossPath()));
		server.on("Verify/step2_init", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null) {
				return new JSONObject().put("code", 0);
			}
			JSONObject obj = new JSONObject();
			for (String key : DOCUMENTS) {
				obj.put(key, value(c, key));
			}
			return new JSONObject().put("code", 1).put("obj", obj);
		});
		server.on("Verify/step2_save", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null) {
				return new JSONObject().put("code", 0);
			}
			c.step = "checking";
			return new JSONObject().put("code", 1);
		});
		server.on("Verify/step3_beuse", r -> {
			Coach c = coach(r.get("openid"));
			if (c == null || !"ok".equals(c.step)) {
				return new JSONObject().put("code", 0);
			}
			c.step = "create";
			return new JSONObject().put("code", 1);
		});
		server.on("Curriculum/getRegionInfo", r -> {
			JSONArray list = new JSONArray();
			for (City city : cities.values()) {
				list.put(new JSONObject().put("cityid", city.id).put("cityname", city.name));
			}
			return new JSONObject().put("code", 1).put("obj", list);
		});
		server.on("Curriculum/getDistrictByCityid", r -> {
			City city = cities.get(r.get("cityid"));
			if (city == null) {
				return new JSONObject().put("code", 0);
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> d : city.districts.entrySet()) {
				list.put(new JSONObject().put("disctrictid", d.getKey()).put("districtname", d.getValue()));
			}
			JSONObject region = regionOptions.get(city.regionid);
			return new JSONObject().put("code", 1).put("obj", new JSONObject().put("regionid", city.regionid)
					.put("district", list).put("region", region == null ? new JSONObject() : region));
		});
	}

	private void addCity(City city) {
		cities.put(city.id, city);
	}

	private static Object value(Coach c, String key) {
		String v = c.data.get(key);
		return v == null || v.length() == 0 ? JSONObject.NULL : v;
	}

	/** Keeps an uploaded image under its key: the head picture as a URL, a document as a path under the OSS prefix. */
	private JSONObject upload(StubServer.Req r, String key) throws Exception {
		Coach c = coach(r.get("openid"));
		if (c == null || r.get("base64").length() == 0) {
			return new JSONObject().put("code", 0);
		}
		String url = server.storeImage(r.get("base64"));
		String value = "headpic".equals(key) ? url : url.substring(ossPath().length());
		c.data.put(key, value);
		return new JSONObject().put("code", 1).put("obj", value);
	}

	/** The prefix that serves the stored documents. */
	public String ossPath() {
		return server.url() + "img/";
	}

	/** The verification of a registered coach (a new one starts at step1), or null for an unknown openid. */
	public Coach coach(String openid) {
		synchronized (server) {
			if (server.users.byOpenid(openid) == null) {
				return null;
			}
			Coach c = coaches.get(openid);
			if (c == null) {
				c = new Coach();
				coaches.put(openid, c);
			}
			return c;
		}
	}

	/** Sets a coach's step (OrderCalls sets "push" once a course package is created). */
	public void setStep(String openid, String step) {
		synchronized (server) {
			coach(openid).step = step;
		}
	}

	/** The back office approves a coach in review. Returns false when the coach is not in review. */
	public boolean approve(String openid) {
		return review(openid, "ok", "");
	}

	/** The back office refuses a coach in review, giving the reason the app shows. */
	public boolean refuse(String openid, String reason) {
		return review(openid, "no", reason);
	}

	private boolean review(String openid, String step, String reason) {
		synchronized (server) {
			Coach c = coach(openid);
			if (c == null || !"checking".equals(c.step)) {
				return false;
			}
			c.step = step;
			c.reason = reason;
			return true;
		}
	}
}
