package com.solnolia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * STAND-IN for the game's backend servers, which can't be had here: a small HTTP server on
 * 127.0.0.1 at a free port. Each endpoint reads the form that the app sends, keeps what it is sent
 * in memory and answers in the JSON fields that the app reads. The tests and the start point the
 * SDKs' address settings at {@link #url()}.
 */
public class GameServer {
	private final HttpServer server;
	private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

	/** The apps this server knows: app id to app key, which every signature is checked with. */
	public final Map<String, String> appKeys = new ConcurrentHashMap<String, String>();
	/** The ad id of each ad-SDK app (app id to ad id), which online statistics are signed with. */
	public final Map<String, String> adIds = new ConcurrentHashMap<String, String>();
	/** Ops-log records received with a valid signature; "kind" holds the endpoint's name. */
	public final List<Map<String, String>> opsLogs = new CopyOnWriteArrayList<Map<String, String>>();
	/** Crash reports received with a valid signature: their parameters, and "file" the log's text. */
	public final List<Map<String, String>> crashes = new CopyOnWriteArrayList<Map<String, String>>();
	/** The game server's orders (/game/order), by order id: the form each was asked with. */
	public final Map<String, Map<String, String>> gameOrders = new ConcurrentHashMap<String, Map<String, String>>();
	/** The channel-mixing SDK's access reports: each proxied call, with its "action". */
	public final List<Map<String, String>> accessReports = new CopyOnWriteArrayList<Map<String, String>>();
	/** Every ops-log request, accepted or not. */
	public final List<Map<String, String>> opsLogAttempts = new CopyOnWriteArrayList<Map<String, String>>();

	/** One account of the passport server. */
	public static class Account {
		public String uid;
		public String username;
		public String passwordMd5;
		public String token;
		public String phone = "";
		public boolean hadIDAuth;
		public boolean isAdult;
		/** The account's coupons: couponID, amount, startTime and endTime (seconds), minMoney (yuan). */
		public final List<JSONObject> coupons = new CopyOnWriteArrayList<JSONObject>();
	}

	/** One order of the pay server: the form it was created from; unpaid until a test marks it paid. */
	public static class Order {
		public Map<String, String> form;
		public boolean paid;
	}

	/** Orders by order id. */
	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/**
	 * What the pay-channel call answers: the channel name of each pay way that is open ("alipay",
	 * "unionpay", "wechatPay"; "wechatZX" is WeChat's web pay) and "touristPay", whether visitors
	 * may pay. Empty: no pay way is open.
	 */
	public final JSONObject payWays = new JSONObject();
	/** The key that the pay-channel call's "callback" field is encrypted with. */
	public String callbackKey = "YOUR_CALLBACK_KEY";

	/** Accounts by user name. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The last SMS code sent to each phone number. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** What the SDK config call answers under "data" (service QQ and phone, switches). */
	public final JSONObject sdkConfig = new JSONObject();
	/** The notice pages shown after login, by URL. */
	public final List<String> notices = new CopyOnWriteArrayList<String>();
	/** Track events received, each with the app and device fields of its upload. */
	public final List<JSONObject> trackEvents = new CopyOnWriteArrayList<JSONObject>();
	/** The key that track uploads are signed with. */
	public String trackSignKey = "SIGN_KEY_PLACEHOLDER";
	private final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger(10000);
	private final java.util.Random random = new java.util.Random();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/log/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				opsLog(exchange);
			}
		});
		server.createContext("/crash", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				crash(exchange);
			}
		});
		server.createContext("/game/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String orderId = "G" + nextId.incrementAndGet();
				gameOrders.put(orderId, form);
				try {
					reply(exchange, result(1, "ok").put("data",
							new JSONObject().put("orderID", orderId).put("extension", "ext-" + orderId)));
				} catch (org.json.JSONException e) {
					throw new IOException(e);
				}
			}
		});
		server.createContext("/sdk/dete/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				accessReports.add(readForm(exchange));
				reply(exchange, result(1, "ok"));
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if ("GET".equals(exchange.getRequestMethod())) {
						page(exchange);
						return;
					}
					reply(exchange, account(exchange.getRequestURI().getPath(), readForm(exchange)));
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		});
		// Requests are served side by side, so one slow client holds up no other.
		server.setExecutor(executor);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---- ops-log server ----

	private void opsLog(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		String kind = exchange.getRequestURI().getPath().substring("/log/".length());
		form.put("kind", kind);
		opsLogAttempts.add(form);
		String key = appKeys.get(String.valueOf(form.get("app_id")));
		String signed = opsLogSignedFields(kind, form);
		if (key == null || signed == null) {
			reply(exchange, result(0, "unknown app or log kind"));
		} else if (!md5(signed + key).equals(form.get("signature"))) {
			reply(exchange, result(0, "bad signature"));
		} else {
			opsLogs.add(form);
			reply(exchange, result(1, "ok"));
		}
	}

	/** What each kind of record signs, before the app key. */
	private String opsLogSignedFields(String kind, Map<String, String> f) {
		String device = f.get("app_id") + f.get("udid") + f.get("channel_id");
		String role = device + f.get("account_id") + f.get("role_id");
		if (kind.equals("register")) return device + f.get("account_id") + f.get("registration_time");
		if (kind.equals("activation")) return device + f.get("active_time");
		if (kind.equals("create_role")) return role;
		if (kind.equals("login_role")) return role + f.get("login_time");
		if (kind.equals("logout_role")) return role + f.get("logout_time");
		if (kind.equals("prepaid")) return role + f.get("money");
		if (kind.equals("online")) return f.get("app_id") + adIds.get(f.get("app_id")) + "2" + f.get("online");
		return null;
	}

	// ---- crash report server ----

	private void crash(HttpExchange exchange) throws IOException {
		Map<String, String> form = readMultipart(exchange);
		String key = appKeys.get(String.valueOf(form.get("appID")));
		String signed = form.get("appID") + form.get("channelID") + form.get("cpuType") + form.get("OS")
				+ form.get("packageVersion") + form.get("exSDKVersion") + form.get("time") + key;
		if (key == null || !md5(signed).equals(form.get("signature")) || !form.containsKey("file")) {
			byte[] body = "refused".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			return;
		}
		crashes.add(form);
		reply(exchange, result(1, "ok"));
	}

	/** The parts of a multipart/form-data body by name; a file part's value is its text. */
	static Map<String, String> readMultipart(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> form = new ConcurrentHashMap<String, String>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4);
			form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
		return form;
	}

	// ---- account, SDK config, notice, session and track servers ----

	private JSONObject account(String path, Map<String, String> f) throws Exception {
		if (path.endsWith("/pay/query/order")) {
			return pay(path, f, null, null);
		}
		String appId = f.containsKey("appId") ? f.get("appId") : f.get("appID");
		String key = appKeys.get(String.valueOf(appId));
		if (key == null) {
			return result(0, "unknown app");
		}
		if (path.endsWith("/init/android/sdk")) {
			if (!signedBy(f, "signature", appId + key)) return result(0, "bad signature");
			return result(1, "ok").put("data", new JSONObject(sdkConfig.toString()));
		}
		if (path.endsWith("/track/log")) {
			if (!signedBy(f, "sign", f.get("device") + f.get("guid") + f.get("OS") + trackSignKey)) {
				return result(0, "bad signature");
			}
			org.json.JSONArray content = new org.json.JSONArray(f.get("content"));
			for (int i = 0; i < content.length(); i++) {
				trackEvents.add(content.getJSONObject(i).put("appID", appId).put("guid", f.get("guid")));
			}
			return result(1, "ok");
		}
		if (path.startsWith("/pay/")) {
			return pay(path, f, appId, key);
		}
		String user = f.get("username");
		Account account = user == null ? null : accounts.get(user);
		if (path.endsWith("/captcha/phone/register") || path.endsWith("/captcha/phone/forgot-pwd")) {
			if (!signedBy(f, "signature", appId + user + key)) return result(0, "bad signature");
			boolean register = path.endsWith("register");
			if (register && account != null) return result(0, "该手机号已注册");
			if (!register && (account == null || account.phone.isEmpty())) {
				return result(0, "该帐号未绑定手机").put("code", 10025);
			}
			String phone = register ? user : account.phone;
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			JSONObject answer = result(1, "ok");
			if (!register) {
				answer.put("data", new JSONObject().put("phone", phone));
			}
			return answer;
		}
		if (path.endsWith("/register/phone")) {
			String captcha = f.get("captcha");
			if (!signedBy(f, "signature", appId + user + f.get("password") + f.get("channel") + captcha + key)) {
				return result(0, "bad signature");
			}
			if (account != null) return result(0, "该手机号已注册");
			if (captcha == null || !captcha.equals(smsCodes.remove(user))) return result(0, "验证码错误");
			account = newAccount(user, f.get("password"));
			account.phone = user;
			return loggedIn(account);
		}
		if (path.endsWith("/login/sdk")) {
			if (!signedBy(f, "signature", appId + user + f.get("password") + f.get("channel") + key)) {
				return result(0, "bad signature");
			}
			if (account == null || !account.passwordMd5.equals(f.get("password"))) return result(0, "帐号或密码错误");
			return loggedIn(account);
		}
		if (path.endsWith("/login/sdk/visitor")) {
			String guid = f.get("guid");
			if (!signedBy(f, "signature", appId + guid + f.get("channel") + key)) return result(0, "bad signature");
			Account visitor = accounts.get("af:" + guid);
			return loggedIn(visitor != null ? visitor : newAccount("af:" + guid, ""));
		}
		if (path.endsWith("/login/check")) {
			if (account == null || !account.token.equals(f.get("accessToken"))) return result(0, "登录已过期");
			return accountAnswer(account);
		}
		if (path.endsWith("/password/reset")) {
			String captcha = f.get("captcha");
			if (!signedBy(f, "signature", appId + user + f.get("newset") + captcha + key)) {
				return result(0, "bad signature");
			}
			if (account == null) return result(0, "帐号不存在");
			if (captcha == null || !captcha.equals(smsCodes.remove(account.phone))) return result(0, "验证码错误");
			account.passwordMd5 = f.get("newset");
			return loggedIn(account);
		}
		if (path.endsWith("/password/change")) {
			if (!signedBy(f, "signature", appId + user + f.get("accessToken") + f.get("oldset") + f.get("newset") + key)) {
				return result(0, "bad signature");
			}
			if (account == null || !account.token.equals(f.get("accessToken"))) return result(0, "登录已过期");
			if (!account.passwordMd5.equals(f.get("oldset"))) return result(0, "原密码错误");
			account.passwordMd5 = f.get("newset");
			return result(1, "ok");
		}
		// The server API signs a sorted query of its fields with the MD5 of the app key.
		String query = "appID=" + appId + "&subChannelID=" + f.get("subChannelID") + "&token=" + f.get("token")
				+ "&userID=" + f.get("userID");
		Account byId = null;
		for (Account a : accounts.values()) {
			if (a.uid.equals(f.get("userID")) && a.token.equals(f.get("token"))) {
				byId = a;
			}
		}
		if (path.endsWith("/notice/index")) {
			if (!signedBy(f, "sign", query + md5(key))) return result(0, "bad signature");
			if (byId == null) return result(0, "登录已过期");
			org.json.JSONArray list = new org.json.JSONArray();
			for (String url : notices) {
				list.put(new JSONObject().put("url", url));
			}
			return result(1, "ok").put("data", new JSONObject().put("notice", list));
		}
		if (path.endsWith("/coupon/index/list")) {
			String orderMoney = f.get("orderMoney");
			if (!signedBy(f, "sign", query.replace("&subChannelID=", "&orderMoney=" + orderMoney + "&subChannelID=")
					+ md5(key))) {
				return result(0, "bad signature");
			}
			if (byId == null) return result(0, "登录已过期");
			long now = System.currentTimeMillis() / 1000;
			org.json.JSONArray list = new org.json.JSONArray();
			for (JSONObject coupon : byId.coupons) {
				list.put(new JSONObject(coupon.toString()).put("isAvailable", applies(coupon, Float.parseFloat(orderMoney)) ? 1 : 0));
			}
			return result(1, "ok").put("data", new JSONObject().put("currentTime", now).put("coupons", list));
		}
		if (path.endsWith("/aofei")) {
			if (!signedBy(f, "sign", query + "&username=" + user + md5(key))) return result(0, "bad signature");
			return result(1, "ok").put("data", new JSONObject().put("isShow", byId != null));
		}
		return result(0, "no such endpoint: " + path);
	}

	/** Whether the coupon applies now to an order of this many yuan. */
	private static boolean applies(JSONObject coupon, float money) {
		long now = System.currentTimeMillis() / 1000;
		return money >= coupon.optInt("minMoney") && now >= coupon.optLong("startTime") && now < coupon.optLong("endTime");
	}

	// ---- pay server ----

	private JSONObject pay(String path, Map<String, String> f, String appId, String key) throws Exception {
		if (path.endsWith("/pay-channel")) {
			JSONObject data = new JSONObject(payWays.toString());
			return result(1, "ok").put("data", data.put("callback",
					encrypt(new JSONObject().put("alipay", url() + "/pay/notify").toString(), callbackKey)));
		}
		if (path.endsWith("/query/order")) {
			String orderId = f.get("orderID");
			if (!signedBy(f, "sign", md5(orderId) + "_query") && !signedBy(f, "sign", md5(orderId) + "_aliWeb")) {
				return result(0, "bad signature");
			}
			Order order = orders.get(String.valueOf(orderId));
			if (order == null) return result(0, "订单不存在");
			return order.paid ? result(1, "ok") : result(0, "未支付");
		}
		if (!path.endsWith("/order")) {
			return result(0, "no such endpoint: " + path);
		}
		String channel = f.get("payChannel");
		if (!signedBy(f, "signature", f.get("userID") + appId + f.get("roleID") + f.get("serverID") + channel
				+ f.get("money") + f.get("productID") + f.get("sdkVersion") + f.get("packageVersion")
				+ f.get("accessToken") + f.get("sdkExtension") + key)) {
			return result(0, "bad signature");
		}
		Account account = accounts.get(String.valueOf(f.get("username")));
		if (account == null || !account.uid.equals(f.get("userID")) || !account.token.equals(f.get("accessToken"))) {
			return result(0, "登录已过期");
		}
		if (f.containsKey("couponID")) {
			JSONObject used = null;
			for (JSONObject coupon : account.coupons) {
				if (String.valueOf(coupon.optInt("couponID")).equals(f.get("couponID"))) {
					used = coupon;
				}
			}
			if (used == null || !applies(used, Float.parseFloat(f.get("money")) / 100)) {
				return result(0, "代金券不可用");
			}
			account.coupons.remove(used);
		}
		Order order = new Order();
		order.form = f;
		String orderId = "AF" + nextId.incrementAndGet();
		orders.put(orderId, order);
		JSONObject data = new JSONObject().put("orderID", orderId);
		if (channel != null && channel.equals(payWays.optString("unionpay"))) {
			data.put("extension", new JSONObject().put("tn", "tn" + orderId));
		} else if (channel != null && channel.equals(payWays.optString("wechatPay"))) {
			data.put("extension", new JSONObject().put("prepay_id", "wx" + orderId));
		}
		return result(1, "ok").put("data", data);
	}

	/** For tests only: the order is paid, as the pay vendor's notice would tell this server. */
	public void markPaid(String orderId) {
		orders.get(orderId).paid = true;
	}

	/** AES (ECB, PKCS5 padding) under the MD5 of the key, Base64: what the app's CipherUtils reads. */
	static String encrypt(String text, String key) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
				MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public Account newAccount(String username, String passwordMd5) {
		Account account = new Account();
		account.uid = String.valueOf(nextId.incrementAndGet());
		account.username = username;
		account.passwordMd5 = passwordMd5;
		accounts.put(username, account);
		return account;
	}

	/** A fresh token for the account, and the account as the passport server answers it. */
	private JSONObject loggedIn(Account account) throws Exception {
		account.token = md5(account.uid + System.nanoTime());
		return accountAnswer(account);
	}

	/** The account as the passport server answers it. */
	private JSONObject accountAnswer(Account account) throws Exception {
		JSONObject data = new JSONObject().put("uid", account.uid).put("username", account.username)
				.put("phone", account.phone).put("email", "").put("access_token", account.token)
				.put("hadIDAuth", account.hadIDAuth).put("isAdult", account.isAdult);
		return result(1, "ok").put("data", data);
	}

	private static boolean signedBy(Map<String, String> form, String field, String signed) {
		return md5(signed).equals(form.get(field));
	}


	// ---- web pages ----

	/**
	 * The SDK's web pages (user center, service, real name, web pay, agreement, notices): a plain
	 * page that names itself and carries the bridge script the native side answers through.
	 */
	private static void page(HttpExchange exchange) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + exchange.getRequestURI().getPath()
				+ "</title><script>var WVJBBridge = { next: 0, waiting: {},"
				+ " call: function (name, data, done) { var id = 'cb' + (this.next++); this.waiting[id] = done;"
				+ " WVJBInterface.send(name, JSON.stringify(data || {}), id); },"
				+ " onAnswer: function (id, answer) { var done = this.waiting[id]; delete this.waiting[id];"
				+ " if (done) { done(answer); } } };</script></head><body><h1>"
				+ exchange.getRequestURI().getPath() + "</h1></body></html>";
		byte[] body = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	// ---- helpers ----

	static JSONObject result(int result, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
			json.put("code", result == 1 ? 0 : 1);
			json.put("msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** The form's URL-encoded k=v pairs. */
	static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new ConcurrentHashMap<String, String>();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = pair.substring(0, eq);
				String value = pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return form;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static void reply(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
