/*
 * Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server on the
 * loopback address, for the tests and the start only. It serves the paths that NetInterface and
 * MineNetInterface call, keeps what the app sends, and answers in the shapes JsonUtils parses.
 * A call is found by its controller and action ("User/entrance_sendSMS"), whatever the host or
 * script ("jk.php", "jk_sign.php", "Api/") before them; its parameters come from the query
 * string, from /key/value/ pairs after the action and from a form body (timestamp and sign are
 * ignored). Each area registers its calls in its own class; uploaded base64 images are kept and
 * served back under /img/.
 */
package com.landavik.assistant.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	/** One server call: returns the reply body (a JSONObject, JSONArray or text). */
	public interface Call {
		Object handle(Req req) throws Exception;
	}

	/** The parameters of one request. */
	public static class Req {
		public final String action;
		public final Map<String, String> params = new HashMap<String, String>();

		Req(String action) {
			this.action = action;
		}

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final List<byte[]> images = new ArrayList<byte[]>();
	/** Every request served, as "Controller/action", in order. */
	public final List<String> log = new ArrayList<String>();
	private HttpServer http;

	public final UserCalls users;
	public final MineCalls mine;
	public final EnrollCalls enroll;
	public final StudentCalls student;
	public final VoiceCalls voice;
	public final ExamCalls exam;
	public final OrderCalls order;
	public final VerifyCalls verify;

	public StubServer() {
		users = new UserCalls(this);
		mine = new MineCalls(this);
		enroll = new EnrollCalls(this);
		student = new StudentCalls(this);
		voice = new VoiceCalls(this);
		exam = new ExamCalls(this);
		order = new OrderCalls(this);
		verify = new VerifyCalls(this);
		order.addOptions(verify);
	}

	public void on(String action, Call call) {
		calls.put(action, call);
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		order.push.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			order.push.stop();
		}
	}

	/** The base URL that the app's host settings point at, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Keeps an uploaded base64 image and returns the URL that serves it. */
	public synchronized String storeImage(String base64) {
		images.add(Base64.getMimeDecoder().decode(base64));
		return url() + "img/" + (images.size() - 1) + ".jpg";
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/img/")) {
			body = image(path);
			type = "image/jpeg";
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		} else {
			String reply;
			try {
				reply = dispatch(path, exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
			} catch (Exception e) {
				e.printStackTrace();
				reply = null;
			}
			if (reply == null) {
				status = 404;
				reply = "";
			}
			if (reply.startsWith("<html>")) {
				type = "text/html; charset=utf-8";
			}
			body = reply.getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized byte[] image(String path) {
		try {
			int index = Integer.parseInt(path.substring(5, path.indexOf('.')));
			return images.get(index);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String dispatch(String path, String query, String form) throws Exception {
		List<String> parts = new ArrayList<String>();
		for (String p : path.split("/", -1)) {
			boolean prefix = p.length() == 0 || p.endsWith(".php") || p.equals("Api");
			if (parts.size() >= 2 || !prefix) {
				parts.add(URLDecoder.decode(p, "UTF-8"));
			}
		}
		if (parts.size() < 2) {
			return null;
		}
		Req req = new Req(parts.get(0) + "/" + parts.get(1));
		for (int i = 2; i + 1 < parts.size(); i += 2) {
			req.params.put(parts.get(i), parts.get(i + 1));
		}
		readPairs(query, req.params);
		readPairs(form, req.params);
		req.params.remove("timestamp");
		req.params.remove("sign");
		Call call = calls.get(req.action);
		if (call == null) {
			System.out.println("StubServer: no call " + req.action);
			return null;
		}
		Object reply;
		synchronized (this) {
			log.add(req.action);
			reply = call.handle(req);
		}
		return String.valueOf(reply);
	}

	private static void readPairs(String text, Map<String, String> into) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
