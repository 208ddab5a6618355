/*
 * Part of the backend stand-in (see StubServer): the home, mine and message calls (profile, shares, messages, version, location, phone change).
 */
package com.landavik.assistant.stub;

import com.landavik.assistant.stub.UserCalls.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineCalls {

	/** The back office's messages, newest first, as the message list shows them. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** The last position each coach sent, by openid: {lat, lng}. */
	public final Map<String, double[]> locations = new LinkedHashMap<String, double[]>();
	/** The version offered; 0 offers the installed one (the manifest's versionCode), so no update shows. */
	public int versionCode;
	/** 1 makes the offered version a forced update. */
	public int forced;
	public String updateText = "";
	private final StubServer server;
	private final Random random = new Random();

	MineCalls(StubServer server) {
		this.server = server;
		server.on("User/updateJiaxiaoXingming", r -> {
			User user = server.users.byOpenid(r.get("openid"));
			if (user == null) {
				return new JSONObject().put("msg", 3);
			}
			if (r.get("xingming").length() == 0 || r.get("jiaxiao").length() == 0) {
				return new JSONObject().put("msg", 0);
			}
			user.name = r.get("xingming");
			user.school = r.get("jiaxiao");
			return new JSONObject().put("msg", 1);
		});
		server.on("User/changeUserInfoByOpenid", r -> {
			User user = server.users.byOpenid(r.get("openid"));
			if (user == null) {
				return new JSONObject().put("msg", 3);
			}
			if (r.get("xingming").length() == 0) {
				return new JSONObject().put("msg", 0);
			}
			user.name = r.get("xingming");
			user.school = r.get("jiaxiao");
			user.car = r.get("chexing");
			user.jianjie = r.get("jianjie");
			return new JSONObject().put("msg", 1);
		});
		server.on("User/addHeadImg", r -> {
			User user = server.users.byOpenidOrTel(r.get("openid"));
			if (user == null || r.get("img_base64").length() == 0) {
				return new JSONObject().put("msg", 0);
			}
			user.pic = server.storeImage(r.get("img_base64"));
			return new JSONObject().put("msg", 1);
		});
		server.on("User/yaoqingXY", r -> {
			User user = server.users.byOpenid(r.get("openid"));
			if (user == null) {
				return new JSONObject().put("msg", 0);
			}
			if (!server.enroll.hasCard(user.tel)) {
				return new JSONObject().put("msg", 2);
			}
			return share(user, user.name + "教练的名片", user.school + " " + user.jianjie, server.url() + "mingpian/" + user.tel);
		});
		server.on("User/yaoqingJL", r -> {
			User user = server.users.byOpenid(r.get("openid"));
			if (user == null) {
				return new JSONObject().put("msg", 0);
			}
			return share(user, "教练助手", user.name + "邀请你一起用教练助手管理学员、招生", server.url() + "yaoqing/" + user.openid);
		});
		server.on("JK/getXiaoxiList", r -> {
			int size = r.getInt("pageSize", 10);
			int from = Math.min((r.getInt("page", 1) - 1) * size, messages.size());
			return new JSONObject().put("Total", messages.size())
					.put("returnData", new JSONArray(messages.subList(from, Math.min(from + size, messages.size()))));
		});
		server.on("Banben/getVersion", r -> {
			int code = versionCode;
			if (code == 0) {
				Matcher m = Pattern.compile("versionCode=\"(\\d+)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8"));
				m.find();
				code = Integer.parseInt(m.group(1));
			}
			return new JSONObject().put("data", new JSONObject().put("banbenid", code).put("banbenhao", "" + code)
					.put("downurl", server.url() + "Banben/download/versioncode/" + code).put("versioncode", code)
					.put("gengxinneirong", updateText).put("versionname", "" + code).put("isqiangzhiupdateapp", forced));
		});
		server.on("Banben/download", r -> "assistant versioncode " + r.get("versioncode"));
		server.on("User/updateLocal", r -> {
			if (server.users.byOpenid(r.get("openid")) == null) {
				return new JSONObject().put("msg", 0);
			}
			locations.put(r.get("openid"), new double[] { Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")) });
			return new JSONObject().put("msg", 1);
		});
		server.on("User/changeTel_sendSMS", r -> {
			String tel = r.get("tel");
			if (server.users.byTel.containsKey(tel)) {
				return new JSONObject().put("msg", 0);
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			server.users.codes.put(tel, code);
			return new JSONObject().put("msg", 1).put("yzm", code);
		});
		server.on("User/resetTel_MS", r -> {
			User user = server.users.byOpenid(r.get("openid"));
			String tel = r.get("tel_new");
			if (user == null) {
				return new JSONObject().put("msg", 3);
			}
			if (tel.length() != 11 || server.users.byTel.containsKey(tel)) {
				return new JSONObject().put("msg", 0);
			}
			server.users.byTel.remove(user.tel);
			user.tel = tel;
			server.users.byTel.put(tel, user);
			return new JSONObject().put("msg", 1);
		});
	}

	/** Adds one message from the back office, as the newest. */
	public JSONObject addMessage(String title, String url) throws JSONException {
		JSONObject message = new JSONObject().put("biaoti", title).put("url", url)
				.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		synchronized (server) {
			messages.add(0, message);
		}
		return message;
	}

	private static JSONObject share(User user, String title, String disc, String url) throws JSONException {
		return new JSONObject().put("msg", 1).put("thumb", user.pic).put("title", title).put("disc", disc).put("url", url);
	}
}
