/*
 * Part of the backend stand-in (see StubServer): the exam and article calls (exams by coach and date with their students, articles and submissions).
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamCalls {

	/** One exam of a coach; its students are kept by xid and read from the student store. */
	public static class Exam {
		public String kid, openid, kaoshiriqi, kemu, changdi, addtime;
		public List<Integer> xids = new ArrayList<Integer>();
	}

	/** One article: the platform's (openid "", verify "1") or a coach's submission with its review state (0 waiting, 1 passed, 2 rejected). */
	public static class Article {
		public int wid, zan, cai, liulanliang;
		public String openid, author, label, biaoti, miaoshu = "", logo = "", addtime, verify;
	}

	public final Map<String, Exam> exams = new LinkedHashMap<String, Exam>();
	/** The articles, oldest first. */
	public final List<Article> articles = new ArrayList<Article>();
	private final StubServer server;
	private int nextKid = 1, nextWid = 1;

	ExamCalls(StubServer server) {
		this.server = server;
		server.on("Kaoshi/getKaoshiListByMonth", r -> {
			String month = String.format("%04d-%02d-", r.getInt("year", 0), r.getInt("month", 0));
			List<Exam> list = new ArrayList<Exam>();
			for (Exam e : exams.values()) {
				if (e.openid.equals(r.get("openid")) && e.kaoshiriqi.startsWith(month)) {
					list.add(e);
				}
			}
			list.sort((a, b) -> a.kaoshiriqi.compareTo(b.kaoshiriqi));
			JSONArray data = new JSONArray();
			for (Exam e : list) {
				data.put(new JSONObject().put("kid", e.kid).put("date", e.kaoshiriqi).put("kemu", e.kemu).put("xueyuanlist", students(e).length()));
			}
			return new JSONObject().put("data", data);
		});
		server.on("Kaoshi/getKaoshiByDate", r -> {
			JSONArray data = new JSONArray();
			for (Exam e : exams.values()) {
				if (e.openid.equals(r.get("openid")) && e.kaoshiriqi.equals(r.get("date"))) {
					data.put(new JSONObject().put("kid", e.kid).put("openid", e.openid).put("kaoshiriqi", e.kaoshiriqi).put("kemu", e.kemu)
							.put("changdi", e.changdi).put("xueyuanlist", students(e)));
				}
			}
			return new JSONObject().put("data", data);
		});
		server.on("Kaoshi/getKaoshiinfo", r -> {
			Exam e = exams.get(r.get("kid"));
			if (e == null) {
				return msg("0");
			}
			return new JSONObject().put("data", new JSONObject().put("kid", e.kid).put("openid", e.openid).put("kaoshiriqi", e.kaoshiriqi)
					.put("kemu", e.kemu).put("xueyuanlist", students(e)).put("addtime", e.addtime).put("changdi", e.changdi));
		});
		server.on("Kaoshi/addKaoshi", r -> {
			List<Integer> xids = xids(r.get("xueyuanlist"));
			if (xids == null || server.users.byOpenid(r.get("openid")) == null || r.get("kaoshiriqi").length() == 0) {
				return msg("0");
			}
			set(addExam(r.get("openid"), null, null, null), r, xids);
			return msg("1");
		});
		server.on("Kaoshi/updateKaoshiinfo", r -> {
			Exam e = exams.get(r.get("kid"));
			List<Integer> xids = xids(r.get("xueyuanlist"));
			if (e == null || xids == null) {
				return msg("0");
			}
			set(e, r, xids);
			return msg("1");
		});
		server.on("Kaoshi/delKaoshiinfo", r -> msg(exams.remove(r.get("kid")) != null ? "1" : "2"));

		server.on("JK/getWenZhangList", r -> {
			List<Article> list = new ArrayList<Article>();
			for (Article a : articles) {
				if ("1".equals(a.verify)) {
					list.add(0, a);
				}
			}
			JSONArray page = new JSONArray();
			for (Article a : page(list, r)) {
				page.put(article(a).put("iszan", "0").put("iscai", "0"));
			}
			return new JSONObject().put("Total", list.size()).put("returnData", page);
		});
		server.on("JK/getWenZhangListByOpenid", r -> {
			List<Article> list = new ArrayList<Article>();
			for (Article a : articles) {
				if (a.openid.equals(r.get("openid"))) {
					list.add(0, a);
				}
			}
			JSONArray page = new JSONArray();
			for (Article a : page(list, r)) {
				page.put(article(a).put("verify", a.verify).put("editurl", server.url() + "cms.php/Wenzhang/edit/wid/" + a.wid));
			}
			return new JSONObject().put("Total", list.size()).put("returnData", page);
		});
		server.on("JK/wenzhang_del", r -> msg(articles.removeIf(a -> a.wid == r.getInt("wid", 0)) ? "1" : "0"));
		server.on("Wenzhang/show", r -> html(r, true));
		server.on("Wenzhang/edit", r -> html(r, false));
	}

	/** Adds an exam for a coach, as the app's add form does. */
	public Exam addExam(String openid, String kaoshiriqi, String kemu, String changdi, Integer... xids) {
		synchronized (server) {
			Exam e = new Exam();
			e.kid = String.valueOf(nextKid++);
			e.openid = openid;
			e.kaoshiriqi = kaoshiriqi;
			e.kemu = kemu;
			e.changdi = changdi;
			e.addtime = now();
			e.xids = new ArrayList<Integer>(Arrays.asList(xids));
			exams.put(e.kid, e);
			return e;
		}
	}

	/** Adds an article: the platform's when openid is "", else a coach's submission in the given review state. */
	public Article addArticle(String openid, String author, String biaoti, String label, String verify) {
		synchronized (server) {
			Article a = new Article();
			a.wid = nextWid++;
			a.openid = openid;
			a.author = author;
			a.biaoti = biaoti;
			a.label = label;
			a.verify = verify;
			a.addtime = now();
			articles.add(a);
			return a;
		}
	}

	private void set(Exam e, StubServer.Req r, List<Integer> xids) {
		e.kaoshiriqi = r.get("kaoshiriqi");
		e.kemu = r.get("kemu");
		e.changdi = r.get("changdi");
		e.xids = xids;
	}

	/** The xids of a student list as the app sends it ("" for none), or null when it is not one. */
	private static List<Integer> xids(String json) {
		List<Integer> xids = new ArrayList<Integer>();
		try {
			JSONArray array = new JSONArray(json.length() == 0 ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				xids.add(Integer.parseInt(array.getJSONObject(i).get("xid").toString()));
			}
		} catch (Exception e) {
			return null;
		}
		return xids;
	}

	/** The exam's students that still exist, as the student store holds them now. */
	private JSONArray students(Exam e) throws Exception {
		JSONArray array = new JSONArray();
		for (int xid : e.xids) {
			StudentCalls.Student s = server.student.students.get(xid);
			if (s != null) {
				array.put(new JSONObject().put("xid", String.valueOf(xid)).put("name", s.name).put("dianhua", s.dianhua).put("beizhu", s.beizhu));
			}
		}
		return array;
	}

	private JSONObject article(Article a) throws Exception {
		return new JSONObject().put("wid", String.valueOf(a.wid)).put("addtime", a.addtime).put("zan", String.valueOf(a.zan))
				.put("cai", String.valueOf(a.cai)).put("author", a.author).put("lable", a.label).put("biaoti", a.biaoti)
				.put("liulanliang", String.valueOf(a.liulanliang)).put("logo", a.logo).put("miaoshu", a.miaoshu)
				.put("url", server.url() + "cms.php/Wenzhang/show/wid/" + a.wid);
	}

	/** The article's web page; reading it (not editing) counts a view. */
	private String html(StubServer.Req r, boolean read) {
		for (Article a : articles) {
			if (a.wid == r.getInt("wid", 0)) {
				if (read) {
					a.liulanliang++;
				}
				return "<html><body><h1>" + a.biaoti + "</h1><p>" + a.author + "</p><p>" + a.miaoshu + "</p></body></html>";
			}
		}
		return null;
	}

	private static <T> List<T> page(List<T> list, StubServer.Req r) {
		int size = r.getInt("pagesize", 10);
		int from = Math.min(Math.max(r.getInt("page", 1) - 1, 0) * size, list.size());
		return list.subList(from, Math.min(from + size, list.size()));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject msg(String msg) throws Exception {
		return new JSONObject().put("msg", msg);
	}
}
