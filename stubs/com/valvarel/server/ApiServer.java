// Stand-in for the app's backend server (the "link-site" JSON API under /link-site/api/, its uploaded files and the h5 Discover page), keeping its state in memory on 127.0.0.1.
package com.valvarel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every route of the app's ProtocolRequestBuilder table (index = task id) from in-memory state.
 * Passwords and a few ids arrive RSA-encrypted with a key whose private half nobody has: sign-in keeps
 * each phone's account without checking the password, and an encrypted object id is resolved from what
 * the caller opened last among the objects that match the plain fields sent beside it.
 */
public class ApiServer {
	static final String[] ROUTES = {"user/get_verification_code", "login", "user/regist", "modifyuser", "modifylbs",
			"create_user_address_info", "modify_user_address_info", "modify_user_address_info", "get_user_address_info",
			"find_user_address_info", "create_address_book", "update_address_book", "find_user_favorite",
			"create_user_favorite", "remove_user_favorite", "", "get_my_profile", "logout", "item_bid/create_item_bid",
			"item_bid/cancel_item_bid", "item_bid/accept_item_bid", "item_bid/reject_item_bid", "item_bid/find_bided_items",
			"item_bid/find_item_bids_for_buyer", "get_user_profile", "corner/get_user_corner", "like/create_like",
			"like/remove_like", "initconf", "like/get_like_count", "index/find_items", "item/create_item", "item/modify_item",
			"item/online_item", "item/offline_item", "item/get_item", "item/find_selling_items", "index/find_items", "upload",
			"item_comment/create_item_comment", "item_comment/remove_item_comment", "item_comment/find_item_comments",
			"item_favorite/create_item_favorite", "item_favorite/remove_item_favorite",
			"item_favorite/find_favorite_items_for_buyer", "item_pic/create_item_pic", "item_pic/create_item_pics",
			"item_pic/modify_item_pic", "item_pic/find_item_pics", "transaction/find_buyed_items",
			"transaction/find_selled_items", "find_comment_reply", "get_comment_reply_num", "set_umeng_token",
			"like/find_like_nicknames", "link/get_user_link_map", "item_favorite/remove_item_favorites", "find_em_users",
			"create_suggestion", "item/remove_item", "transaction/get_transaction", "transaction/payment",
			"transaction/delivery", "transaction/receipt", "share/get_share_item_url", "item/modify_item_stock",
			"post/create_post", "link/find_follow_user_links", "post/get_post", "news/find_user_news", "item/re_sell_item",
			"post/remove_post", "message/find_user_notify_messages", "post/find_posts", "find_users",
			"like/find_like_users", "link/find_sys_recommend_users", "link/create_follows", "post/modify_post",
			"item/un_pass_item", "post/remove_post_for_sys", "link/remove_follow", "link/create_follow", "user/login",
			"user/is_valid_verification_code", "user/reset_password", "user/upload", "square/find_topic_posts",
			"tag/find_tags", "util/get_url_info", "post_retweet/create_post_retweet", "post_retweet/find_my_post_retweets",
			"user_score/get_user_score", "user_score/find_user_score_bills", "link/find_user_fans",
			"user/external_account_login", "user/external_account_regist", "link/modify_follow", "post/get_post_detail",
			"item/get_item_detail", "post_order/find_post_orders", "post_order/find_other_post_orders",
			"post_order/find_my_post_orders", "post/close_post", "post_order/accept_post_order",
			"post_order/reject_post_order", "post_order/create_post_order"};
	/** Routes answered without a session (a valid token, when sent, still identifies the caller). */
	static final Set<Integer> OPEN = new HashSet<>(Arrays.asList(0, 1, 2, 11, 28, 29, 30, 37, 83, 84, 85, 86, 87, 88, 95, 96, 98, 99));
	static final int BAD_TOKEN = 46000, BAD_PARAM = 40001, FORBIDDEN = 40003, NOT_FOUND = 40004, CONFLICT = 40009;
	/** The app treats account id "100" as the moderator; this phone signs in to it. */
	public static final String MODERATOR_MOBILE = "13800000100";
	static final String APP_VERSION = "1.0.0";

	static class User { int id, seq, level = 1, status = 1; String mobile, nick = "", head = "", intro = "", alipay = "", created, updated, lastLogin, umtk;
		Map<String, String[]> locs = new HashMap<>(); Map<String, String> contacts = new HashMap<>(); Set<Integer> favored = new LinkedHashSet<>(); int readReplies; }
	static class Follow { int from, to; String mark = "", created; }
	static class Obj { int id, owner, type, status = 1, stock = 1, sysStatus, minPrice, origPrice, estimate, audioLen, orders;
		String title = "", desc = "", audio, buyChannel, ext, visibility, created, updated; List<JsonObject> pics = new ArrayList<>();
		List<Integer> tags = new ArrayList<>(); Set<Integer> likes = new LinkedHashSet<>(); }
	static class Comment { int id, obj, author, replyTo; String content, created; }
	static class Bid { int id, item, buyer, seller, price, status; String remark = "", sellerRemark = "", created, updated; }
	static class Trade { int id, item, buyer, seller, price, status = 1, payMode; String created, paid, shipped, received; JsonObject addr; }
	static class Order { int id, post, owner, user, quantity, status = 1; String note, created; JsonObject addr; }
	static class Msg { int id, owner, sponsor, type, objType, objId; String content, firstPic, target, desc, created; }
	static class Fav { int id, user, obj; String created; }
	static class Retweet { int id, post, user; String reason, created; }
	static class Tag { int id; String name; }
	static class Bill { int id, user, action, score; String name, created; }
	static class Addr { int id, user; JsonObject json; }

	private final HttpServer http;
	private final ExecutorService pool;
	private final Object lock = new Object();
	private final Random random = new Random();
	private int nextId = 1, nextUser = 1001;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new HashMap<>(), bindings = new HashMap<>(), readComments = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Follow> follows = new ArrayList<>();
	private final Map<Integer, Obj> objs = new LinkedHashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final List<Bid> bids = new ArrayList<>();
	private final List<Trade> trades = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final List<Fav> favs = new ArrayList<>();
	private final List<Retweet> retweets = new ArrayList<>();
	private final List<Tag> tags = new ArrayList<>();
	private final List<Bill> bills = new ArrayList<>();
	private final List<Addr> addrs = new ArrayList<>();
	private final List<String[]> suggestions = new ArrayList<>();
	private final Map<Integer, byte[]> files = new HashMap<>();
	private final Map<Integer, String> fileTypes = new HashMap<>();
	/** Per user: objects opened (front) and listed (back), used to resolve an encrypted object id. */
	private final Map<Integer, LinkedList<Integer>> seen = new HashMap<>();
	private final Map<Integer, List<Integer>> recommended = new HashMap<>();

	public static void main(String[] args) {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println(server.baseUrl());
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		nextUser = 2;
		newUser(null, "客服妹妹", ""); // the customer service account Settings → 意见反馈 chats with
		nextUser = 100;
		newUser(MODERATOR_MOBILE, "fine小编", "");
		nextUser = 1001;
		http.start();
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] out;
			String type = "application/json;charset=UTF-8";
			int status = 200;
			if (path.startsWith("/link-site/api/")) {
				out = api(ex, path.substring("/link-site/api/".length())).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/files/")) {
				Matcher m = Pattern.compile("^(\\d+)").matcher(path.substring(7));
				synchronized (lock) {
					Integer id = m.find() ? Integer.valueOf(m.group(1)) : null;
					out = id == null ? null : files.get(id);
					type = id == null ? null : fileTypes.get(id);
				}
				if (out == null) {
					status = 404;
					out = "not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				}
			} else if (path.equals("/h5/square.html") || path.equals("/h5/share.html")) {
				Map<String, String> q = new HashMap<>();
				parseQuery(ex.getRequestURI().getRawQuery(), q);
				synchronized (lock) {
					out = (path.endsWith("square.html") ? square() : share(q)).getBytes(StandardCharsets.UTF_8);
				}
				type = "text/html;charset=UTF-8";
			} else {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private JsonObject api(HttpExchange ex, String path) {
		Req r = new Req();
		try {
			parseQuery(ex.getRequestURI().getRawQuery(), r.p);
			String body = new String(readAll(ex.getRequestBody(), 50 << 20), StandardCharsets.UTF_8);
			for (String kv : body.isEmpty() ? new String[0] : body.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			return err(BAD_PARAM, "请求格式错误");
		}
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			if (e.getKey().endsWith("_json") || e.getKey().equals("bdata")) {
				JsonElement j = parse(e.getValue());
				if (j != null && j.isJsonObject()) r.js.add(j.getAsJsonObject());
			}
		}
		String name = path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
		int route = Arrays.asList(ROUTES).indexOf(name);
		if (route == 6 && "delete".equals(r.p.get("type"))) route = 7;
		if (route < 0 || name.isEmpty()) return err(NOT_FOUND, "接口不存在: " + path);
		r.route = route;
		try {
			synchronized (lock) {
				Integer id = r.p.get("tk") == null ? null : tokens.get(r.p.get("tk"));
				if (id != null && String.valueOf(id).equals(r.p.get("u_id"))) r.me = users.get(id);
				if (r.me == null && !OPEN.contains(route)) return err(BAD_TOKEN, "登录已失效，请重新登录");
				if (route != 89) return handle(r);
			}
			return urlInfo(r);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return err(50000, "服务器错误: " + e);
		}
	}

	/** GET values are not encoded by the app ('+' stays '+'; the client escapes non-ASCII); well-formed %XX escapes are decoded as UTF-8. */
	static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) into.put(unescape(kv.substring(0, eq)), unescape(kv.substring(eq + 1)));
		}
	}

	static String unescape(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 256) { // the request line was read byte by byte
				out.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in, int max) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0 && out.size() < max; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	static JsonElement parse(String s) {
		try {
			return s == null ? null : JsonParser.parseString(s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** One request: its fields (query and form) and the objects inside its *_json fields. */
	static class Req {
		final Map<String, String> p = new LinkedHashMap<>();
		final List<JsonObject> js = new ArrayList<>();
		User me;
		int route;

		List<String> all(String key) {
			List<String> l = new ArrayList<>();
			for (JsonObject j : js) {
				JsonElement e = j.get(key);
				if (e != null && !e.isJsonNull()) l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
			}
			if (p.get(key) != null) l.add(p.get(key));
			return l;
		}

		String s(String... keys) {
			for (String k : keys) for (String v : all(k)) if (!v.trim().isEmpty()) return v.trim();
			return null;
		}

		/** The first numeric value under any of the keys (an RSA-encrypted value is skipped). */
		int i(int def, String... keys) {
			for (String k : keys) {
				for (String v : all(k)) {
					Integer n = num(v);
					if (n != null) return n;
				}
			}
			return def;
		}

		JsonArray arr(String name) {
			JsonElement e = parse(p.get(name));
			if (e != null && e.isJsonPrimitive()) e = parse(e.getAsString());
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
		}

		int start() { return Math.max(0, i(0, "start_row", "startRow")); }

		int size() {
			int n = i(20, "page_size", "pageSize");
			return n > 0 ? n : 20;
		}
	}

	static Integer num(String v) {
		try {
			return v == null ? null : new BigDecimal(v.trim()).intValue();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- JSON helpers

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				j.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				j.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				j.addProperty((String) kv[i], (Boolean) v);
			} else if (v != null) {
				j.addProperty((String) kv[i], v.toString());
			}
		}
		return j;
	}

	static <T> JsonArray arr(Collection<T> c, Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		for (T t : c) a.add(f.apply(t));
		return a;
	}

	static JsonObject ok(JsonObject data) { return o("code", 1, "message", "", "data", data == null ? new JsonObject() : data); }

	static JsonObject err(int code, String message) { return o("code", code, "message", message, "data", new JsonObject()); }

	static <T> List<T> page(List<T> l, Req r) {
		int from = Math.min(r.start(), l.size());
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + r.size())));
	}

	static JsonObject pager(Req r, int total, Object anchor) {
		return o("anchor_id", anchor, "index", r.start() / r.size(), "page_size", r.size(), "start_row", r.start(),
				"total", total, "count", total, "pageSize", r.size(), "startRow", r.start());
	}

	static JsonObject list(String key, JsonArray list, Req r, int total) {
		return o(key, list, "pager", pager(r, total, null));
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()); }

	static String str(JsonObject j, String k) {
		JsonElement e = j == null ? null : j.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int integer(JsonObject j, String k, int def) {
		Integer n = num(str(j, k));
		return n == null ? def : n;
	}

	static <T> List<T> reversed(List<T> l) {
		List<T> c = new ArrayList<>(l);
		Collections.reverse(c);
		return c;
	}

	// ---------------------------------------------------------------- state helpers

	int next() { return nextId++; }

	User newUser(String mobile, String nick, String head) {
		User u = new User();
		u.id = nextUser++;
		u.seq = next();
		u.mobile = mobile;
		u.nick = nick == null || nick.isEmpty() ? "用户" + u.id : nick;
		u.head = head == null ? "" : head;
		u.created = u.updated = now();
		users.put(u.id, u);
		return u;
	}

	User byMobile(String mobile) {
		for (User u : users.values()) if (u.mobile != null && u.mobile.equals(mobile)) return u;
		return null;
	}

	String login(User u) {
		String tk = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(tk, u.id);
		u.lastLogin = now();
		return tk;
	}

	void bill(User u, int action, String name, int score) {
		Bill b = new Bill();
		b.id = next();
		b.user = u.id;
		b.action = action;
		b.name = name;
		b.score = score;
		b.created = now();
		bills.add(b);
	}

	int score(User u) {
		int s = 0;
		for (Bill b : bills) s += b.user == u.id ? b.score : 0;
		return s;
	}

	Follow follow(int from, int to) {
		for (Follow f : follows) if (f.from == from && f.to == to) return f;
		return null;
	}

	List<User> following(int id) {
		List<User> l = new ArrayList<>();
		for (Follow f : reversed(follows)) if (f.from == id && users.containsKey(f.to)) l.add(users.get(f.to));
		return l;
	}

	List<User> fans(int id) {
		List<User> l = new ArrayList<>();
		for (Follow f : reversed(follows)) if (f.to == id && users.containsKey(f.from)) l.add(users.get(f.from));
		return l;
	}

	boolean friend(User a, User b) { return follow(a.id, b.id) != null || a.contacts.containsKey(b.mobile); }

	List<User> common(User v, User u) {
		List<User> l = new ArrayList<>();
		for (User f : users.values()) if (f != v && f != u && friend(v, f) && friend(f, u)) l.add(f);
		return l;
	}

	double distance(User a, User b) {
		String[] x = a.locs.containsKey("home") ? a.locs.get("home") : a.locs.get("current");
		String[] y = b.locs.containsKey("home") ? b.locs.get("home") : b.locs.get("current");
		if (x == null || y == null) return -1;
		try {
			double la1 = Math.toRadians(Double.parseDouble(x[1])), la2 = Math.toRadians(Double.parseDouble(y[1]));
			double dl = Math.toRadians(Double.parseDouble(y[0]) - Double.parseDouble(x[0]));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
			return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** 8 self, 1 friend (followed or in the address book), 2 friend of a friend, 4 neighbour (within 3 km), 0 stranger. */
	int relation(User v, User u) {
		if (v == null || u == null) return 0;
		if (v == u) return 8;
		if (friend(v, u)) return 1;
		if (!common(v, u).isEmpty()) return 2;
		double d = distance(v, u);
		return d >= 0 && d < 3 ? 4 : 0;
	}

	/** 0 none, 1 the viewer follows, 2 follows the viewer, 3 both. */
	int followType(User v, User u) {
		if (v == null) return 0;
		return (follow(v.id, u.id) != null ? 1 : 0) + (follow(u.id, v.id) != null ? 2 : 0);
	}

	String bookName(User v, User u) { return v == null ? null : v.contacts.get(u.mobile); }

	JsonObject account(User u, String token) {
		return o("userid", "" + u.id, "token", token, "nickname", u.nick, "headurl", u.head, "mobile", u.mobile, "email", "",
				"alipay", u.alipay, "introduce", u.intro, "level", u.level, "status", u.status, "isnew", false,
				"create_time", u.created, "update_time", u.updated, "last_login_time", u.lastLogin,
				"follow_total", following(u.id).size(), "fans_total", fans(u.id).size());
	}

	JsonObject userInfo(User u, User v) {
		Follow f = v == null ? null : follow(v.id, u.id);
		return o("id", "" + u.id, "user_id", "" + u.id, "nickname", u.nick, "head_pic", u.head, "headurl", u.head,
				"mobile_phone", v == u ? u.mobile : null, "alipay", v == u ? u.alipay : null, "status", "" + u.status,
				"favor_user_id", "" + u.id, "link", relation(v, u), "address_book_nickname", bookName(v, u),
				"mark_name", f == null ? null : f.mark, "introduce", u.intro, "create_time", u.created,
				"update_time", u.updated, "last_login_time", u.lastLogin);
	}

	JsonObject brief(User u, User v) {
		return o("id", "" + u.id, "nickname", u.nick, "head_pic", u.head, "address_book_nickname", bookName(v, u));
	}

	JsonObject linkMap(User u, User v) {
		int rel = relation(v, u);
		return o("user", userInfo(u, v), "link", arr(rel == 2 ? common(v, u) : new ArrayList<User>(), f -> userInfo(f, v)), "link_type", rel);
	}

	JsonObject userLoc(User u) {
		JsonObject j = o("user_id", "" + u.id, "create_time", u.created, "update_time", u.updated);
		String[][] map = {{"home", "home_location"}, {"company", "company_location"}, {"current", "sys_location1"}, {"previous", "sys_location2"}};
		for (String[] m : map) {
			String[] l = u.locs.get(m[0]);
			if (l != null) {
				j.addProperty(m[1] + "_x", l[0]);
				j.addProperty(m[1] + "_y", l[1]);
				j.addProperty(m[1] + "_label", l[2]);
				if (!m[1].startsWith("sys")) j.addProperty(m[1] + "_city", l[3]);
			}
		}
		return j;
	}

	JsonObject address(Addr a) {
		JsonObject j = a.json.deepCopy();
		j.addProperty("id", "" + a.id);
		j.addProperty("user_id", "" + a.user);
		j.addProperty("userId", "" + a.user);
		String[][] alias = {{"receiver_phone", "receiverPhone"}};
		for (String[] k : alias) {
			String v = str(j, k[0]) != null ? str(j, k[0]) : str(j, k[1]);
			if (v != null) {
				j.addProperty(k[0], v);
				j.addProperty(k[1], v);
			}
		}
		return j;
	}

	List<Addr> addresses(User u) {
		List<Addr> l = new ArrayList<>();
		for (Addr a : reversed(addrs)) if (a.user == u.id) l.add(a);
		return l;
	}

	// ---------------------------------------------------------------- objects (items type 3; posts 1 want, 2 share, 6 group-buy)

	boolean alive(Obj o) { return o.type == 3 ? o.status != 2 : o.status != 0; }

	String firstPic(Obj o) {
		for (JsonObject p : o.pics) if (integer(p, "is_first_pic", 0) == 1) return str(p, "pic_url");
		return o.pics.isEmpty() ? null : str(o.pics.get(0), "pic_url");
	}

	List<JsonObject> pics(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		boolean first = false;
		for (JsonElement e : a == null ? new JsonArray() : a) {
			if (!e.isJsonObject() || str(e.getAsJsonObject(), "pic_url") == null) continue;
			JsonObject p = e.getAsJsonObject().deepCopy();
			p.addProperty("serial_no", l.size() + 1);
			p.addProperty("is_first_pic", integer(p, "is_first_pic", 0) == 1 && !first ? 1 : 0);
			first |= integer(p, "is_first_pic", 0) == 1;
			l.add(p);
		}
		if (!first && !l.isEmpty()) l.get(0).addProperty("is_first_pic", 1);
		return l;
	}

	JsonArray picArray(Obj o) {
		return arr(o.pics, p -> {
			JsonObject j = p.deepCopy();
			j.addProperty("id", str(p, "serial_no"));
			j.addProperty("item_id", "" + o.id);
			j.addProperty("seller_id", "" + o.owner);
			return j;
		});
	}

	List<Comment> commentsOf(Obj o) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : reversed(comments)) if (c.obj == o.id) l.add(c);
		return l;
	}

	JsonObject comment(Comment c) {
		User a = users.get(c.author), t = users.get(c.replyTo);
		Obj o = objs.get(c.obj);
		return o("id", "" + c.id, "item_id", "" + c.obj, "seller_id", o == null ? null : "" + o.owner, "buyer_id", "" + c.author,
				"buyer_nickname", a.nick, "buyer_head_pic", a.head, "content", c.content, "create_time", c.created,
				"reply_to_user_id", t == null ? null : "" + t.id, "reply_to_user_nick", t == null ? null : t.nick);
	}

	List<Bid> bidsOf(Obj o, int buyer) {
		List<Bid> l = new ArrayList<>();
		for (Bid b : reversed(bids)) if ((o == null || b.item == o.id) && (buyer == 0 || b.buyer == buyer)) l.add(b);
		return l;
	}

	JsonObject bid(Bid b) {
		Obj o = objs.get(b.item);
		return o("id", "" + b.id, "item_id", "" + b.item, "seller_id", "" + b.seller, "buyer_id", "" + b.buyer,
				"buyer_nickname", users.get(b.buyer).nick, "title", o.title, "first_pic", firstPic(o), "bid_price", b.price,
				"item_comment_total", commentsOf(o).size(), "status", b.status, "create_time", b.created,
				"update_time", b.updated, "buyer_remark", b.remark, "seller_remark", b.sellerRemark);
	}

	boolean biddable(Obj o, User me) { return o.type == 3 && o.status == 1 && o.stock > 0 && (me == null || o.owner != me.id); }

	/** 1 the caller has a pending bid, 2 the caller may bid, 0 no bid possible. */
	int bidStatus(Obj o, User me) {
		for (Bid b : bidsOf(o, me == null ? -1 : me.id)) if (b.status == 0) return 1;
		return biddable(o, me) ? 2 : 0;
	}

	int bidTotal(Obj o) {
		Set<Integer> s = new HashSet<>();
		for (Bid b : bidsOf(o, 0)) s.add(b.buyer);
		return s.size();
	}

	Fav fav(User me, Obj o) {
		for (Fav f : favs) if (me != null && f.user == me.id && f.obj == o.id) return f;
		return null;
	}

	List<Retweet> retweetsOf(Obj o) {
		List<Retweet> l = new ArrayList<>();
		for (Retweet t : reversed(retweets)) if (t.post == o.id) l.add(t);
		return l;
	}

	JsonObject retweet(Retweet t) {
		User u = users.get(t.user);
		Obj o = objs.get(t.post);
		return o("id", t.id, "post_id", t.post, "user_id", o.owner, "reason", t.reason, "create_time", t.created,
				"retweet_user_id", u.id, "retweet_user_nickname", u.nick, "retweet_user_head_pic", u.head);
	}

	boolean retweeted(Obj o, User me) {
		for (Retweet t : retweetsOf(o)) if (me != null && t.user == me.id) return true;
		return false;
	}

	JsonArray tagArray(Obj o) {
		JsonArray a = new JsonArray();
		for (int id : o.tags) {
			Tag t = tag(id);
			if (t != null) a.add(o("id", "" + t.id, "name", t.name));
		}
		return a;
	}

	Tag tag(int id) {
		for (Tag t : tags) if (t.id == id) return t;
		return null;
	}

	List<Obj> tagged(Tag t) {
		List<Obj> l = new ArrayList<>();
		for (Obj o : reversed(new ArrayList<>(objs.values()))) if (alive(o) && o.tags.contains(t.id)) l.add(o);
		return l;
	}

	JsonObject goods(Obj o, User me) {
		User s = users.get(o.owner);
		return o("id", "" + o.id, "title", o.title, "description", o.desc, "price", "" + o.minPrice, "minimum_price", o.minPrice,
				"original_price", o.origPrice, "seller_id", "" + o.owner, "stock", o.stock, "type", o.type, "status", o.status,
				"sys_status", o.sysStatus, "bidStatus", bidStatus(o, me), "bidTotal", bidTotal(o), "likeCount", o.likes.size(),
				"item_comment_count", commentsOf(o).size(), "new_item_commnet_count", newComments(o, me),
				"first_pic", firstPic(o), "update_time", o.updated, "create_time", o.created, "audio_des_url", o.audio,
				"audio_length", o.audioLen, "visibility", o.visibility, "ext_data", o.ext, "nick", s.nick,
				"picSet", picArray(o), "user", userInfo(s, me), "isCanBid", biddable(o, me),
				"isLike", me != null && o.likes.contains(me.id), "currency", "CNY");
	}

	JsonObject post(Obj o, User me) {
		User s = users.get(o.owner);
		List<String> nicks = new ArrayList<>();
		List<User> likers = new ArrayList<>();
		for (int id : o.likes) {
			nicks.add(users.get(id).nick);
			likers.add(users.get(id));
		}
		return o("id", "" + o.id, "user_id", "" + o.owner, "post_id", "" + o.id, "type", o.type, "status", o.status,
				"nickname", s.nick, "head_pic", s.head, "description", o.desc, "create_time", o.created, "update_time", o.updated,
				"first_pic", firstPic(o), "tags", tagArray(o), "item_pics", picArray(o),
				"post_ext_data", o("estimate_price", o.estimate, "buy_channel", o.buyChannel), "like_nickname", arr(nicks, JsonPrimitive::new),
				"is_like", me != null && o.likes.contains(me.id), "like_count", o.likes.size(), "comment_count", commentsOf(o).size(),
				"retweet_count", retweetsOf(o).size(), "order_count", o.orders, "is_retweet", retweeted(o, me),
				"like_users", arr(likers, u -> userInfo(u, me)), "audio_des_url", o.audio, "audio_length", o.audioLen,
				"user", userInfo(s, me), "ext_data", o.ext);
	}

	JsonObject otherPost(Obj o) {
		int pending = 0;
		for (Order d : orders) pending += d.post == o.id && d.status == 1 ? 1 : 0;
		return o("id", o.id, "user_id", o.owner, "type", o.type, "description", o.desc, "first_pic", firstPic(o),
				"order_count", o.orders, "audio_des_url", o.audio, "audio_length", o.audioLen, "create_time", o.created,
				"update_time", o.updated, "ext_data", o.ext, "post_ext_data", o("buy_channel", o.buyChannel, "estimate_price", o.estimate),
				"corner_num", pending, "status", o.status);
	}

	int newComments(Obj o, User me) {
		if (me == null || me.id != o.owner) return 0;
		int read = readComments.getOrDefault(me.id + ":" + o.id, 0), n = 0;
		for (Comment c : commentsOf(o)) n += c.id > read && c.author != me.id ? 1 : 0;
		return n;
	}

	void markRead(User me, Obj o) {
		if (me != null && me.id == o.owner) readComments.put(me.id + ":" + o.id, nextId);
	}

	/** Records that the caller opened (front) or was shown (back) an object. */
	void touch(User me, Obj o, boolean opened) {
		if (me == null || o == null) return;
		LinkedList<Integer> l = seen.computeIfAbsent(me.id, k -> new LinkedList<>());
		if (opened) {
			l.remove((Integer) o.id);
			l.addFirst(o.id);
		} else if (!l.contains(o.id)) {
			l.addLast(o.id);
		}
		while (l.size() > 1000) l.removeLast();
	}

	/**
	 * The object an id names. A plain numeric id is used as is; an RSA-encrypted one (which no one can read)
	 * is taken to be the object, among those matching the plain fields sent beside it, that the caller opened
	 * most recently, else was shown most recently, else the newest.
	 */
	Obj pick(User me, String raw, Predicate<Obj> fits) {
		Integer n = num(raw);
		if (n != null) {
			Obj o = objs.get(n);
			return o != null && fits.test(o) ? o : null;
		}
		for (int id : seen.getOrDefault(me.id, new LinkedList<>())) {
			Obj o = objs.get(id);
			if (o != null && fits.test(o)) return o;
		}
		Obj best = null;
		for (Obj o : objs.values()) best = fits.test(o) ? o : best;
		return best;
	}

	Obj obj(Req r, String... keys) {
		Obj o = objs.get(r.i(-1, keys));
		return o;
	}

	String typeName(int type) { return type == 3 ? "闲置" : type == 1 ? "求购" : type == 2 ? "分享" : "拼单"; }

	String label(Obj o) {
		String s = o.type == 3 && !o.title.isEmpty() ? o.title : o.desc;
		return s.length() > 20 ? s.substring(0, 20) + "…" : s;
	}

	String detailUrl(Obj o, String anchor) {
		return "http://post.app.example/detail?type=" + o.type + "&post_id=" + o.id + "&user_id=" + o.owner
				+ (anchor == null ? "" : "&anchor=" + anchor);
	}

	void notify(int to, User from, int type, Obj o, String content, String target) {
		if (from != null && from.id == to || !users.containsKey(to)) return;
		Msg m = new Msg();
		m.id = next();
		m.owner = to;
		m.sponsor = from == null ? 0 : from.id;
		m.type = type;
		m.objType = o == null ? 0 : o.type;
		m.objId = o == null ? 0 : o.id;
		m.firstPic = o == null ? null : firstPic(o);
		m.desc = o == null ? null : label(o);
		m.content = content;
		m.target = target;
		m.created = now();
		msgs.add(m);
		// A chat message from the system account (its id is the message type 1/3/4/6) goes out too;
		// the fixed entries of the messages page show their unread counts from it
		com.easemob.chat.EMChatManager.deliverText("" + type, "" + to, content);
	}

	void recount(Obj post) {
		int n = 0;
		for (Order d : orders) n += d.post == post.id && (d.status == 1 || d.status == 2) ? d.quantity : 0;
		post.orders = n;
	}

	JsonObject order(Order d) {
		User u = users.get(d.user);
		Obj p = objs.get(d.post);
		JsonObject a = d.addr == null ? null : d.addr.deepCopy();
		if (a != null) a.addProperty("receiverPhone", str(a, "receiver_phone"));
		return o("id", d.id, "owner_id", d.owner, "user_id", d.user, "post_id", d.post, "quantity", d.quantity,
				"estimate_price", p.estimate, "type", p.type, "description", p.desc, "nickname", u.nick, "head_pic", u.head,
				"first_pic", firstPic(p), "status", d.status, "create_time", d.created, "note", d.note, "user_address_info", a);
	}

	Trade trade(Req r) {
		int id = r.i(-1, "id", "trade_id", "transaction_id");
		for (Trade t : trades) if (t.id == id && (t.buyer == r.me.id || t.seller == r.me.id)) return t;
		return null;
	}

	String tradeUrl(Trade t, boolean forBuyer) {
		return "http://post.market.example/detail?trade_id=" + t.id + (forBuyer ? "&buyer_id=" + t.buyer : "&seller_id=" + t.seller);
	}

	JsonObject defaultAddress(User u) {
		List<Addr> l = addresses(u);
		return l.isEmpty() ? null : address(l.get(0));
	}

	void applyGoods(Obj o, JsonObject g, JsonArray picsJson) {
		if (g != null) {
			o.title = str(g, "title") != null ? str(g, "title") : o.title;
			o.desc = str(g, "description") != null ? str(g, "description") : o.desc;
			o.minPrice = integer(g, "minimum_price", integer(g, "price", o.minPrice));
			o.origPrice = integer(g, "original_price", o.origPrice);
			o.audio = str(g, "audio_des_url") != null ? str(g, "audio_des_url") : o.audio;
			o.audioLen = integer(g, "audio_length", o.audioLen);
			o.visibility = str(g, "visibility") != null ? str(g, "visibility") : o.visibility;
			if (str(g, "ext_data") != null) {
				o.ext = str(g, "ext_data");
				JsonElement e = parse(o.ext);
				JsonObject x = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
				o.buyChannel = str(x, "buy_channel") != null ? str(x, "buy_channel") : o.buyChannel;
				o.estimate = integer(x, "estimate_price", o.estimate);
			}
			if (picsJson == null && g.get("picSet") != null && g.get("picSet").isJsonArray() && g.getAsJsonArray("picSet").size() > 0) {
				picsJson = g.getAsJsonArray("picSet");
			}
		}
		if (picsJson != null) o.pics = pics(picsJson);
		o.updated = now();
	}

	void applyTags(Obj o, JsonArray a) {
		if (a == null) return;
		o.tags.clear();
		for (JsonElement e : a) {
			JsonObject j = e.isJsonObject() ? e.getAsJsonObject() : o("name", e.isJsonPrimitive() ? e.getAsString() : null);
			Tag t = num(str(j, "id")) == null ? null : tag(num(str(j, "id")));
			String name = str(j, "name") == null ? "" : str(j, "name").replace("#", "").trim();
			for (Tag x : tags) t = t == null && x.name.equals(name) ? x : t;
			if (t == null && !name.isEmpty()) {
				t = new Tag();
				t.id = next();
				t.name = name;
				tags.add(t);
			}
			if (t != null && !o.tags.contains(t.id)) o.tags.add(t.id);
		}
	}

	boolean moderator(User u) { return u != null && u.id == 100; }

	// ---------------------------------------------------------------- routes

	JsonObject handle(Req r) {
		User me = r.me;
		switch (r.route) {
			case 0: { // Send a code: made and kept, and returned in the answer (VerifyResult.data.verification)
				String m = r.s("mobile");
				if (m == null) return err(BAD_PARAM, "请输入手机号");
				String c = String.format("%06d", random.nextInt(1000000));
				codes.put(m, c);
				return ok(o("verification", c));
			}
			case 84: {
				String m = r.s("mobile"), c = r.s("verificationcode", "verification_code");
				return ok(o("is_valid", c != null && c.equals(codes.get(m)), "is_new", byMobile(m) == null));
			}
			case 1: { // Old login: a known user gets in at once, a new number is answered isnew
				User u = byMobile(r.s("mobile"));
				return u == null ? ok(o("isnew", true)) : ok(o("isnew", false, "user", account(u, login(u))));
			}
			case 83: { // Password login: the password is encrypted and can't be checked; an unknown number gets regist_mark 0
				User u = byMobile(r.s("mobile"));
				if (u == null) return ok(o("regist_mark", 0));
				if (u.status != 1) return ok(o("regist_mark", 2, "user", account(u, null)));
				return ok(o("regist_mark", 2, "user", account(u, login(u))));
			}
			case 2:
			case 85:
			case 96: {
				String m = r.s("mobile"), c = r.s("verification_code", "verificationcode");
				if (m == null || c == null || !c.equals(codes.get(m))) return err(BAD_PARAM, "验证码错误");
				User u = byMobile(m);
				if (r.route == 2 && u != null) return err(CONFLICT, "该手机号已注册");
				if (r.route == 85 && u == null) return err(NOT_FOUND, "该手机号尚未注册");
				codes.remove(m);
				if (u == null) {
					u = newUser(m, r.s("nickname"), r.s("head_pic"));
					bill(u, 1, "注册奖励", 500);
				}
				if (r.route != 96) return ok(o("user", account(u, login(u))));
				bindings.put(r.s("account_type") + ":" + r.s("account_id"), u.id);
				return ok(o("regist_mark", 2, "user", o("userid", "" + u.id, "token", login(u), "nickname", u.nick,
						"headurl", u.head, "mobile", u.mobile, "status", u.status)));
			}
			case 95: {
				Integer id = bindings.get(r.s("account_type") + ":" + r.s("account_id"));
				User u = id == null ? null : users.get(id);
				if (u == null) return ok(o("regist_mark", 0, "user", o("nickname", r.s("nickname"), "headurl", r.s("head_pic"), "status", 3)));
				return ok(o("regist_mark", 2, "user", o("userid", "" + u.id, "token", login(u), "nickname", u.nick,
						"headurl", u.head, "mobile", u.mobile, "status", u.status)));
			}
			case 17: {
				tokens.remove(r.p.get("tk"));
				return ok(null);
			}
			case 28: {
				List<Tag> hot = hotTags();
				StringBuilder labels = new StringBuilder();
				for (Tag t : hot.subList(0, Math.min(3, hot.size()))) labels.append(labels.length() > 0 ? "|" : "").append(t.name);
				String activity = o("share_theme", "fine：闲置、分享和拼单", "share_icon", "", "share_label",
						labels.length() > 0 ? labels.toString() : "闲置|分享|拼单").toString();
				return ok(o("init", o("a_latest_ver", APP_VERSION, "a_min_ver", APP_VERSION, "a_download", "",
						"a_latest_ver_beta", APP_VERSION, "a_min_ver_beta", APP_VERSION, "a_download_beta", "",
						"activity_data", activity, "servertime", "" + System.currentTimeMillis())));
			}
			case 3: {
				me.nick = r.s("nickname") != null ? r.s("nickname") : me.nick;
				me.alipay = r.s("alipay") != null ? r.s("alipay") : me.alipay;
				me.head = r.s("head_pic") != null ? r.s("head_pic") : me.head;
				me.intro = r.s("introduce") != null ? r.s("introduce") : me.intro;
				me.updated = now();
				return ok(o("user", account(me, null)));
			}
			case 4: {
				String type = r.p.get("type");
				if (type == null || r.s("lon") == null || r.s("lat") == null) return err(BAD_PARAM, "缺少位置");
				if ("current".equals(type) && me.locs.containsKey("current")) me.locs.put("previous", me.locs.get("current"));
				me.locs.put(type, new String[] {r.s("lon"), r.s("lat"), r.s("label", "lable"), r.s("city")});
				me.updated = now();
				return ok(o("userloc", userLoc(me)));
			}
			case 16:
				return ok(o("userbase", o("alipay", me.alipay, "head_pic", me.head, "nickname", me.nick, "create_time", me.created,
						"level", me.level, "status", me.status, "introduce", me.intro), "userloc", userLoc(me),
						"follow_total", following(me.id).size(), "fans_total", fans(me.id).size()));
			case 5:
			case 6: {
				JsonElement e = parse(r.p.get("bdata"));
				if (e == null || !e.isJsonObject()) return err(BAD_PARAM, "地址格式错误");
				JsonObject j = e.getAsJsonObject();
				Addr a = null;
				for (Addr x : addrs) a = r.route == 6 && x.user == me.id && x.id == integer(j, "id", -1) ? x : a;
				if (r.route == 6 && a == null) return err(NOT_FOUND, "地址不存在");
				if (a == null) {
					a = new Addr();
					a.id = next();
					a.user = me.id;
				}
				addrs.remove(a);
				a.json = j;
				addrs.add(a);
				return ok(o("id", "" + a.id, "addr", address(a)));
			}
			case 7: {
				int id = r.i(-1, "id");
				boolean removed = addrs.removeIf(a -> a.user == me.id && a.id == id);
				return removed ? ok(null) : err(NOT_FOUND, "地址不存在");
			}
			case 8: {
				int id = r.i(-1, "id");
				for (Addr a : addresses(me)) if (id < 0 || a.id == id) return ok(o("addr", address(a)));
				return err(NOT_FOUND, "地址不存在");
			}
			case 9:
				return ok(o("list", arr(addresses(me), this::address)));
			case 10: { // Address book: keeps the contact name of each number
				JsonElement e = parse(r.p.get("bdata"));
				JsonArray a = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
				if (e != null && e.isJsonObject()) a.add(e);
				for (JsonElement c : a) {
					if (!c.isJsonObject()) continue;
					JsonObject j = c.getAsJsonObject();
					String name = null;
					for (String k : new String[] {"friend_name", "nick_name", "name"}) {
						name = name == null && str(j, k) != null && !str(j, k).isEmpty() ? str(j, k) : name;
					}
					for (Map.Entry<String, JsonElement> f : j.entrySet()) {
						String v = str(j, f.getKey());
						if ((f.getKey().contains("phone") || f.getKey().contains("mobile")) && v != null) {
							String digits = v.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", "");
							if (!digits.isEmpty() && name != null) me.contacts.put(digits, name);
						}
					}
				}
				return ok(o("count", me.contacts.size()));
			}
			case 11:
				return ok(null);
			case 12: {
				List<User> l = new ArrayList<>();
				for (int id : me.favored) l.add(users.get(id));
				return ok(o("list", arr(l, u -> followRow(u, me, me))));
			}
			case 13:
			case 14: {
				User u = users.get(r.i(-1, "favor_user_id", "user_id", "id"));
				if (u == null) return err(NOT_FOUND, "用户不存在");
				if (r.route == 13) {
					me.favored.add(u.id);
				} else {
					me.favored.remove(u.id);
				}
				return ok(null);
			}
			case 24: {
				User u = users.get(r.i(-1, "to_userid", "user_id", "id"));
				if (u == null) return err(NOT_FOUND, "用户不存在");
				return ok(o("userbase", userInfo(u, me), "follow_total", following(u.id).size(), "fans_total", fans(u.id).size(),
						"isfollow", follow(me.id, u.id) != null, "isfavored", me.favored.contains(u.id),
						"follow_type", followType(me, u), "link", o("user", userInfo(u, me), "type", relation(me, u))));
			}
			case 55: {
				User u = users.get(r.i(-1, "link_user_id", "user_id", "id"));
				if (u == null) return err(NOT_FOUND, "用户不存在");
				int rel = relation(me, u);
				return ok(o("user", brief(u, me), "link", arr(rel == 2 ? common(me, u) : new ArrayList<User>(), f -> brief(f, me)), "link_type", rel));
			}
			case 25: {
				int sell = 0, buy = 0, bid = 0;
				for (Obj o : objs.values()) sell += o.type == 3 && o.owner == me.id && o.status == 1 && o.stock > 0 ? 1 : 0;
				for (Trade t : trades) buy += t.buyer == me.id && t.status < 4 ? 1 : 0;
				for (Bid b : bids) bid += b.buyer == me.id && b.status == 0 ? 1 : 0;
				return ok(o("nums", o("my_sell_num", sell, "my_buy_num", buy, "my_has_bid_num", bid)));
			}
			case 53:
				me.umtk = r.s("umtk");
				return ok(null);
			case 58: {
				String c = r.s("content");
				if (c == null) return err(BAD_PARAM, "请填写反馈内容");
				suggestions.add(new String[] {"" + me.id, r.s("mobile"), c, now()});
				return ok(null);
			}
			case 38:
			case 86: { // Upload: the stream field is a base64 JPEG, kept and answered with a url that serves it
				String s = r.p.get("stream");
				byte[] b;
				try {
					b = s == null ? new byte[0] : Base64.getMimeDecoder().decode(s);
				} catch (IllegalArgumentException e) {
					b = new byte[0];
				}
				if (b.length == 0) return err(BAD_PARAM, "上传内容为空");
				boolean audio = "audio".equals(r.p.get("type"));
				int id = next();
				files.put(id, b);
				fileTypes.put(id, r.p.get("contenttype") != null ? r.p.get("contenttype") : audio ? "audio/mp3" : "image/jpeg");
				return ok(o("url", baseUrl() + "/files/" + id + (audio ? ".mp3" : ".jpg")));
			}
			case 31: { // Publish an item
				JsonObject g = r.js.isEmpty() ? null : firstJson(r, "item_json");
				if (g == null || str(g, "title") == null || str(g, "title").trim().isEmpty()) return err(BAD_PARAM, "标题不能为空");
				Obj o = new Obj();
				o.id = next();
				o.owner = me.id;
				o.type = 3;
				o.created = now();
				applyGoods(o, g, r.arr("item_pic_json"));
				objs.put(o.id, o);
				bill(me, 2, "发布闲置", 100);
				return ok(o("id", "" + o.id));
			}
			case 32:
			case 78: { // Modify an item / modify a post
				JsonObject g = firstJson(r, r.route == 32 ? "item_json" : "post_json");
				Obj o = objs.get(integer(g, "id", -1));
				if (o == null || !alive(o) || (o.type == 3) != (r.route == 32)) return err(NOT_FOUND, "内容不存在");
				if (o.owner != me.id) return err(FORBIDDEN, "只能修改自己发布的内容");
				applyGoods(o, g, r.arr("item_pic_json"));
				if (r.route == 78) applyTags(o, r.arr("tag_json"));
				return ok(o("modify_count", "1"));
			}
			case 33:
			case 34:
			case 59:
			case 65:
			case 70:
			case 79: { // On shelf / off shelf / delete / stock / back on shelf / reject (moderator)
				Obj o = obj(r, "id", "item_id");
				if (o == null || o.type != 3 || o.status == 2) return err(NOT_FOUND, "闲置不存在");
				if (r.route == 79 ? !moderator(me) : o.owner != me.id) return err(FORBIDDEN, r.route == 79 ? "只有版主可以操作" : "只能操作自己的闲置");
				if (r.route == 33 || r.route == 70) {
					o.status = 1;
					o.stock = Math.max(1, r.route == 70 ? 1 : o.stock);
				} else if (r.route == 34) {
					o.status = 0;
				} else if (r.route == 65) {
					o.stock = Math.max(0, r.i(o.stock, "stock"));
				} else {
					o.status = 2;
					if (r.route == 79) {
						o.sysStatus = 1;
						notify(o.owner, me, 1, o, "你的闲置「" + label(o) + "」未通过审核，已被删除", null);
					}
				}
				o.updated = now();
				return ok(null);
			}
			case 35:
			case 99: {
				Obj o = obj(r, "id", "item_id");
				if (o == null || o.type != 3) return err(NOT_FOUND, "闲置不存在");
				touch(me, o, true);
				// a guest (99) can't bid: bid_status 0
				JsonObject data = o("item", goods(o, me), "bid_total", bidTotal(o), "bid_status", me == null ? 0 : bidStatus(o, me),
						"is_can_bid", biddable(o, me), "item_pics", picArray(o), "is_like", me != null && o.likes.contains(me.id),
						"is_favorite", fav(me, o) != null, "item_like_count", o.likes.size(),
						"item_like_users", arr(likers(o), u -> userInfo(u, me)),
						"item_comment_list", arr(commentsOf(o), this::comment), "user_link_map", linkMap(users.get(o.owner), me));
				markRead(me, o);
				return ok(data);
			}
			case 36: {
				int seller = r.i(me.id, "seller_id"), status = r.i(1, "status");
				List<Obj> l = new ArrayList<>();
				for (Obj o : reversed(new ArrayList<>(objs.values()))) {
					if (o.type == 3 && o.owner == seller && o.status == status && (status != 1 || o.stock > 0)) l.add(o);
				}
				JsonArray a = arr(page(l, r), o -> {
					touch(me, o, false);
					List<Bid> pending = new ArrayList<>();
					for (Bid b : bidsOf(o, 0)) if (seller == me.id && b.status != 3) pending.add(b);
					return o("item_id", "" + o.id, "title", o.title, "seller_id", "" + o.owner, "first_pic", firstPic(o),
							"item_comment_count", commentsOf(o).size(), "new_item_comment_count", newComments(o, me),
							"item_bids", arr(pending, this::bid), "stock", o.stock, "status", o.status);
				});
				return ok(list("list", a, r, l.size()));
			}
			case 30:
			case 37: {
				List<Obj> l = new ArrayList<>();
				int anchor = r.i(Integer.MAX_VALUE, "anchor_id");
				for (Obj o : reversed(new ArrayList<>(objs.values()))) if (o.type == 3 && o.status == 1 && o.id <= anchor) l.add(o);
				JsonArray a = arr(page(l, r), o -> {
					User s = users.get(o.owner);
					touch(me, o, false);
					return o("item_id", "" + o.id, "seller_id", "" + o.owner, "nickname", s.nick, "address_book_nickname", bookName(me, s),
							"head_pic", s.head, "first_pic", firstPic(o), "item_comment_count", commentsOf(o).size(),
							"item_like_count", o.likes.size(), "title", o.title, "description", o.desc,
							"is_like", me != null && o.likes.contains(me.id), "link_type", relation(me, s), "stock", o.stock);
				});
				return ok(o("list", a, "pager", pager(r, l.size(), "" + (anchor == Integer.MAX_VALUE ? nextId - 1 : anchor))));
			}
			case 45:
			case 46:
			case 47:
			case 48: { // Item pictures
				JsonElement e = parse(r.p.get("item_pic_json"));
				JsonObject j = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
				Obj o = objs.get(r.i(-1, "item_id"));
				if (o == null || o.type != 3) return err(NOT_FOUND, "闲置不存在");
				if (r.route == 48) return ok(o("list", picArray(o)));
				if (o.owner != me.id) return err(FORBIDDEN, "只能修改自己的闲置");
				if (e != null && e.isJsonArray()) {
					o.pics = pics(e.getAsJsonArray());
					o.updated = now();
					return ok(null);
				}
				if (j == null || str(j, "pic_url") == null) return err(BAD_PARAM, "缺少图片");
				int serial = integer(j, "id", integer(j, "serial_no", -1));
				JsonObject target = null;
				for (JsonObject p : o.pics) target = integer(p, "serial_no", 0) == serial ? p : target;
				if (target == null) {
					target = new JsonObject();
					int max = 0;
					for (JsonObject p : o.pics) max = Math.max(max, integer(p, "serial_no", 0));
					target.addProperty("serial_no", max + 1);
					o.pics.add(target);
				}
				target.addProperty("pic_url", str(j, "pic_url"));
				if (integer(j, "is_first_pic", 0) == 1) {
					for (JsonObject p : o.pics) p.addProperty("is_first_pic", p == target ? 1 : 0);
				} else if (!target.has("is_first_pic")) {
					target.addProperty("is_first_pic", o.pics.size() == 1 ? 1 : 0);
				}
				o.updated = now();
				return ok(o("id", str(target, "serial_no")));
			}
			case 18:
			case 19: { // Bid / cancel a bid: the item id is encrypted, so the seller and the last opened item decide
				int seller = r.i(-1, "seller_id");
				Obj o = pick(me, r.p.get("id") != null ? r.p.get("id") : r.s("item_id"), x -> x.type == 3 && (seller < 0 || x.owner == seller)
						&& (r.route == 19 || biddable(x, me)));
				if (o == null) return err(NOT_FOUND, r.route == 18 ? "该闲置不能出价" : "闲置不存在");
				Bid b = null;
				for (Bid x : bidsOf(o, me.id)) b = b == null && x.status == 0 ? x : b;
				if (r.route == 19) {
					if (b == null) return err(NOT_FOUND, "没有可取消的出价");
					b.status = 3;
					b.updated = now();
					return ok(null);
				}
				int price = r.i(0, "bid_price");
				if (price <= 0) return err(BAD_PARAM, "请填写出价");
				if (b == null) {
					b = new Bid();
					b.id = next();
					b.item = o.id;
					b.buyer = me.id;
					b.seller = o.owner;
					b.created = now();
					bids.add(b);
				}
				b.price = price;
				b.remark = r.s("buyer_remark") == null ? "" : r.s("buyer_remark");
				b.updated = now();
				notify(o.owner, me, 1, o, me.nick + " 对你的闲置「" + label(o) + "」出价 ¥" + yuan(price),
						"http://post.market.example/selling");
				return ok(o("id", "" + b.id));
			}
			case 20:
			case 21: { // Accept / refuse a bid (seller)
				Bid b = null;
				int id = r.i(-1, "id", "bid_id");
				for (Bid x : bids) b = x.id == id ? x : b;
				if (b == null) return err(NOT_FOUND, "出价不存在");
				if (b.seller != me.id) return err(FORBIDDEN, "只有卖家可以处理出价");
				Obj o = objs.get(b.item);
				if (b.status != 0 || (r.route == 20 && (o.status == 2 || o.stock <= 0))) return err(CONFLICT, "该出价已处理");
				b.sellerRemark = r.s("seller_remark") == null ? "" : r.s("seller_remark");
				b.updated = now();
				if (r.route == 21) {
					b.status = 2;
					notify(b.buyer, me, 1, o, "卖家拒绝了你对「" + label(o) + "」的出价", "http://post.market.example/makebid");
					return ok(null);
				}
				b.status = 1;
				o.stock = 0;
				o.updated = now();
				Trade t = new Trade();
				t.id = next();
				t.item = o.id;
				t.buyer = b.buyer;
				t.seller = b.seller;
				t.price = b.price;
				t.created = now();
				t.addr = defaultAddress(users.get(b.buyer));
				trades.add(t);
				notify(b.buyer, me, 1, o, "卖家接受了你对「" + label(o) + "」的出价 ¥" + yuan(b.price) + "，请尽快付款", tradeUrl(t, true));
				for (Bid x : bidsOf(o, 0)) {
					if (x.status == 0) {
						x.status = 2;
						x.updated = now();
						notify(x.buyer, me, 1, o, "「" + label(o) + "」已售出，你的出价未被接受", "http://post.market.example/makebid");
					}
				}
				return ok(o("transaction_id", "" + t.id));
			}
			case 22:
			case 23: { // My bids / my bid on one item
				Obj o = r.route == 23 ? objs.get(r.i(-1, "item_id")) : null;
				if (r.route == 23 && o == null) return err(NOT_FOUND, "闲置不存在");
				touch(me, o, true); // the offer screen asks before a re-bid, whose item id comes encrypted
				List<Bid> l = bidsOf(o, me.id);
				l.sort((a, b) -> (a.status == 0 ? 0 : 1) - (b.status == 0 ? 0 : 1));
				return ok(list("list", arr(page(l, r), this::bid), r, l.size()));
			}
			case 49:
			case 50: {
				int seller = r.route == 50 ? r.i(me.id, "seller_id") : -1, bs = r.i(-1, "buyer_status"), ss = r.i(-1, "seller_status");
				List<Trade> l = new ArrayList<>();
				for (Trade t : reversed(trades)) {
					if ((r.route == 49 ? t.buyer == me.id : t.seller == seller) && (bs <= 0 || t.status == bs) && (ss <= 0 || t.status == ss)) {
						l.add(t);
					}
				}
				return ok(list("list", arr(page(l, r), t -> {
					Obj o = objs.get(t.item);
					User b = users.get(t.buyer), s = users.get(t.seller);
					boolean bought = r.route == 49; // the row names the other party only
					return o("transaction_id", "" + t.id, "title", o.title, "status", t.status, "seller_status", t.status,
							"buyer_status", t.status, "stock", o.stock, "trans_price", t.price, "seller_id", "" + s.id,
							"buyer_id", "" + b.id, "buyer_head_pic", bought ? null : b.head, "seller_head_pic", bought ? s.head : null,
							"buyer_nickname", bought ? null : b.nick, "seller_nickname", bought ? s.nick : null,
							"first_pic", firstPic(o), "item_id", "" + o.id);
				}), r, l.size()));
			}
			case 60: {
				Trade t = trade(r);
				if (t == null) return err(NOT_FOUND, "订单不存在");
				Obj o = objs.get(t.item);
				User b = users.get(t.buyer), s = users.get(t.seller);
				return ok(o("transaction", o("id", "" + t.id, "user_address_info", t.addr, "payment_time", t.paid,
						"delivery_time", t.shipped, "create_time", t.created, "confirm_goods_time", t.received, "item_id", "" + o.id,
						"buyer_id", "" + b.id, "seller_id", "" + s.id, "title", o.title, "first_pic", firstPic(o), "item_price", t.price,
						"postage_fee", 0, "total_fee", t.price, "status", t.status, "item_quantity", 1, "transaction_mode", "1",
						"payment_mode", t.payMode, "buyer_nickname", b.nick, "buyer_head_pic", b.head, "seller_nickname", s.nick,
						"seller_head_pic", s.head)));
			}
			case 61:
			case 62:
			case 63: { // Pay (buyer) / ship (seller) / confirm receipt (buyer)
				Trade t = trade(r);
				if (t == null) return err(NOT_FOUND, "订单不存在");
				boolean buyerStep = r.route != 62;
				if ((buyerStep ? t.buyer : t.seller) != me.id) return err(FORBIDDEN, buyerStep ? "只有买家可以操作" : "只有卖家可以操作");
				if (t.status != r.route - 60) return err(CONFLICT, "订单状态不正确");
				t.status++;
				Obj o = objs.get(t.item);
				if (r.route == 61) {
					t.paid = now();
					t.payMode = r.i(1, "payment_mode");
					t.addr = t.addr == null ? defaultAddress(me) : t.addr;
					notify(t.seller, me, 1, o, "买家已为「" + label(o) + "」付款，请尽快发货", tradeUrl(t, false));
				} else if (r.route == 62) {
					t.shipped = now();
					notify(t.buyer, me, 1, o, "卖家已发出「" + label(o) + "」", tradeUrl(t, true));
				} else {
					t.received = now();
					notify(t.seller, me, 1, o, "买家已确认收到「" + label(o) + "」，交易完成", tradeUrl(t, false));
					bill(users.get(t.buyer), 4, "完成交易", 200);
					bill(users.get(t.seller), 4, "完成交易", 200);
				}
				return ok(null);
			}
			case 26: { // Like: the target id is encrypted, so the type, owner and last opened content decide
				int type = r.i(-1, "type"), owner = r.i(-1, "user_id");
				String raw = r.p.get("id");
				Obj o = num(raw) != null ? objs.get(num(raw)) : pick(me, raw, x -> alive(x) && (type < 0 || x.type == type)
						&& (owner < 0 || x.owner == owner) && !x.likes.contains(me.id));
				if (o == null || !alive(o)) return err(NOT_FOUND, "内容不存在或已赞过");
				if (o.likes.add(me.id)) notify(o.owner, me, 4, o, "赞了你的" + typeName(o.type), detailUrl(o, "like"));
				return ok(o("like_count", o.likes.size()));
			}
			case 27: {
				Obj o = obj(r, "id", "item_id");
				if (o == null) return err(NOT_FOUND, "内容不存在");
				o.likes.remove(me.id);
				return ok(o("like_count", o.likes.size()));
			}
			case 29: {
				Obj o = obj(r, "id", "item_id", "post_id");
				return o == null ? err(NOT_FOUND, "内容不存在") : ok(o("count", o.likes.size(), "like_count", o.likes.size()));
			}
			case 54:
			case 75: {
				Obj o = obj(r, "id", "item_id", "post_id");
				if (o == null) return err(NOT_FOUND, "内容不存在");
				List<User> l = likers(o);
				if (r.route == 54) return ok(o("list", arr(l, u -> new JsonPrimitive(u.nick))));
				return ok(list("list", arr(page(l, r), u -> o("id", "" + u.id, "head_pic", u.head, "nickname", u.nick,
						"status", "" + u.status, "level", "" + u.level)), r, l.size()));
			}
			case 39: { // Comment: the target id is encrypted, so the owner and last opened content decide
				String content = r.s("content");
				int owner = r.i(-1, "seller_id");
				if (content == null) return err(BAD_PARAM, "评论内容不能为空");
				Obj o = pick(me, r.p.get("id"), x -> alive(x) && (owner < 0 || x.owner == owner));
				if (o == null) return err(NOT_FOUND, "内容不存在");
				Comment c = new Comment();
				c.id = next();
				c.obj = o.id;
				c.author = me.id;
				c.replyTo = r.i(0, "reply_to_user_id");
				c.content = content;
				c.created = now();
				comments.add(c);
				bill(me, 3, "发表评论", 10);
				notify(o.owner, me, 3, o, content, detailUrl(o, "comment"));
				if (c.replyTo != o.owner) notify(c.replyTo, me, 3, o, content, detailUrl(o, "comment"));
				return ok(o("id", "" + c.id));
			}
			case 40: {
				int id = r.i(-1, "id");
				for (Comment c : comments) {
					Obj o = objs.get(c.obj);
					if (c.id == id) {
						if (c.author != me.id && o.owner != me.id) return err(FORBIDDEN, "不能删除别人的评论");
						comments.remove(c);
						return ok(o("remove_count", 1));
					}
				}
				return err(NOT_FOUND, "评论不存在");
			}
			case 41: {
				Obj o = obj(r, "item_id", "id");
				if (o == null) return err(NOT_FOUND, "内容不存在");
				touch(me, o, true);
				List<Comment> l = commentsOf(o);
				markRead(me, o);
				return ok(list("list", arr(page(l, r), this::comment), r, l.size()));
			}
			case 51:
			case 52: { // Replies to my comments
				List<Comment> l = new ArrayList<>();
				for (Comment c : reversed(comments)) {
					Obj o = objs.get(c.obj);
					if (o != null && c.author != me.id && (o.owner == me.id || c.replyTo == me.id) && (r.route == 51 || c.id > me.readReplies)) {
						l.add(c);
					}
				}
				if (r.route == 52) return ok(o("num", l.size()));
				me.readReplies = nextId;
				return ok(o("replies", arr(page(l, r), c -> {
					Obj o = objs.get(c.obj);
					User a = users.get(c.author);
					return o("item_id", "" + o.id, "sellerid", "" + o.owner, "type", "" + o.type, "head_pic", a.head, "first_pic", firstPic(o),
							"nickname", a.nick, "content", c.content, "time", c.created, "create_time", c.created, "from_user_id", "" + a.id);
				})));
			}
			case 42: {
				Obj o = obj(r, "item_id", "id");
				if (o == null || !alive(o)) return err(NOT_FOUND, "内容不存在");
				Fav f = fav(me, o);
				if (f == null) {
					f = new Fav();
					f.id = next();
					f.user = me.id;
					f.obj = o.id;
					f.created = now();
					favs.add(f);
				}
				return ok(o("id", "" + f.id));
			}
			case 43:
			case 56: {
				Set<Integer> ids = new HashSet<>();
				JsonArray a = r.arr("item_id_list");
				for (JsonElement e : a == null ? new JsonArray() : a) {
					Integer n = e.isJsonPrimitive() ? num(e.getAsString()) : null;
					if (n != null) ids.add(n);
				}
				if (r.route == 43) ids.add(r.i(-1, "id"));
				int before = favs.size();
				favs.removeIf(f -> f.user == me.id && (ids.contains(f.obj) || ids.contains(f.id)));
				return ok(o("remove_count", before - favs.size()));
			}
			case 44: {
				int type = r.i(3, "type");
				List<Obj> l = new ArrayList<>();
				for (Fav f : reversed(favs)) {
					Obj o = objs.get(f.obj);
					if (f.user == me.id && o != null && alive(o) && o.type == type) {
						l.add(o);
						touch(me, o, false);
					}
				}
				return ok(list("list", arr(page(l, r), o -> type == 3 ? goods(o, me) : otherPost(o)), r, l.size()));
			}
			case 57: {
				List<User> l = new ArrayList<>();
				for (String id : (r.s("ids") == null ? "" : r.s("ids")).split(",")) {
					User u = num(id) == null ? null : users.get(num(id));
					if (u != null) l.add(u);
				}
				return ok(o("users", arr(l, u -> o("id", "" + u.id, "head_pic", u.head, "nickname", u.nick,
						"alipay", u == me ? u.alipay : null))));
			}
			case 74: {
				String q = r.s("nickname");
				List<User> l = new ArrayList<>();
				for (User u : users.values()) if (q != null && (u.nick.toLowerCase().contains(q.toLowerCase()) || q.equals(u.mobile))) l.add(u);
				return ok(list("list", arr(page(l, r), u -> o("id", "" + u.id, "head_pic", u.head, "nickname", u.nick,
						"status", "" + u.status, "level", "" + u.level)), r, l.size()));
			}
			case 76: { // Recommended users: people not followed, sorted by common friends, then distance
				List<User> l = new ArrayList<>();
				for (User u : users.values()) if (u != me && follow(me.id, u.id) == null && u.status == 1) l.add(u);
				l.sort((a, b) -> {
					int c = common(me, b).size() - common(me, a).size();
					c = c != 0 ? c : (relation(me, b) == 4 ? 1 : 0) - (relation(me, a) == 4 ? 1 : 0);
					return c != 0 ? c : b.seq - a.seq;
				});
				l = l.subList(0, Math.min(20, l.size()));
				List<Integer> ids = new ArrayList<>();
				for (User u : l) ids.add(u.id);
				recommended.put(me.id, ids);
				return ok(o("list", arr(l, u -> {
					int n = common(me, u).size(), rel = relation(me, u);
					double d = distance(me, u);
					List<Obj> ps = new ArrayList<>();
					for (Obj o : reversed(new ArrayList<>(objs.values()))) {
						if (o.owner == u.id && alive(o) && firstPic(o) != null && ps.size() < 4) ps.add(o);
					}
					String reason = n > 0 ? n + "个共同好友" : rel == 1 ? "你的通讯录好友" : rel == 4 ? "在你附近" : "新加入的用户";
					return o("id", "" + u.id, "head_pic", u.head, "nickname", u.nick, "common_friend_count", "" + n,
							"distance", d < 0 ? "" : String.format("%.1fkm", d), "type", "" + rel, "recommend_reason", reason,
							"posts", arr(ps, o -> o("id", "" + o.id, "first_pic", firstPic(o), "type", "" + o.type, "user_id", "" + o.owner)));
				})));
			}
			case 77:
			case 81:
			case 82: { // Follow / unfollow
				List<Integer> targets = new ArrayList<>();
				if (r.route == 77) {
					JsonArray a = r.arr("id_list");
					List<Integer> offered = new ArrayList<>(recommended.getOrDefault(me.id, new ArrayList<>()));
					for (JsonElement e : a == null ? new JsonArray() : a) {
						Integer n = e.isJsonPrimitive() ? num(e.getAsString()) : null;
						if (n == null) { // An encrypted id can't be read: the order of the recommendation list decides
							while (!offered.isEmpty() && (targets.contains(offered.get(0)) || follow(me.id, offered.get(0)) != null)) {
								offered.remove(0);
							}
							n = offered.isEmpty() ? null : offered.remove(0);
						}
						if (n != null) targets.add(n);
					}
				} else {
					targets.add(r.i(-1, "link_user_id", "user_id", "id", "friend_user_id"));
				}
				for (int id : targets) {
					User u = users.get(id);
					if (u == null || u == me) return err(NOT_FOUND, "用户不存在");
					Follow f = follow(me.id, id);
					if (r.route == 81) {
						follows.remove(f);
					} else if (f == null) {
						f = new Follow();
						f.from = me.id;
						f.to = id;
						f.created = now();
						follows.add(f);
						notify(id, me, 1, null, me.nick + " 关注了你", "http://post.market.example/profile?user_id=" + me.id);
					}
				}
				return ok(null);
			}
			case 97: {
				Follow f = follow(me.id, r.i(-1, "friend_user_id", "link_user_id", "user_id"));
				if (f == null) return err(NOT_FOUND, "还没有关注该用户");
				f.mark = r.s("mark_name") == null ? "" : r.s("mark_name");
				return ok(null);
			}
			case 67: {
				User u = users.get(r.i(me.id, "link_user_id"));
				if (u == null) return err(NOT_FOUND, "用户不存在");
				return ok(o("list", arr(following(u.id), f -> followRow(f, u, me))));
			}
			case 94: {
				User u = users.get(r.i(me.id, "user_id"));
				if (u == null) return err(NOT_FOUND, "用户不存在");
				List<User> l = fans(u.id);
				return ok(list("list", arr(page(l, r), f -> o("id", "" + f.id, "nickname", f.nick, "head_pic", f.head,
						"follow_type", followType(me, f), "address_book_nickname", bookName(me, f))), r, l.size()));
			}
			case 66: { // Publish a post (want-to-buy 1 / share 2 / group-buy 6)
				JsonObject g = firstJson(r, "post_json");
				int type = integer(g, "type", 0);
				if (type != 1 && type != 2 && type != 6) return err(BAD_PARAM, "帖子类型错误");
				Obj o = new Obj();
				o.id = next();
				o.owner = me.id;
				o.type = type;
				o.created = now();
				applyGoods(o, g, r.arr("item_pic_json"));
				if (o.desc.trim().isEmpty() && o.pics.isEmpty()) return err(BAD_PARAM, "内容不能为空");
				applyTags(o, r.arr("tag_json"));
				objs.put(o.id, o);
				bill(me, 2, "发布" + typeName(type), 100);
				return ok(o("id", "" + o.id));
			}
			case 68:
			case 98: {
				Obj o = obj(r, "id", "post_id");
				if (o == null || o.type == 3) return err(NOT_FOUND, "内容不存在");
				touch(me, o, true);
				List<RecommendGoods> shop = new ArrayList<>();
				for (JsonObject p : o.pics) {
					if (str(p, "target_url") != null) {
						JsonElement e = parse(str(p, "ext_data"));
						JsonObject x = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
						shop.add(new RecommendGoods(str(x, "title"), str(p, "pic_url"), integer(x, "price", 0), str(p, "target_url")));
					}
				}
				markRead(me, o);
				JsonObject post = post(o, me);
				// a picture with a shop link is shown as a link (pic type "2"), a plain one as a picture
				for (JsonElement e : post.getAsJsonArray("item_pics")) {
					if (str(e.getAsJsonObject(), "target_url") != null) e.getAsJsonObject().addProperty("type", "2");
				}
				return ok(o("post", post, "item_pics", picArray(o), "comment_list", arr(commentsOf(o), this::comment),
						"is_favorite", fav(me, o) != null, "user_link_map", linkMap(users.get(o.owner), me),
						"retweet_list", arr(retweetsOf(o), this::retweet),
						"recommend_item_list", arr(shop, g -> o("title", g.title, "pic_url", g.pic, "price", g.price, "target_url", g.url))));
			}
			case 71:
			case 80:
			case 103: { // Delete a post / moderator delete / end a group-buy (encrypted id)
				Obj o = r.route == 103 ? pick(me, r.p.get("id"), x -> x.type == 6 && x.owner == me.id && x.status == 1) : obj(r, "id", "post_id");
				if (o == null || o.type == 3 || !alive(o)) return err(NOT_FOUND, "内容不存在");
				if (r.route == 80 ? !moderator(me) : o.owner != me.id) return err(FORBIDDEN, r.route == 80 ? "只有版主可以操作" : "只能操作自己发布的内容");
				o.status = r.route == 103 ? 2 : 0;
				o.updated = now();
				if (r.route == 80) notify(o.owner, me, 1, o, "你的" + typeName(o.type) + "「" + label(o) + "」因违反规定已被删除", null);
				return ok(null);
			}
			case 73: {
				int owner = r.i(me.id, "user_id");
				Set<String> types = new HashSet<>(Arrays.asList((r.s("type") == null ? "1|2|6" : r.s("type")).split("[|,]")));
				List<Obj> l = new ArrayList<>();
				for (Obj o : reversed(new ArrayList<>(objs.values()))) {
					if (o.owner == owner && o.type != 3 && alive(o) && types.contains("" + o.type)) {
						l.add(o);
						touch(me, o, false);
					}
				}
				return ok(o("pager", pager(r, l.size(), null), "list", arr(page(l, r), this::otherPost)));
			}
			case 87: {
				Tag t = tag(r.i(-1, "id"));
				if (t == null) return err(NOT_FOUND, "话题不存在");
				List<Obj> l = tagged(t);
				String pic = null;
				for (Obj o : l) pic = pic == null ? firstPic(o) : pic;
				return ok(o("pager", pager(r, l.size(), null), "topic", o("id", "" + t.id, "name", t.name,
						"description", "共" + l.size() + "条内容", "pic_url", pic, "tag_name", t.name),
						"list", arr(page(l, r), o -> {
							User u = users.get(o.owner);
							touch(me, o, false);
							return o("id", "" + o.id, "first_pic", firstPic(o), "type", "" + o.type, "user_id", "" + o.owner,
									"nickname", u.nick, "description", o.desc, "head_pic", u.head);
						})));
			}
			case 88:
				return ok(o("list", arr(hotTags(), t -> o("id", "" + t.id, "name", t.name))));
			case 90: {
				Obj o = obj(r, "post_id", "id");
				if (o == null || o.type == 3 || !alive(o)) return err(NOT_FOUND, "内容不存在");
				Retweet t = null;
				for (Retweet x : retweets) t = x.post == o.id && x.user == me.id ? x : t;
				if (t == null) {
					t = new Retweet();
					t.id = next();
					t.post = o.id;
					t.user = me.id;
					retweets.add(t);
				}
				t.reason = r.s("reason") == null ? "" : r.s("reason");
				t.created = now();
				return ok(o("id", t.id));
			}
			case 91: {
				List<Retweet> l = new ArrayList<>();
				for (Retweet t : reversed(retweets)) if (t.user == me.id && alive(objs.get(t.post))) l.add(t);
				return ok(list("list", arr(page(l, r), t -> {
					JsonObject p = post(objs.get(t.post), me);
					p.addProperty("reason", t.reason);
					return p;
				}), r, l.size()));
			}
			case 64: {
				Obj o = obj(r, "item_id", "id");
				if (o == null || !alive(o)) return err(NOT_FOUND, "内容不存在");
				return ok(o("url", baseUrl() + "/h5/share.html?type=" + o.type + "&id=" + o.id + "&user_id=" + o.owner
						+ "&channel=" + r.i(0, "share_channel_id")));
			}
			case 69:
				return feed(r);
			case 72: {
				String type = r.s("message_type");
				int anchor = r.i(Integer.MAX_VALUE, "anchor_id");
				List<Msg> l = new ArrayList<>();
				for (Msg m : reversed(msgs)) if (m.owner == me.id && m.id <= anchor && (type == null || type.equals("" + m.type))) l.add(m);
				return ok(o("pager", pager(r, l.size(), "" + (anchor == Integer.MAX_VALUE ? nextId - 1 : anchor)),
						"list", arr(page(l, r), m -> {
							User s = users.get(m.sponsor);
							return o("id", m.id, "owner_id", m.owner, "nickname", s == null ? "系统消息" : s.nick, "sponsor_id", m.sponsor,
									"message_type", m.type, "reply_user_id", 0, "content", m.content, "object_type", m.objType,
									"object_id", m.objId, "first_pic", m.firstPic, "head_pic", s == null ? null : s.head,
									"target_url", m.target, "description", m.desc, "create_time", m.created);
						})));
			}
			case 106: { // Join a group-buy
				Obj o = obj(r, "post_id");
				if (o == null || o.type != 6 || o.status != 1) return err(NOT_FOUND, "拼单不存在或已结束");
				if (o.owner == me.id) return err(FORBIDDEN, "不能参加自己发起的拼单");
				Order d = new Order();
				d.id = next();
				d.post = o.id;
				d.owner = o.owner;
				d.user = me.id;
				d.quantity = Math.max(1, r.i(1, "quantity"));
				d.note = r.s("note");
				JsonElement e = parse(r.s("receive_info"));
				d.addr = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
				d.created = now();
				orders.add(d);
				recount(o);
				notify(o.owner, me, 6, o, me.nick + " 参加了你的拼单，数量 " + d.quantity,
						"http://post.market.example/groupon?user_id=" + o.owner + "&post_id=" + o.id + "&type=6");
				return ok(o("id", d.id));
			}
			case 100:
			case 101:
			case 102: {
				Obj o = objs.get(r.i(-1, "post_id"));
				int user = o != null ? -1 : r.i(me.id, "user_id", "owner_id");
				List<Order> l = new ArrayList<>();
				for (Order d : reversed(orders)) if (o != null ? d.post == o.id : d.user == user) l.add(d);
				return ok(o("list", arr(page(l, r), d -> {
					JsonObject j = order(d);
					if (me.id != d.owner && me.id != d.user) j.remove("user_address_info");
					return j;
				}), "pager", pager(r, l.size(), null)));
			}
			case 104:
			case 105: {
				int id = r.i(-1, "id", "link_user_id");
				for (Order d : orders) {
					if (d.id == id) {
						if (d.owner != me.id) return err(FORBIDDEN, "只有发起人可以处理");
						if (d.status != 1) return err(CONFLICT, "该拼单已处理");
						Obj o = objs.get(d.post);
						d.status = r.route == 104 ? 2 : 3;
						recount(o);
						notify(d.user, me, 6, o, "发起人" + (r.route == 104 ? "接受" : "拒绝") + "了你的拼单「" + label(o) + "」",
								"http://post.market.example/order");
						return ok(null);
					}
				}
				return err(NOT_FOUND, "拼单不存在");
			}
			case 92:
				return ok(o("user_score", o("user_id", "" + me.id, "score", "" + score(me), "status", 1)));
			case 93: {
				int action = r.i(-1, "action_id");
				List<Bill> l = new ArrayList<>();
				for (Bill b : reversed(bills)) if (b.user == me.id && (action < 0 || b.action == action)) l.add(b);
				return ok(list("list", arr(page(l, r), b -> o("id", "" + b.id, "user_id", "" + b.user, "action_id", "" + b.action,
						"action_name", b.name, "description", b.name, "score", "" + b.score, "create_time", b.created, "status", 1)), r, l.size()));
			}
			default:
				return err(NOT_FOUND, "接口不存在");
		}
	}

	static class RecommendGoods {
		final String title, pic, url;
		final int price;

		RecommendGoods(String title, String pic, int price, String url) {
			this.title = title;
			this.pic = pic;
			this.price = price;
			this.url = url;
		}
	}

	JsonObject firstJson(Req r, String name) {
		JsonElement e = parse(r.p.get(name));
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	static String yuan(int fen) { return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString(); }

	List<User> likers(Obj o) {
		List<User> l = new ArrayList<>();
		for (int id : o.likes) l.add(users.get(id));
		return l;
	}

	List<Tag> hotTags() {
		List<Tag> l = new ArrayList<>(tags);
		l.sort((a, b) -> tagged(b).size() - tagged(a).size());
		return l;
	}

	JsonObject followRow(User u, User owner, User me) {
		Follow mine = follow(me.id, u.id), edge = follow(owner.id, u.id);
		return o("id", "" + u.id, "status", "1", "create_time", edge != null ? edge.created : u.created, "user_id", "" + owner.id,
				"nickname", u.nick, "head_pic", u.head, "favor_user_id", "" + u.id, "mark_name", mine == null ? null : mine.mark,
				"link", o("size", common(me, u).size(), "type", relation(me, u)), "address_book_nickname", bookName(me, u),
				"follow_type", followType(me, u));
	}

	// ---------------------------------------------------------------- news feed (route 69)

	/** event_type: 1001 item, 1002 want, 1003 share, 1004 a related user joined, 1005 group-buy. */
	static int eventType(int objectType) { return objectType == 3 ? 1001 : objectType == 1 ? 1002 : objectType == 2 ? 1003 : objectType == 4 ? 1004 : 1005; }

	JsonObject feed(Req r) {
		User me = r.me;
		String ev = r.s("event_type"), ot = r.s("object_type"), lt = r.s("link_type"), owner = r.s("owner_id");
		int anchor = r.i(Integer.MAX_VALUE, "anchor_id");
		List<Object> l = new ArrayList<>();
		List<Object> all = new ArrayList<>();
		all.addAll(objs.values());
		for (User u : users.values()) {
			int rel = relation(me, u);
			if (rel == 1 || rel == 2 || rel == 4) all.add(u);
		}
		all.sort((a, b) -> seq(b) - seq(a));
		for (Object x : all) {
			Obj o = x instanceof Obj ? (Obj) x : null;
			User u = o != null ? users.get(o.owner) : (User) x;
			int type = o != null ? o.type : 4;
			if (seq(x) > anchor || (o != null && !alive(o)) || (ev != null && !ev.equals("" + eventType(type)))
					|| (ot != null && !ot.equals("" + type)) || (lt != null && !lt.equals("" + relation(me, u)))
					|| (owner != null && !owner.equals("" + u.id))) {
				continue;
			}
			l.add(x);
		}
		JsonArray a = arr(page(l, r), x -> {
			if (x instanceof User) {
				User u = (User) x;
				return o("id", "" + u.seq, "user_id", "" + u.id, "event_type", 1004, "show_type", "1", "object_type", 4,
						"object_id", "" + u.id, "link_type", relation(me, u), "owner_id", "" + u.id, "owner_nickname", u.nick,
						"owner_head_pic", u.head, "description", u.intro, "update_time", u.created, "status", 1,
						"sponsor_users", arr(Collections.singletonList(u), s -> o("id", "" + s.id, "nickname", s.nick, "head_pic", s.head)),
						"sponsor_user_count", 1);
			}
			Obj o = (Obj) x;
			User u = users.get(o.owner);
			touch(me, o, false);
			List<Comment> cs = commentsOf(o);
			List<Retweet> rts = retweetsOf(o);
			JsonObject j = o("id", "" + o.id, "user_id", "" + o.owner, "event_type", eventType(o.type), "show_type", "1",
					"description", o.desc.isEmpty() ? o.title : o.desc, "object_type", o.type, "object_id", "" + o.id,
					"link_type", relation(me, u), "owner_id", "" + o.owner, "owner_nickname", u.nick, "owner_head_pic", u.head,
					"content", o.title, "item_pics", arr(o.pics, p -> o("target_url", str(p, "target_url"), "pic_url", str(p, "pic_url"),
							"is_first_pic", integer(p, "is_first_pic", 0), "serial_no", integer(p, "serial_no", 0))),
					"status", o.status, "stock", o.stock, "item_comments", arr(cs.subList(0, Math.min(3, cs.size())), this::comment),
					"order_count", o.orders, "estimate_price", o.estimate, "update_time", o.updated, "comment_count", cs.size(),
					"comment_id", cs.isEmpty() ? null : "" + cs.get(0).id, "retweet_count", rts.size(), "like_count", o.likes.size(),
					"is_like", o.likes.contains(me.id), "bid_total", o.type == 3 ? bidTotal(o) : 0,
					"sponsor_users", arr(Collections.singletonList(u), s -> o("id", "" + s.id, "nickname", s.nick, "head_pic", s.head)),
					"sponsor_user_count", 1, "is_retweet", retweeted(o, me));
			if (!rts.isEmpty()) j.add("post_retweets", arr(rts.subList(0, Math.min(3, rts.size())), this::retweet));
			return j;
		});
		return ok(o("list", a, "pager", pager(r, l.size(), "" + (anchor == Integer.MAX_VALUE ? nextId - 1 : anchor))));
	}

	static int seq(Object x) { return x instanceof Obj ? ((Obj) x).id : ((User) x).seq; }

	// ---------------------------------------------------------------- util/get_url_info (route 89): loopback pages only

	JsonObject urlInfo(Req r) {
		String url = r.s("url");
		URI uri;
		try {
			uri = new URI(url == null ? "" : url.trim());
		} catch (Exception e) {
			return err(BAD_PARAM, "链接格式错误");
		}
		String host = uri.getHost() == null ? "" : uri.getHost().replace("[", "").replace("]", "");
		boolean loopback = host.equals("localhost") || host.equals("::1") || host.matches("127(\\.\\d{1,3}){3}");
		if (!"http".equals(uri.getScheme()) || !loopback) return err(FORBIDDEN, "只能读取本机的网页");
		String html;
		try {
			HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			if (c.getResponseCode() != 200) return err(NOT_FOUND, "网页无法打开: " + c.getResponseCode());
			html = new String(readAll(c.getInputStream(), 2 << 20), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return err(NOT_FOUND, "网页无法打开");
		}
		Matcher t = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
		Matcher img = Pattern.compile("(?is)<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']").matcher(html);
		Matcher price = Pattern.compile("(?is)(?:¥|￥|&yen;|price[\"'\\s:=>]*)\\s*(\\d+(?:\\.\\d{1,2})?)").matcher(html);
		String pic = img.find() ? uri.resolve(img.group(1).trim()).toString() : null;
		int fen = price.find() ? new BigDecimal(price.group(1)).movePointRight(2).intValue() : 0;
		return ok(o("item", o("price", fen, "pic_url", pic, "title", t.find() ? t.group(1).trim() : url, "target_url", url)));
	}

	// ---------------------------------------------------------------- h5 pages

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Discover page: topics as http://topic/…?id=, posts as http://postdetail/…?id=&user_id=, items as http://itemdetail/…?id=&user_id=. */
	String square() {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>发现</title></head><body>");
		b.append("<h3>热门话题</h3><ul>");
		for (Tag t : hotTags()) {
			b.append("<li><a href=\"http://topic/square?id=").append(t.id).append("\">#").append(esc(t.name)).append("# (")
					.append(tagged(t).size()).append(")</a></li>");
		}
		b.append("</ul><h3>最新</h3><ul>");
		int n = 0;
		for (Obj o : reversed(new ArrayList<>(objs.values()))) {
			if (n < 50 && alive(o) && (o.type != 3 || o.status == 1)) {
				n++;
				String pic = firstPic(o);
				b.append("<li><a href=\"http://").append(o.type == 3 ? "itemdetail" : "postdetail").append("/square?id=").append(o.id)
						.append("&amp;user_id=").append(o.owner).append("\">").append(pic == null ? "" : "<img src=\"" + esc(pic) + "\" width=\"80\">")
						.append("[").append(typeName(o.type)).append("] ").append(esc(label(o))).append("</a></li>");
			}
		}
		return b.append("</ul></body></html>").toString();
	}

	String share(Map<String, String> q) {
		Obj o = num(q.get("id")) == null ? null : objs.get(num(q.get("id")));
		if (o == null || !alive(o)) return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>内容不存在</title></head><body>内容不存在</body></html>";
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(label(o))).append("</title></head><body><h3>").append(esc(users.get(o.owner).nick)).append(" 的")
				.append(typeName(o.type)).append("</h3>");
		if (o.type == 3) b.append("<p>").append(esc(o.title)).append(" ¥").append(yuan(o.minPrice)).append("</p>");
		b.append("<p>").append(esc(o.desc)).append("</p>");
		for (JsonObject p : o.pics) b.append("<img src=\"").append(esc(str(p, "pic_url"))).append("\">");
		return b.append("</body></html>").toString();
	}
}
