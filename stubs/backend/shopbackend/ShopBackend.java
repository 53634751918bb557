package shopbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the shop's backend, which can't be had: a small HTTPS server on 127.0.0.1 port 443
 * that answers the app's POSTed "command" JSON. Its key is the one in the trust store that the
 * JVM setting javax.net.ssl.trustStore names, so the app's client trusts it. Its data lives in
 * memory, loaded from seed.json beside this file, and every call reads and changes that data.
 */
public class ShopBackend {
	public static final int PAGE_SIZE = 5;
	private static final String SEED = "stubs/backend/seed.json";
	/** Order states, in the numbering of getOrderByStatus; the texts are the app's own strings. */
	private static final String[] STATUS_NAMES = { null, "myorder_tobe_shipped",
			"myorder_toreceive_the_goods", "myorder_pending_qianshou", "myorder_pending_ok",
			"myorder_pending_cancle" };
	public static final int TO_SHIP = 1, TO_RECEIVE = 2, SIGNED = 3, DONE = 4, CANCELLED = 5;

	private static HttpServer server;
	private static JSONObject data;
	private static String[] statusTexts;

	/** Starts the server once, and (again) loads the seed data. */
	public static synchronized void start() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		if (server == null) {
			statusTexts = readStatusTexts();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			server = https;
			server.createContext("/", ShopBackend::handle);
			server.start();
		}
	}

	/** Stops the server, as when the shop's server can't be reached. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The current couriers, as the calls have left them. */
	public static synchronized JSONArray couriers() throws JSONException {
		return data.getJSONArray("couriers");
	}

	/** The order with that id, as the calls have left it. */
	public static synchronized JSONObject order(int orderId) {
		return find(data.optJSONArray("orders"), "orderId", orderId);
	}

	private static SSLContext tls() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private static String[] readStatusTexts() throws Exception {
		NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/res/values/strings.xml")).getElementsByTagName("string");
		String[] texts = new String[STATUS_NAMES.length];
		for (int i = 0; i < strings.getLength(); i++) {
			Element string = (Element) strings.item(i);
			for (int s = 1; s < STATUS_NAMES.length; s++) {
				if (STATUS_NAMES[s].equals(string.getAttribute("name"))) {
					texts[s] = string.getTextContent();
				}
			}
		}
		return texts;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String command = null;
		for (String field : body.split("&")) {
			if (field.startsWith("command=")) {
				command = URLDecoder.decode(field.substring(8), "UTF-8");
			}
		}
		JSONObject answer;
		try {
			JSONObject request = new JSONObject(command);
			JSONArray params = request.optJSONArray("params");
			synchronized (ShopBackend.class) {
				answer = answer(request.optString("action") + "/" + request.optString("method"),
						params == null ? new JSONObject() : params.getJSONObject(0));
			}
		} catch (JSONException | NullPointerException e) {
			answer = refuse("bad command");
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static JSONObject answer(String call, JSONObject p) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		JSONArray couriers = data.getJSONArray("couriers");
		JSONArray orders = data.getJSONArray("orders");
		int userId = p.optInt("userId");
		JSONObject order = find(orders, "orderId", p.optInt("orderId"));
		if (order != null && order.getInt("userId") != userId) {
			order = null;
		}
		switch (call) {
		case "user/shopLogin":
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.getString("phone").equals(p.optString("phone"))
						&& user.getString("password").equals(p.optString("password"))) {
					JSONObject params = new JSONObject();
					for (String key : new String[] { "userId", "isCommon", "nickName", "phone", "headImg" }) {
						params.put(key, user.get(key));
					}
					return success(params);
				}
			}
			return refuse("wrong phone or password");
		case "shop/getOrderByStatus":
			int status = p.optInt("status"), first = (p.optInt("pageNo", 1) - 1) * PAGE_SIZE, seen = 0;
			JSONArray page = new JSONArray();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				int s = o.getInt("status");
				if (o.getInt("userId") == userId && (status == 0 ? s != CANCELLED : s == status)
						&& seen++ >= first && page.length() < PAGE_SIZE) {
					JSONObject row = new JSONObject(o.toString());
					row.remove("userId");
					row.put("status", statusTexts[s]);
					page.put(row);
				}
			}
			return success(new JSONObject().put("orderList", page));
		case "shop/confirmSendGood":
			JSONObject courier = find(couriers, "id", p.optInt("cid"));
			if (order == null || order.getInt("status") != TO_SHIP || courier == null
					|| courier.getInt("userId") != userId || p.optString("money").isEmpty()) {
				return refuse("not shippable");
			}
			order.put("courier", courier.getString("name")).put("epMoney", p.getString("money"));
			return move(order, TO_RECEIVE);
		case "user/confirmReGood":
			if (order != null && order.getInt("status") == TO_RECEIVE) {
				return move(order, SIGNED);
			}
			if (order != null && order.getInt("status") == TO_SHIP) {
				return move(order, CANCELLED);
			}
			return refuse("not to be received or shipped");
		case "shop/sendGift":
			if (order == null || order.getInt("status") != SIGNED || !p.optString("money").matches("0*[1-9]\\d*")) {
				return refuse("not signed, or no whole amount above 0");
			}
			return move(order, DONE);
		case "shop/getCourier":
			if (find(users, "userId", userId) == null) {
				return refuse("no such user");
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < couriers.length(); i++) {
				if (couriers.getJSONObject(i).getInt("userId") == userId) {
					JSONObject row = new JSONObject(couriers.getJSONObject(i).toString());
					row.remove("userId");
					list.put(row);
				}
			}
			return success(new JSONObject().put("courierList", list));
		case "shop/addCourier":
			JSONObject edited = p.has("cid") ? find(couriers, "id", p.optInt("cid")) : new JSONObject();
			if (edited == null || (p.has("cid") && edited.getInt("userId") != userId)) {
				return refuse("no such courier");
			}
			if (!p.has("cid")) {
				int id = data.getInt("nextCourierId");
				data.put("nextCourierId", id + 1);
				couriers.put(edited.put("id", id).put("userId", userId).put("pic", ""));
			}
			edited.put("name", p.optString("name")).put("idCard", p.optString("idCard"))
					.put("phone", p.optString("phone"));
			return success(new JSONObject());
		case "shop/delCourier":
			for (int i = 0; i < couriers.length(); i++) {
				if (couriers.getJSONObject(i).getInt("id") == p.optInt("cid", -1)) {
					couriers.remove(i);
					return success(new JSONObject());
				}
			}
			return refuse("no such courier");
		default:
			return refuse("unknown call " + call);
		}
	}

	private static JSONObject find(JSONArray array, String key, int value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i).optInt(key) == value) {
				return array.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject move(JSONObject order, int status) throws JSONException {
		order.put("status", status);
		return success(new JSONObject());
	}

	private static JSONObject success(JSONObject params) throws JSONException {
		return new JSONObject().put("result", "100").put("params", params);
	}

	private static JSONObject refuse(String why) {
		try {
			return new JSONObject().put("result", "101").put("msg", why);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
