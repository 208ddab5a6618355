/*
 * Part of the backend stand-in (see StubServer): the coaches' accounts, keyed by phone number,
 * each with its openid, and the login calls.
 */
package com.landavik.assistant.stub;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class UserCalls {

	/** One coach's account. */
	public static class User {
		public String tel, openid, name = "", school = "", jianjie = "", car = "", pic = "", type = "ms", imei;
		public int istrue = 1;
	}

	public final Map<String, User> byTel = new LinkedHashMap<String, User>();
	/** The last code sent to each phone number. */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 1;

	UserCalls(StubServer server) {
		server.on("User/entrance_sendSMS", r -> {
			String tel = r.get("tel");
			if (tel.length() != 11) {
				return new JSONObject().put("msg", 0);
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(tel, code);
			User user = byTel.get(tel);
			JSONObject reply = new JSONObject().put("msg", 1).put("yzm", code).put("ishave", user == null ? 0 : 1)
					.put("usertype", user == null || user.name.length() == 0 || user.school.length() == 0 ? 1 : 2)
					.put("type", user == null ? "ms" : user.type).put("openid", user == null ? "" : user.openid);
			return user == null ? reply : reply.put("istrue", user.istrue);
		});
		server.on("User/createUser_MS", r -> {
			String tel = r.get("tel");
			if (tel.length() == 0) {
				return new JSONObject().put("msg", 0);
			}
			User user = byTel.get(tel);
			if (user == null) {
				user = add(tel);
				user.type = r.get("type");
				user.imei = r.get("IMEI");
			}
			return new JSONObject().put("msg", 1).put("openid", user.openid);
		});
		server.on("User/changeUserBeTrue", r -> {
			User user = byTel.get(r.get("tel"));
			if (user == null) {
				return new JSONObject().put("msg", 2);
			}
			user.istrue = 1;
			return new JSONObject().put("msg", 1).put("openid", user.openid);
		});
		server.on("User/getUserInfoByOpenid", r -> {
			User user = byOpenid(r.get("openid"));
			if (user == null) {
				return new JSONObject().put("msg", 0);
			}
			return new JSONObject().put("data", new JSONObject().put("xingming", user.name).put("dianhua", user.tel)
					.put("jiaxiao", user.school).put("jianjie", user.jianjie).put("chexing", user.car).put("headpic", user.pic));
		});
	}

	/** Opens an account for a phone number. */
	public synchronized User add(String tel) {
		User user = new User();
		user.tel = tel;
		user.openid = "o" + (nextId++) + "x" + Integer.toHexString(tel.hashCode());
		byTel.put(tel, user);
		return user;
	}

	public synchronized User byOpenid(String openid) {
		for (User user : byTel.values()) {
			if (user.openid.equals(openid)) {
				return user;
			}
		}
		return null;
	}

	/** The account that a call names by its openid or, as the card screens send it, by its phone. */
	public User byOpenidOrTel(String key) {
		User user = byOpenid(key);
		return user != null ? user : byTel.get(key);
	}
}
