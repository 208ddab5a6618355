/*
 * Part of the backend stand-in (see StubServer): the order-taking calls (orders pushed to the coaches and grabbed
 * by them, grab records, history, evaluations, trial lessons, course packages and their options, account and cash
 * requests). PushServer sends the orders kept here over the order-push socket.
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

public class OrderCalls {

	/** One choice of a course package: a licence class, a class type or a meal (with its description lines). */
	public static class Option {
		public final String name, instruction;
		public final List<String> description;

		Option(String name, String instruction, String... description) {
			this.name = name;
			this.instruction = instruction;
			this.description = Arrays.asList(description);
		}
	}

	/** A student's order: pushed to the coaches until one grabs it (coach is then the grabber's openid). */
	public static class Order {
		public int id;
		public String student, tel, headpic = "", message, cityid, district, license, classtype, meal, price;
		public String status = "pending", coach;
		public long addtime, deadline;
	}

	/** A course package of a coach. */
	public static class Curriculum {
		public int id;
		public String openid, name, price, priceOld, license, classtype, meal, districtid, regionid;
	}

	/** A student's evaluation of a coach. */
	public static class Evaluation {
		public String name, headpic, score, text, addtime;
	}

	/** A trial lesson booked with a coach: "unpayed", "payed" or "end". */
	public static class Trial {
		public int tid, coachid, studentid;
		public String openid, name, tel, headpic = "", license, classtype, meal, status, addtime;
	}

	/** A cash request. */
	public static class Reflect {
		public int id, coachid, money, lessmoney;
		public String account, payee, status = "checking", addtime;
	}

	/** A coach's account: the balance that can be drawn, the money locked by cash requests, and the requests. */
	public static class Account {
		public int lessmoney, lockedmoney;
		public final List<Reflect> reflects = new ArrayList<Reflect>();
	}

	/** The course-package options by id, and the names of their sections. */
	public final Map<String, Option> licenses = new LinkedHashMap<String, Option>();
	public final Map<String, Option> classtypes = new LinkedHashMap<String, Option>();
	public final Map<String, Option> meals = new LinkedHashMap<String, Option>();
	static final String LICENSE = "驾考类型", CLASSTYPE = "班别", MEAL = "套餐";

	public final List<Order> orders = new ArrayList<Order>();
	public final List<Curriculum> curricula = new ArrayList<Curriculum>();
	public final Map<String, List<Evaluation>> evaluations = new LinkedHashMap<String, List<Evaluation>>();
	public final List<Trial> trials = new ArrayList<Trial>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** The order-push socket, started and stopped with the server. */
	public final PushServer push;
	private final StubServer server;
	private int nextId = 1;

	OrderCalls(StubServer server) {
		this.server = server;
		push = new PushServer(server, this);
		licenses.put("1", new Option("C1", "手动挡小型汽车"));
		licenses.put("2", new Option("C2", "自动挡小型汽车"));
		licenses.put("3", new Option("B2", "大型货车"));
		classtypes.put("1", new Option("普通班", "周一至周五练车"));
		classtypes.put("2", new Option("周末班", "周六周日练车"));
		classtypes.put("3", new Option("VIP班", "一人一车，随到随学"));
		meals.put("1", new Option("基础套餐", "只含培训费", "科目二培训", "科目三培训"));
		meals.put("2", new Option("全包套餐", "含考试费和补考费", "科目二培训", "科目三培训", "考试费", "补考费"));

		server.on("Order/getRobList", r -> page(grabbed(r.get("openid")), r, o -> new JSONObject()
				.put("studentname", o.student).put("studentheadpic", o.headpic).put("studenttel", o.tel)
				.put("orderaddtime", time(o.addtime)).put("message", o.message == null ? JSONObject.NULL : o.message)
				.put("searchinfo", condition(o).put("region", region(o)))));
		server.on("Order/getHisOrderList", r -> page(grabbed(r.get("openid")), r, o -> new JSONObject()
				.put("curriculumname", meals.get(o.meal).name).put("price", o.price).put("studentname", o.student)
				.put("studentheadpic", o.headpic).put("studenttel", o.tel).put("orderaddtime", time(o.addtime))
				.put("status", o.status).put("orderid", String.valueOf(o.id))));
		server.on("Order/getOrderInfo", r -> {
			Order o = order(r.getInt("orderid", 0));
			if (o == null) {
				return new JSONObject().put("msg", "fail");
			}
			VerifyCalls.City city = city(o.cityid);
			Option meal = meals.get(o.meal);
			return new JSONObject().put("obj", new JSONObject().put("studentname", o.student)
					.put("studentheadpic", o.headpic).put("studenttel", o.tel).put("orderaddtime", time(o.addtime))
					.put("price", o.price).put("status", o.status).put("remark", o.message)
					.put("region_city", city.name).put("region_district", city.districts.get(o.district))
					.put("curriculuattr", new JSONObject()
							.put("license", new JSONObject().put("name", LICENSE).put("value", licenses.get(o.license).name))
							.put("classtype", new JSONObject().put("name", CLASSTYPE).put("value", classtypes.get(o.classtype).name))
							.put("meal", new JSONObject().put("name", MEAL).put("value", meal.name)
									.put("description", new JSONArray(meal.description)))));
		});
		server.on("Order/getEvaluateByOpenid", r -> page(evaluations(r.get("openid")), r, e -> new JSONObject()
				.put("score", e.score).put("addtime", e.addtime).put("evaluate", e.text)
				.put("stu_headpic", e.headpic).put("stu_name", e.name)));

		server.on("Trycoach/getTrycoachlist", r -> {
			List<Trial> list = new ArrayList<Trial>();
			for (int i = trials.size() - 1; i >= 0; i--) {
				if (trials.get(i).openid.equals(r.get("openid"))) {
					list.add(trials.get(i));
				}
			}
			JSONObject obj = page(list, r, t -> new JSONObject().put("studentheadpic", t.headpic)
					.put("studentname", t.name).put("addtime", t.addtime).put("studenttel", t.tel).put("status", t.status)
					.put("curriculumattr", new JSONObject()
							.put("license", new JSONObject().put("value", licenses.get(t.license).name))
							.put("classtype", new JSONObject().put("value", classtypes.get(t.classtype).name))
							.put("meal", new JSONObject().put("value", meals.get(t.meal).name)))
					.put("tid", t.tid).put("coachid", t.coachid).put("studentid", t.studentid)).getJSONObject("obj");
			return new JSONObject().put("Total", obj.remove("Total")).put("obj", obj);
		});
		server.on("Trycoach/endTryCoach", r -> {
			for (Trial t : trials) {
				if (t.tid == r.getInt("tid", 0) && t.coachid == r.getInt("coachid", 0) && t.studentid == r.getInt("studentid", 0)) {
					t.status = "end";
					return new JSONObject().put("code", 1);
				}
			}
			return new JSONObject().put("code", 0);
		});

		server.on("Curriculum/getDefaultReagionInfo", r -> {
			VerifyCalls.Coach coach = server.verify.coach(r.get("openid"));
			VerifyCalls.City city = coach == null ? null : city(coach.data.get("cityid"));
			if (city == null) {
				return new JSONObject().put("msg", "fail");
			}
			String district = coach.data.get("district");
			return new JSONObject().put("obj", new JSONObject().put("region", city.regionid).put("cityid", city.id)
					.put("cityname", city.name).put("district", district).put("districtname", city.districts.get(district)));
		});
		server.on("Curriculum/addCurriculum", r -> {
			if (server.users.byOpenid(r.get("openid")) == null) {
				return new JSONObject().put("msg", "fail");
			}
			Curriculum c = new Curriculum();
			c.id = nextId++;
			c.openid = r.get("openid");
			c.priceOld = r.get("price_old");
			fill(c, r);
			curricula.add(c);
			server.verify.setStep(c.openid, "push");
			return new JSONObject().put("msg", "success");
		});
		server.on("Curriculum/saveCurriculum", r -> {
			Curriculum c = curriculum(r.getInt("curriculumid", 0));
			if (c == null || Arrays.asList(c.license, c.classtype, c.meal, c.price, c.name, c.districtid, c.regionid).equals(Arrays.asList(
					r.get("license"), r.get("classtype"), r.get("meal"), r.get("price"), r.get("name"), r.get("districtid"), r.get("regionid")))) {
				return new JSONObject().put("msg", "fail");
			}
			fill(c, r);
			return new JSONObject().put("msg", "success");
		});
		server.on("Curriculum/getCurriculumListByOpenid", r -> {
			JSONArray list = new JSONArray();
			for (Curriculum c : curricula) {
				if (c.openid.equals(r.get("openid"))) {
					list.put(new JSONObject().put("cu_name", c.name).put("price", c.price).put("cu_id", String.valueOf(c.id))
							.put("region_district", cityOfDistrict(c.districtid).districts.get(c.districtid))
							.put("cu_lab", new JSONObject()
									.put("classtype", new JSONObject().put("value", classtypes.get(c.classtype).name))
									.put("license", new JSONObject().put("value", licenses.get(c.license).name))
									.put("meal", new JSONObject().put("value", meals.get(c.meal).name))));
				}
			}
			return new JSONObject().put("obj", list);
		});
		server.on("Curriculum/delCurriculumById", r -> new JSONObject().put("msg",
				curricula.remove(curriculum(r.getInt("curriculumid", 0))) ? "success" : "fail"));
		server.on("Curriculum/getCurriculumInfoById", r -> {
			Curriculum c = curriculum(r.getInt("curriculumid", 0));
			if (c == null) {
				return new JSONObject().put("msg", "fail");
			}
			VerifyCalls.City city = cityOfDistrict(c.districtid);
			return new JSONObject().put("obj", new JSONObject().put("city", city.name).put("county", city.districts.get(c.districtid))
					.put("price", c.price).put("price_old", c.priceOld).put("name", c.name).put("cityid", city.id)
					.put("districtid", c.districtid).put("cu_lab", new JSONObject()
							.put("classtype", new JSONObject().put("key", Integer.parseInt(c.classtype)))
							.put("license", new JSONObject().put("key", Integer.parseInt(c.license)))
							.put("meal", new JSONObject().put("key", Integer.parseInt(c.meal)))));
		});

		server.on("Reflect/getAccount", r -> {
			Account a = account(r.get("openid"));
			return new JSONObject().put("obj", new JSONObject().put("lessmoney", String.valueOf(a.lessmoney))
					.put("lockedmoney", String.valueOf(a.lockedmoney)));
		});
		server.on("Reflect/addReflect", r -> {
			Account a = account(r.get("openid"));
			int money = r.getInt("money", 0);
			if (server.users.byOpenid(r.get("openid")) == null || money <= 0 || money > a.lessmoney) {
				return new JSONObject().put("msg", "fail");
			}
			a.lessmoney -= money;
			a.lockedmoney += money;
			Reflect f = new Reflect();
			f.id = nextId++;
			f.coachid = coachId(r.get("openid"));
			f.account = r.get("account");
			f.money = money;
			f.lessmoney = a.lessmoney;
			f.payee = r.get("payee");
			f.addtime = time(now());
			a.reflects.add(0, f);
			return new JSONObject().put("msg", "success");
		});
		server.on("Reflect/getReflectList", r -> page(account(r.get("openid")).reflects, r, f -> new JSONObject()
				.put("id", String.valueOf(f.id)).put("coachid", String.valueOf(f.coachid)).put("account", f.account)
				.put("money", String.valueOf(f.money)).put("lessmoney", String.valueOf(f.lessmoney)).put("status", f.status)
				.put("payee", f.payee).put("remark", "").put("addtime", f.addtime).put("isdel", "0")));
	}

	/** Puts the package options under every region of the cities VerifyCalls keeps (getDistrictByCityid answers them). */
	void addOptions(VerifyCalls verify) {
		try {
			JSONObject region = new JSONObject().put("license", section(LICENSE, licenses)).put("classtype", section(CLASSTYPE, classtypes))
					.put("meal", section(MEAL, meals));
			for (VerifyCalls.City city : verify.cities.values()) {
				verify.regionOptions.put(city.regionid, region);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject section(String name, Map<String, Option> options) throws Exception {
		JSONObject value = new JSONObject();
		for (Map.Entry<String, Option> e : options.entrySet()) {
			JSONObject o = new JSONObject().put("name", e.getValue().name).put("instruction", e.getValue().instruction);
			value.put(e.getKey(), MEAL.equals(name) ? o.put("description", new JSONArray(e.getValue().description)) : o);
		}
		return new JSONObject().put("name", name).put("value", value);
	}

	/** A student places an order (option ids as keys of the option maps); it is pushed to the coaches logged in. */
	public Order addOrder(String student, String tel, String cityid, String district, String license, String classtype, String meal,
			String price, String message) {
		Order o = new Order();
		synchronized (server) {
			o.id = nextId++;
			o.student = student;
			o.tel = tel;
			o.cityid = cityid;
			o.district = district;
			o.license = license;
			o.classtype = classtype;
			o.meal = meal;
			o.price = price;
			o.message = message;
			o.addtime = now();
			o.deadline = o.addtime + 2 * 3600;
			orders.add(o);
		}
		push.pushNew(o);
		return o;
	}

	/** The student cancels an order; the coaches logged in are told. */
	public void cancelOrder(int id) {
		synchronized (server) {
			order(id).status = "cancle";
		}
		push.cancelled(id);
	}

	/** The order's state changes (paid: "payment", finished: "success", ...). */
	public void setStatus(int id, String status) {
		synchronized (server) {
			order(id).status = status;
		}
	}

	/** A student evaluates a coach. */
	public Evaluation addEvaluation(String openid, String student, String score, String text) {
		Evaluation e = new Evaluation();
		e.name = student;
		e.headpic = "";
		e.score = score;
		e.text = text;
		e.addtime = time(now());
		synchronized (server) {
			evaluations(openid).add(0, e);
		}
		return e;
	}

	/** A student books a trial lesson with a coach (option ids as keys of the option maps). */
	public Trial addTrial(String openid, String student, String tel, String license, String classtype, String meal, String status) {
		Trial t = new Trial();
		synchronized (server) {
			t.tid = nextId++;
			t.studentid = nextId++;
			t.coachid = coachId(openid);
			t.openid = openid;
			t.name = student;
			t.tel = tel;
			t.license = license;
			t.classtype = classtype;
			t.meal = meal;
			t.status = status;
			t.addtime = time(now());
			trials.add(t);
		}
		return t;
	}

	/** A coach's account (a new one is empty). */
	public Account account(String openid) {
		synchronized (server) {
			Account a = accounts.get(openid);
			if (a == null) {
				a = new Account();
				accounts.put(openid, a);
			}
			return a;
		}
	}

	/** The orders still open to grab. */
	List<Order> open() {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.coach == null && "pending".equals(o.status) && o.deadline > now()) {
				list.add(o);
			}
		}
		return list;
	}

	/** A coach grabs an order: the order if it was still open, else null. */
	Order grab(int id, String openid) {
		Order o = order(id);
		if (o == null || !open().contains(o)) {
			return null;
		}
		o.coach = openid;
		return o;
	}

	Order order(int id) {
		for (Order o : orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	/** One pushed order as the app's parseNewOrder reads it. */
	JSONObject pushed(Order o) throws Exception {
		return new JSONObject().put("id", o.id).put("region", region(o)).put("message", o.message).put("condition", condition(o))
				.put("addtime", String.valueOf(o.addtime)).put("lesstime", String.valueOf(o.deadline - now()))
				.put("student", new JSONObject().put("name", o.student).put("headpic", o.headpic));
	}

	private JSONObject condition(Order o) throws Exception {
		return new JSONObject().put("license", licenses.get(o.license).name).put("classtype", classtypes.get(o.classtype).name)
				.put("meal", meals.get(o.meal).name);
	}

	private String region(Order o) {
		VerifyCalls.City city = city(o.cityid);
		return city.name + city.districts.get(o.district);
	}

	/** The orders a coach grabbed, the last grabbed first. */
	private List<Order> grabbed(String openid) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (openid.equals(o.coach)) {
				list.add(0, o);
			}
		}
		return list;
	}

	private List<Evaluation> evaluations(String openid) {
		List<Evaluation> list = evaluations.get(openid);
		if (list == null) {
			list = new ArrayList<Evaluation>();
			evaluations.put(openid, list);
		}
		return list;
	}

	private Curriculum curriculum(int id) {
		for (Curriculum c : curricula) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static void fill(Curriculum c, StubServer.Req r) {
		c.license = r.get("license");
		c.classtype = r.get("classtype");
		c.meal = r.get("meal");
		c.price = r.get("price");
		c.name = r.get("name");
		c.districtid = r.get("districtid");
		c.regionid = r.get("regionid");
	}

	private VerifyCalls.City city(String cityid) {
		return server.verify.cities.get(cityid);
	}

	private VerifyCalls.City cityOfDistrict(String districtid) {
		for (VerifyCalls.City city : server.verify.cities.values()) {
			if (city.districts.containsKey(districtid)) {
				return city;
			}
		}
		return null;
	}

	/** The number the trial-lesson calls know a coach by: its place among the accounts, from 1. */
	private int coachId(String openid) {
		return new ArrayList<String>(server.users.byTel.keySet()).indexOf(server.users.byOpenid(openid).tel) + 1;
	}

	interface Row<T> {
		JSONObject of(T item) throws Exception;
	}

	/** One page of a list (page from 1, "pagesize" a page) with its total, under "Total" and "returnData". */
	static <T> JSONObject page(List<T> all, StubServer.Req r, Row<T> row) throws Exception {
		int size = r.getInt("pagesize", 10), page = r.getInt("page", 1);
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
			list.put(row.of(all.get(i)));
		}
		return new JSONObject().put("obj", new JSONObject().put("Total", all.size()).put("returnData", list));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
