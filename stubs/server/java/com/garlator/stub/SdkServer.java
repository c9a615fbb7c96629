/*
 * SdkServer: a stand-in for the SDK's account, SDK, message and game servers (a game platform's
 * sign-in and billing), for the example and tests only. It runs in-process on 127.0.0.1, keeps
 * everything in memory and answers by computing from what is sent, using the same DES keys as the
 * client. Keys are only ever obtained at run time through CryptoUtil.decodeKey.
 */
package com.garlator.stub;

import com.garlator.sdk.util.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
	private static final String REQUEST_KEY = CryptoUtil.decodeKey("621 67 901 04 18 45 19 96");
	private static final String CONFIG_KEY = CryptoUtil.decodeKey("73 76 801 76 37 611 34 89");
	private static final String ANSWER_KEY = CryptoUtil.decodeKey("35 24 021 811 78 65 47 84");
	private static final String PAY_KEY = CryptoUtil.decodeKey("45 79 35 45 65 001 99 45");
	private static final String PAY_SALT = CryptoUtil.decodeKey("121 801 711 89 301 011 111 611 34");
	private static final int APK_SIZE = 320 * 1024;

	private static final class Account {
		final int uid;
		final String account, md5, name;
		String token = "";
		int ifPhone;

		Account(int uid, String account, String md5, String name) {
			this.uid = uid;
			this.account = account;
			this.md5 = md5;
			this.name = name;
		}
	}

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static final class Status extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Status(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final SecureRandom random = new SecureRandom();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
	private final Map<Integer, Account> byUid = Collections.synchronizedMap(new HashMap<Integer, Account>());
	private final Map<String, List<String>> histories = Collections.synchronizedMap(new HashMap<String, List<String>>());
	private final Map<Integer, Integer> balances = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	private final Map<Integer, Integer> unread = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	private final Map<String, Integer> paid = Collections.synchronizedMap(new HashMap<String, Integer>());
	private int nextUid = 10001;
	private int real;
	private boolean configServed = true;
	private String latestVersion;
	private boolean forced;

	private SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "sdk-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static SdkServer start() throws IOException {
		return new SdkServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public synchronized int addAccount(String account, String password) {
		if (account == null || account.isEmpty() || accounts.containsKey(account)) {
			throw new IllegalArgumentException("account empty or taken: " + account);
		}
		return create(account, CryptoUtil.md5(password), account).uid;
	}

	public synchronized List<String> history(String deviceId) {
		return new ArrayList<>(historyOf(deviceId));
	}

	public synchronized void expireToken(String account) {
		Account a = accounts.get(account);
		if (a != null) {
			a.token = "";
		}
	}

	public synchronized void setReal(int real) {
		this.real = real;
	}

	public synchronized void setConfigServed(boolean served) {
		this.configServed = served;
	}

	public synchronized void setLatestVersion(String version, boolean forced) {
		this.latestVersion = version;
		this.forced = forced;
	}

	public synchronized void setBalance(int uid, int balance) {
		balances.put(uid, balance);
	}

	public synchronized int balance(int uid) {
		Integer b = balances.get(uid);
		return b == null ? 0 : b;
	}

	public synchronized void payOrder(String order) {
		Integer amount = paid.get(order);
		paid.put(order, amount == null ? 0 : amount);
	}

	public synchronized boolean isPaid(String order) {
		return paid.containsKey(order);
	}

	public synchronized void setUnread(int uid, int count) {
		unread.put(uid, count);
	}

	public synchronized void setIfPhone(String account, int ifPhone) {
		Account a = accounts.get(account);
		if (a != null) {
			a.ifPhone = ifPhone;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), true);
			String mode = query.get("mode");
			requests.add(method + " " + path + (mode == null ? "" : "?mode=" + mode));
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Reply reply;
			try {
				reply = route(method, path, mode, query, body);
			} catch (Status s) {
				reply = new Reply(s.code, null, new byte[0]);
			} catch (Exception e) {
				reply = new Reply(500, null, new byte[0]);
			}
			if (reply.type != null) {
				ex.getResponseHeaders().set("Content-Type", reply.type);
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
		} finally {
			ex.close();
		}
	}

	private Reply route(String method, String path, String mode, Map<String, String> query, String body)
			throws Exception {
		boolean get = method.equals("GET");
		if (get && path.equals("/android/config20141114.txt")) {
			return config();
		}
		if (get && path.equals("/home/agreement.html")) {
			return html("<html><head><meta charset=\"utf-8\"><title>Agreement</title></head>"
					+ "<body><h1>User agreement</h1><p>Test server terms.</p></body></html>");
		}
		if (get && path.startsWith("/files/") && path.endsWith(".apk")) {
			byte[] apk = new byte[APK_SIZE];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) (i * 31 + (i >> 8));
			}
			return new Reply(200, "application/vnd.android.package-archive", apk);
		}
		if (path.startsWith("/game/3.0/")) {
			return game(path.substring("/game/3.0/".length()), query);
		}
		String call = method + " " + mode;
		if (path.equals("/tgi/api/account.ashx")) {
			return answer(account(call, query, body));
		}
		if (path.equals("/sdk/api/Sdk4.ashx") || path.equals("/sdk/api/message.ashx")) {
			return answer(sdk(path.endsWith("message.ashx") ? "message " + call : call, query, body));
		}
		throw new Status(404);
	}

	private synchronized Reply config() throws Exception {
		if (!configServed) {
			throw new Status(404);
		}
		String base = baseUrl();
		JSONObject config = json("tgi", base + "/tgi/", "gamesdk", base + "/sdk/", "gameserver", base + "/game",
				"iscompel", 0, "real", real);
		return new Reply(200, "text/plain; charset=utf-8", hex(des(Cipher.ENCRYPT_MODE, CONFIG_KEY,
				config.toString().getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JSONObject account(String call, Map<String, String> query, String body) throws Exception {
		switch (call) {
		case "GET 05": {
			device(query, false);
			String name;
			do {
				name = "tb" + (100000 + random.nextInt(900000));
			} while (accounts.containsKey(name));
			return json("code", 1, "account", name);
		}
		case "POST 10": {
			String deviceId = device(query, true).optString("UUID");
			historyOf(deviceId).remove(posted(body).optString("p0"));
			return json("code", 1);
		}
		case "POST 21": {
			String deviceId = device(query, true).optString("UUID");
			JSONObject p = posted(body);
			Account a = accounts.get(p.optString("p0"));
			if (a == null) {
				return json("code", -4, "des", "账号不存在");
			}
			if (!a.md5.equals(p.optString("p1"))) {
				return json("code", -1, "des", "密码错误");
			}
			a.token = randomHex();
			return login(a, deviceId);
		}
		case "POST 32": {
			String deviceId = device(query, true).optString("UUID");
			JSONObject p = posted(body);
			Account a = byUid.get(toInt(p.optString("p0")));
			if (a == null) {
				return json("code", -4, "des", "账号不存在");
			}
			String token = p.optString("p1");
			if (token.isEmpty() || !token.equals(a.token)) {
				return json("code", -6, "des", "登录已过期，请重新输入密码");
			}
			return login(a, deviceId);
		}
		case "POST 31": {
			device(query, true);
			JSONObject p = posted(body);
			String account = p.optString("p0");
			if (account.isEmpty()) {
				return json("code", -1, "des", "账号不能为空");
			}
			if (accounts.containsKey(account)) {
				return json("code", -2, "des", "账号已存在");
			}
			if (real == 1 && (p.optString("p3").isEmpty() || p.optString("p4").isEmpty())) {
				return json("code", -3, "des", "请填写真实姓名和身份证号");
			}
			String nick = p.optString("p2");
			return user(create(account, p.optString("p1"), nick.isEmpty() ? account : nick), "");
		}
		case "GET 61": {
			List<String> history = historyOf(device(query, true).optString("UUID"));
			if (history.isEmpty()) {
				return json("code", 0);
			}
			Account first = accounts.get(history.get(0));
			String token = first == null ? "" : first.token;
			return json("code", 1, "data", new JSONArray(history).toString(), "uid", first == null ? 0 : first.uid,
					"token", token, "status", token.isEmpty() ? "0" : "1");
		}
		default:
			throw new Status(404);
		}
	}

	private synchronized JSONObject sdk(String call, Map<String, String> query, String body) throws Exception {
		switch (call) {
		case "GET 01": {
			String version = device(query, true).optString("DLLVer");
			if (latestVersion != null && compareVersions(latestVersion, version) > 0) {
				return json("code", "1", "iscompel", forced ? "1" : "0", "version", latestVersion,
						"url", baseUrl() + "/files/game-" + latestVersion + ".apk");
			}
			return json("code", "0");
		}
		case "POST 02": {
			device(query, true);
			Integer amount = paid.get(posted(body).optString("p1"));
			return amount == null ? json("code", 0, "message", "unpaid")
					: json("code", 1, "message", "paid", "value", amount);
		}
		case "message GET 12": {
			Integer count = unread.get(toInt(device(query, true).optString("uid")));
			return json("code", 1, "totalcount", count == null ? 0 : count, "data", "[]");
		}
		default:
			throw new Status(404);
		}
	}

	private synchronized Reply game(String mode, Map<String, String> query) throws Exception {
		String key = query.get("key");
		if (key == null || !CryptoUtil.md5(key + PAY_SALT).equals(query.get("sign"))) {
			throw new Status(403);
		}
		Map<String, String> p;
		try {
			p = parse(new String(des(Cipher.DECRYPT_MODE, PAY_KEY, Base64.getDecoder().decode(key)),
					StandardCharsets.UTF_8), false);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new Status(403);
		}
		int uid = toInt(p.get("uid"));
		if (mode.equals("api/userbalance")) {
			return plain(json("uid", uid, "balance", balance(uid), "result", "1"));
		}
		if (mode.equals("api/paybalance")) {
			int balance = balance(uid), amount = toInt(p.get("amount"));
			if (balance < amount) {
				return plain(json("uid", uid, "balance", balance, "result", "0"));
			}
			balances.put(uid, balance - amount);
			paid.put(p.get("order"), amount);
			return plain(json("uid", uid, "balance", balance - amount, "result", "1"));
		}
		String name = mode.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return html("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
				+ "</h1><p>uid " + uid + "</p></body></html>");
	}

	private JSONObject login(Account a, String deviceId) throws JSONException {
		List<String> history = historyOf(deviceId);
		history.remove(a.account);
		history.add(0, a.account);
		return user(a, a.token);
	}

	private static JSONObject user(Account a, String token) throws JSONException {
		return json("code", 1, "id", a.uid, "account", a.account, "name", a.name, "token", token,
				"ifphone", a.ifPhone, "sessionKey", token.isEmpty() ? "" : CryptoUtil.md5(a.uid + token), "des", "");
	}

	private Account create(String account, String md5, String name) {
		Account a = new Account(nextUid++, account, md5, name);
		accounts.put(account, a);
		byUid.put(a.uid, a);
		return a;
	}

	private List<String> historyOf(String deviceId) {
		return histories.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new ArrayList<String>());
	}

	private static JSONObject device(Map<String, String> query, boolean required) throws Status {
		String key = query.get("key");
		if (key == null && !required) {
			return new JSONObject();
		}
		if (key == null || !CryptoUtil.md5Sign(key).equals(query.get("sign"))) {
			throw new Status(403);
		}
		return open(key);
	}

	private static JSONObject posted(String body) throws Status {
		Map<String, String> form = parse(body, true);
		String key = form.get("postkey");
		if (key == null || !CryptoUtil.md5Sign(key).equals(form.get("postsign"))) {
			throw new Status(403);
		}
		return open(key);
	}

	private static JSONObject open(String hexText) throws Status {
		try {
			return new JSONObject(new String(des(Cipher.DECRYPT_MODE, REQUEST_KEY, unhex(hexText)),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Status(403);
		}
	}

	private static Reply answer(JSONObject answer) throws GeneralSecurityException {
		String text = hex(des(Cipher.ENCRYPT_MODE, ANSWER_KEY, answer.toString().getBytes(StandardCharsets.UTF_8)));
		return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply plain(JSONObject answer) {
		return new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String page) {
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject json(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static Map<String, String> parse(String text, boolean urlDecode) {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (urlDecode) {
				name = URLDecoder.decode(name, StandardCharsets.UTF_8);
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			}
			map.put(name, value);
		}
		return map;
	}

	private static byte[] des(int op, String key, byte[] data) throws GeneralSecurityException {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(op, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
		return cipher.doFinal(data);
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	private static byte[] unhex(String text) {
		if (text.isEmpty() || text.length() % 2 != 0) {
			throw new IllegalArgumentException("bad hex");
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(text.charAt(2 * i), 16), lo = Character.digit(text.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("bad hex");
			}
			bytes[i] = (byte) (hi << 4 | lo);
		}
		return bytes;
	}

	private String randomHex() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return hex(bytes);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
