/*
 * Part of the backend stand-in (see StubServer): the order-push socket that the app's BackService keeps open, on
 * the loopback address, one JSON text a line. A client logs in ({"type":"login","openid":..}) and gets the orders
 * still open ("recommand"); each new order goes to every client logged in ("addrecommand"); a grab is answered
 * "success" with the student, or "failure"/"cancel", from OrderCalls' state, and the other clients hear the order
 * is gone ("actover"); a grab before login is "denied"; the server pings every pingSeconds and the client answers pong.
 */
package com.landavik.assistant.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

	private static class Client {
		Socket socket;
		Writer out;
		volatile String openid;
	}

	/** Every line the clients sent, in order. */
	public final List<String> received = new ArrayList<String>();
	public int pingSeconds = 30;
	private final StubServer server;
	private final OrderCalls orders;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private ServerSocket socket;
	private Timer timer;

	PushServer(StubServer server, OrderCalls orders) {
		this.server = server;
		this.orders = orders;
	}

	public void start() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Client c = new Client();
					c.socket = socket.accept();
					c.out = new OutputStreamWriter(c.socket.getOutputStream(), "UTF-8");
					clients.add(c);
					daemon(() -> serve(c));
				}
			} catch (IOException e) {
				// closed by stop()
			}
		});
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ping();
			}
		}, pingSeconds * 1000L, pingSeconds * 1000L);
	}

	public void stop() {
		timer.cancel();
		try {
			socket.close();
			for (Client c : clients) {
				c.socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The address and port that BackService.HOST and PORT are set to. */
	public String host() {
		return socket.getInetAddress().getHostAddress();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Pings every client connected, logged in or not. */
	public void ping() {
		for (Client c : clients) {
			write(c, "{\"type\":\"ping\"}");
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void serve(Client c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				handle(c, line);
			}
		} catch (IOException e) {
			// closed
		} catch (Exception e) {
			e.printStackTrace();
		}
		clients.remove(c);
	}

	private void handle(Client c, String line) throws Exception {
		JSONObject m = new JSONObject(line);
		String type = m.optString("type");
		synchronized (server) {
			received.add(line);
		}
		if ("login".equals(type)) {
			String activity;
			synchronized (server) {
				if (server.users.byOpenid(m.optString("openid")) == null) {
					return;
				}
				c.openid = m.optString("openid");
				activity = activity("recommand", orders.open());
			}
			write(c, activity);
		} else if ("grab".equals(type) && c.openid == null) {
			write(c, "{\"type\":\"denied\"}");
		} else if ("grab".equals(type)) {
			int id = Integer.parseInt(m.optString("id"));
			JSONObject reply = new JSONObject().put("type", "grab").put("id", id);
			boolean won;
			synchronized (server) {
				OrderCalls.Order o = orders.order(id);
				won = orders.grab(id, c.openid) != null;
				reply.put("status", won ? "success" : o != null && "cancle".equals(o.status) ? "cancel" : "failure");
				if (won) {
					reply.put("student", new JSONObject().put("name", o.student).put("telphone", o.tel));
				}
			}
			write(c, reply.toString());
			if (won) {
				broadcast(c, "{\"type\":\"grab\",\"status\":\"actover\",\"id\":" + id + "}");
			}
		}
	}

	/** Sends a new order to every client logged in. */
	void pushNew(OrderCalls.Order o) {
		String line;
		synchronized (server) {
			line = activity("addrecommand", Arrays.asList(o));
		}
		broadcast(null, line);
	}

	/** Tells every client logged in that the student cancelled an order. */
	void cancelled(int id) {
		broadcast(null, "{\"type\":\"grab\",\"status\":\"cancel\",\"id\":" + id + "}");
	}

	private String activity(String type, List<OrderCalls.Order> list) {
		try {
			JSONArray activity = new JSONArray();
			for (OrderCalls.Order o : list) {
				activity.put(orders.pushed(o));
			}
			return new JSONObject().put("type", type).put("activity", activity).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void broadcast(Client except, String line) {
		for (Client c : clients) {
			if (c != except && c.openid != null) {
				write(c, line);
			}
		}
	}

	private void write(Client c, String line) {
		try {
			synchronized (c) {
				c.out.write(line + "\n");
				c.out.flush();
			}
		} catch (IOException e) {
			clients.remove(c);
		}
	}
}
