/*
 * Part of the backend stand-in (see StubServer): the student calls (students per coach with stage, pin and order, enquiries, search).
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class StudentCalls {

	/** One coach's student; jieduan is the stage "1".."4", "5" for graduated. */
	public static class Student {
		public int xid;
		public long addtime, top;
		public String openid, name = "", dianhua = "", jieduan = "1", beizhu = "", baomingtime = "", baomingfei = "", yishoukuan = "",
				chexing = "", shenfenzheng = "", ke2xueshi = "", ke3xueshi = "", beiyongshouji = "";
		public JSONArray kaoshishijian = new JSONArray();
	}

	/** An enquiry a student left for a coach on the web, with its messages. */
	public static class Enquiry {
		public int bid;
		public String openid, name, tel;
		public final List<String> liuyan = new ArrayList<String>();
	}

	/** Every student by xid. */
	public final Map<Integer, Student> students = new LinkedHashMap<Integer, Student>();
	/** The enquiries, oldest first. */
	public final List<Enquiry> enquiries = new ArrayList<Enquiry>();
	private static final String[] FIELDS = { "name", "dianhua", "jieduan", "beizhu", "baomingtime", "baomingfei", "yishoukuan", "chexing",
			"shenfenzheng", "ke2xueshi", "ke3xueshi", "beiyongshouji" };
	private final StubServer server;
	private int nextXid = 1, nextBid = 1;
	private long clock;

	StudentCalls(StubServer server) {
		this.server = server;
		server.on("Xueyuan/getZiXunListByOpenid", r -> {
			List<Enquiry> list = new ArrayList<Enquiry>();
			for (Enquiry e : enquiries) {
				if (e.openid.equals(r.get("openid"))) {
					list.add("desc".equals(r.get("order")) ? 0 : list.size(), e);
				}
			}
			JSONArray page = new JSONArray();
			for (Enquiry e : page(list, r)) {
				JSONArray liuyan = new JSONArray();
				for (String text : e.liuyan) {
					liuyan.put(new JSONObject().put("liuyan", text));
				}
				page.put(new JSONObject().put("bid", e.bid).put("name", e.name).put("tel", e.tel).put("liuyan", liuyan));
			}
			return new JSONObject().put("data", new JSONObject().put("Total", list.size()).put("returnData", page));
		});
		server.on("Xueyuan/getXueyuanList", r -> stage(r, (a, b) -> a.top != b.top ? Long.compare(b.top, a.top) : Integer.compare(a.xid, b.xid)));
		server.on("Xueyuan/reorderByAddtime", r -> stage(r, (a, b) -> Long.compare(b.addtime, a.addtime)));
		Collator pinyin = Collator.getInstance(Locale.CHINA);
		server.on("Xueyuan/reorderByPinyin", r -> stage(r, (a, b) -> pinyin.compare(a.name, b.name)));
		server.on("Xueyuan/searchXueyuan", r -> new JSONObject().put("data", json(find(
				s -> s.openid.equals(r.get("openid")) && (s.name.contains(r.get("keyword")) || s.dianhua.contains(r.get("keyword"))), null))));
		server.on("Xueyuan/changeJieduan", r -> {
			Student s = students.get(r.getInt("xid", 0));
			if (s == null) {
				return msg(0);
			}
			s.jieduan = r.get("jieduan");
			return msg(1);
		});
		server.on("Xueyuan/xueyuanZhiding", r -> {
			Student s = students.get(r.getInt("xid", 0));
			if (s == null) {
				return msg(0);
			}
			s.top = ++clock;
			return msg(1);
		});
		server.on("Xueyuan/deleteXueyuan", r -> msg(students.remove(r.getInt("xid", 0)) != null ? 1 : 0));
		server.on("Xueyuan/delZiXun", r -> msg(enquiries.removeIf(e -> e.bid == r.getInt("bid", 0)) ? 1 : 0));
		server.on("Xueyuan/addXueyuan", r -> {
			if (server.users.byOpenid(r.get("openid")) == null || r.get("name").length() == 0) {
				return msg(0);
			}
			fill(add(r.get("openid"), r.get("name"), r.get("dianhua"), r.get("jieduan")), r);
			return msg(1);
		});
		server.on("Xueyuan/updateXueyuan", r -> {
			Student s = students.get(r.getInt("xid", 0));
			if (s == null) {
				return msg(0);
			}
			fill(s, r);
			return msg(1);
		});
	}

	/** Adds a student for a coach, as the app's add form does. */
	public Student add(String openid, String name, String dianhua, String jieduan) {
		synchronized (server) {
			Student s = new Student();
			s.xid = nextXid++;
			s.addtime = ++clock;
			s.openid = openid;
			s.name = name;
			s.dianhua = dianhua;
			s.jieduan = jieduan;
			students.put(s.xid, s);
			return s;
		}
	}

	/** Adds an enquiry that a student sent a coach from the web. */
	public Enquiry addEnquiry(String openid, String name, String tel, String liuyan) {
		synchronized (server) {
			Enquiry e = new Enquiry();
			e.bid = nextBid++;
			e.openid = openid;
			e.name = name;
			e.tel = tel;
			e.liuyan.add(liuyan);
			enquiries.add(e);
			return e;
		}
	}

	private void fill(Student s, StubServer.Req r) throws Exception {
		for (String key : FIELDS) {
			Student.class.getField(key).set(s, r.get(key));
		}
		s.kaoshishijian = r.get("kaoshishijian").length() == 0 ? new JSONArray() : new JSONArray(r.get("kaoshishijian"));
	}

	/** One coach's students in one stage, sorted; a page of them when a pagesize is sent, with the stage's Total. */
	private JSONObject stage(StubServer.Req r, Comparator<Student> order) throws Exception {
		List<Student> list = find(s -> s.openid.equals(r.get("openid")) && s.jieduan.equals(r.get("jieduan")), order);
		return new JSONObject().put("Total", list.size()).put("data", json(page(list, r)));
	}

	private List<Student> find(Predicate<Student> which, Comparator<Student> order) {
		List<Student> list = new ArrayList<Student>();
		for (Student s : students.values()) {
			if (which.test(s)) {
				list.add(s);
			}
		}
		if (order != null) {
			list.sort(order);
		}
		return list;
	}

	private static <T> List<T> page(List<T> list, StubServer.Req r) {
		int size = r.getInt("pagesize", 0);
		if (size <= 0) {
			return list;
		}
		int from = Math.min((r.getInt("page", 1) - 1) * size, list.size());
		return list.subList(Math.max(from, 0), Math.min(from + size, list.size()));
	}

	private static JSONArray json(List<Student> list) throws Exception {
		JSONArray array = new JSONArray();
		for (Student s : list) {
			JSONObject o = new JSONObject().put("xid", s.xid).put("openid", s.openid).put("kaoshishijian", s.kaoshishijian);
			for (String key : FIELDS) {
				o.put(key, Student.class.getField(key).get(s));
			}
			array.put(o);
		}
		return array;
	}

	private static JSONObject msg(int msg) throws Exception {
		return new JSONObject().put("msg", msg);
	}
}
