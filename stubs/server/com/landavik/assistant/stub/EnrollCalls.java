/*
 * Part of the backend stand-in (see StubServer): the enrolment calls (coach card, class styles, card photos, red packets, share setting, enrolment channels, banner).
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EnrollCalls {

	/** One coach's card, keyed by phone. The head photo is the account's (UserCalls.User.pic). */
	public static class Card {
		public int mid;
		public String tel, name = "", school = "", place = "", fanwei = "", tese = "", jianjie = "", addtime;
		/** {id, classname, cartype, price} */
		public final List<JSONObject> banxing = new ArrayList<JSONObject>();
		/** {id, url} */
		public final List<JSONObject> carimg = new ArrayList<JSONObject>(), placeimg = new ArrayList<JSONObject>();
	}

	/** One red packet: status 1 open, 2 cancelled. */
	public static class Packet {
		public int hid, shuliang, status = 1;
		public String tel, mingcheng, jine, youxiaoqi, banxing, chexing, jiage, addtime;
		/** {name, tel, addtime, jine} */
		public final List<JSONObject> claims = new ArrayList<JSONObject>();
	}

	public final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	public final List<Packet> packets = new ArrayList<Packet>();
	/** What a coach's share shows: 1 the card, 2 the red packet. */
	public final Map<String, Integer> shezhi = new HashMap<String, Integer>();
	/** The platform's enrolment channels: {name, logo, url}. */
	public final List<JSONObject> channels = new ArrayList<JSONObject>();
	/** The platform's banner picture on the enrolment tab. */
	public String adUrl = "";
	private final StubServer server;
	private int nextId = 1;

	EnrollCalls(StubServer server) {
		this.server = server;
		server.on("User/getADUrl", r -> new JSONObject().put("msg", 1).put("url", adUrl));
		server.on("Zhaosheng/getZhaoshengList", r -> new JSONObject().put("msg", 1)
				.put("data", new JSONObject().put("items", new JSONArray(channels))));
		server.on("User/createUser", r -> {
			String tel = r.get("tel");
			if (tel.length() > 0 && !cards.containsKey(tel)) {
				Card c = new Card();
				c.mid = nextId++;
				c.tel = tel;
				c.addtime = now();
				cards.put(tel, c);
			}
			return msg(tel.length() > 0 ? 1 : 0);
		});
		server.on("Mingpian/getMingpianInfo", r -> {
			Card c = cards.get(r.get("tel"));
			if (c == null) {
				return msg(0);
			}
			JSONObject data = head(c).put("changdi", c.place).put("tese", c.tese).put("jianjie", c.jianjie)
					.put("addtime", c.addtime).put("shareinfo", c.name + "教练（" + c.school + "）的微信名片，电话" + c.tel)
					.put("banxing", new JSONArray(c.banxing)).put("carimg", new JSONArray(c.carimg))
					.put("placeimg", new JSONArray(c.placeimg));
			return msg(1).put("data", data);
		});
		server.on("Mingpian/updateInfo", r -> {
			Card c = cards.get(r.get("tel"));
			if (c == null) {
				return msg(0);
			}
			c.name = r.get("name");
			c.school = r.get("jiaxiao");
			c.place = r.get("place");
			c.fanwei = r.get("fanwei");
			c.tese = r.get("tese");
			c.jianjie = r.get("jianjie");
			return msg(1);
		});
		server.on("Mingpian/addBanxing", r -> {
			Card c = cards.get(r.get("tel"));
			if (c == null) {
				return msg(0);
			}
			int id = nextId++;
			c.banxing.add(new JSONObject().put("id", id).put("classname", r.get("classname"))
					.put("cartype", r.get("cartype")).put("price", r.get("price")));
			return msg(1).put("data", id);
		});
		server.on("Mingpian/delBanxing", r -> msg(remove(r, "banxing")));
		server.on("Mingpian/addCarImg", r -> msg(addImage(r, "carimg")));
		server.on("Mingpian/addPlaceImg", r -> msg(addImage(r, "placeimg")));
		server.on("Mingpian/delCarImg", r -> msg(remove(r, "carimg")));
		server.on("Mingpian/delPlaceImg", r -> msg(remove(r, "placeimg")));
		server.on("Hongbao/getLastHongbao", r -> {
			Card c = cards.get(r.get("tel"));
			if (c == null) {
				return msg(2);
			}
			Packet p = open(c.tel);
			if (p == null) {
				return msg(c.name.isEmpty() || c.school.isEmpty() || c.fanwei.isEmpty() ? 3 : 0);
			}
			String pic = head(c).getString("headpic");
			return msg(1).put("data", packet(p)).put("mingpian", head(c)).put("hongbaopic", pic).put("shareinfo",
					c.name + "教练（" + c.school + "）的学车红包：" + p.mingcheng + "，" + p.jine + "元");
		});
		server.on("Hongbao/addHongbao", r -> msg(addPacket(r, r.get("tel"))));
		server.on("Hongbao/addHongbao_Init", r -> {
			Card c = cards.get(r.get("dianhua"));
			if (c == null) {
				return msg(0);
			}
			c.name = r.get("xingming");
			c.school = r.get("jiaxiao");
			c.fanwei = r.get("zhaoshengfanwei");
			return msg(addPacket(r, c.tel));
		});
		server.on("Hongbao/delHongbao", r -> {
			Packet p = open(r.get("tel"));
			if (p == null) {
				return msg(0);
			}
			p.status = 2;
			return msg(1);
		});
		server.on("Hongbao/getHongbaolist", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = packets.size() - 1; i >= 0; i--) {
				if (packets.get(i).tel.equals(r.get("tel"))) {
					list.add(packet(packets.get(i)));
				}
			}
			return new JSONObject().put("msg", 1).put("Total", list.size())
					.put("data", new JSONObject().put("returnData", page(list, r)));
		});
		server.on("Hongbao/baomingListsHongbao", r -> {
			Packet p = byHid(r.getInt("hid", 0));
			List<JSONObject> list = p == null ? new ArrayList<JSONObject>() : p.claims;
			return new JSONObject().put("msg", 1).put("Total", list.size())
					.put("SN", p == null ? "" : String.format("HB%06d", p.hid)).put("data", page(list, r));
		});
		server.on("User/getShezhiByTel", r -> msg(1).put("data", setting(r.get("tel"))));
		server.on("User/setShezhi", r -> {
			String tel = r.get("tel");
			int to = r.getInt("shezhi", 0);
			Card c = cards.get(tel);
			if (tel.isEmpty() || (to != 1 && to != 2)) {
				return msg(0);
			}
			if (to == setting(tel)) {
				return msg(2);
			}
			if (to == 1 ? c == null : open(tel) == null) {
				return msg(3);
			}
			if (c.name.isEmpty() || c.school.isEmpty() || c.fanwei.isEmpty() || to == 1 && (c.place.isEmpty()
					|| c.tese.isEmpty() || c.jianjie.isEmpty() || c.carimg.isEmpty() || c.placeimg.isEmpty())) {
				return msg(4);
			}
			shezhi.put(tel, to);
			return msg(1);
		});
	}

	/** Whether the coach with this phone has a card. */
	public boolean hasCard(String tel) {
		synchronized (server) {
			return cards.containsKey(tel);
		}
	}

	/** A student claims a packet on the web; false when it is cancelled or all claimed. */
	public boolean addClaim(int hid, String name, String tel) throws JSONException {
		synchronized (server) {
			Packet p = byHid(hid);
			if (p == null || p.status != 1 || p.claims.size() >= p.shuliang) {
				return false;
			}
			p.claims.add(new JSONObject().put("name", name).put("tel", tel).put("addtime", now()).put("jine", p.jine));
			return true;
		}
	}

	/** The platform adds an enrolment channel. */
	public void addChannel(String name, String logo, String url) throws JSONException {
		synchronized (server) {
			channels.add(new JSONObject().put("name", name).put("logo", logo).put("url", url));
		}
	}

	private static JSONObject msg(int msg) throws JSONException {
		return new JSONObject().put("msg", msg);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private int setting(String tel) {
		Integer s = shezhi.get(tel);
		return s == null ? 1 : s;
	}

	private JSONObject head(Card c) throws JSONException {
		UserCalls.User u = server.users.byOpenidOrTel(c.tel);
		return new JSONObject().put("mid", c.mid).put("openid", u == null ? "" : u.openid)
				.put("headpic", u == null ? "" : u.pic).put("xingming", c.name).put("dianhua", c.tel)
				.put("jiaxiao", c.school).put("zhaoshengfanwei", c.fanwei);
	}

	private List<JSONObject> list(Card c, String kind) {
		return kind.equals("banxing") ? c.banxing : kind.equals("carimg") ? c.carimg : c.placeimg;
	}

	private int addImage(StubServer.Req r, String kind) throws JSONException {
		Card c = cards.get(r.get("tel"));
		if (c == null || r.get("img_base64").isEmpty()) {
			return 0;
		}
		list(c, kind).add(new JSONObject().put("id", nextId++).put("url", server.storeImage(r.get("img_base64"))));
		return 1;
	}

	private int remove(StubServer.Req r, String kind) {
		Card c = cards.get(r.get("tel"));
		if (c != null) {
			for (JSONObject o : list(c, kind)) {
				if (o.optInt("id") == r.getInt("id", -1)) {
					list(c, kind).remove(o);
					return 1;
				}
			}
		}
		return 0;
	}

	private int addPacket(StubServer.Req r, String tel) {
		if (!cards.containsKey(tel)) {
			return 0;
		}
		Packet p = new Packet();
		p.hid = nextId++;
		p.tel = tel;
		p.mingcheng = r.get("mingcheng");
		p.jine = r.get("jine");
		p.shuliang = r.getInt("shuliang", 0);
		p.youxiaoqi = r.get("youxiaoqi");
		p.banxing = r.get("banxing");
		p.chexing = r.get("chexing");
		p.jiage = r.get("jiage");
		p.addtime = now();
		packets.add(p);
		return 1;
	}

	/** The coach's latest open packet, or null. */
	private Packet open(String tel) {
		for (int i = packets.size() - 1; i >= 0; i--) {
			if (packets.get(i).tel.equals(tel) && packets.get(i).status == 1) {
				return packets.get(i);
			}
		}
		return null;
	}

	private Packet byHid(int hid) {
		for (Packet p : packets) {
			if (p.hid == hid) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject packet(Packet p) throws JSONException {
		return new JSONObject().put("hid", p.hid).put("mingcheng", p.mingcheng).put("shuliang", p.shuliang)
				.put("youxiaoqi", p.youxiaoqi).put("jine", p.jine).put("jiage", p.jiage).put("banxing", p.banxing)
				.put("chexing", p.chexing).put("addtime", p.addtime).put("status", p.status)
				.put("yilingqu", p.claims.size());
	}

	private static JSONArray page(List<JSONObject> all, StubServer.Req r) {
		int size = r.getInt("pagesize", 10), from = (r.getInt("page", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
			page.put(all.get(i));
		}
		return page;
	}
}
