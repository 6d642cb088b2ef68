/*
 * Backend stand-in (test code, not the real server): a small working replacement of the app's server,
 * answering http://<any host>/osbk/... on 127.0.0.1:80 (JDK HttpServer + Gson), state in memory, seeded
 * from seed.json beside this file; pictures from img/ and uploads by GET. SMS codes are logged, not sent;
 * a recharge stays unpaid. Alone: main(); tests: start(), reset(), state(), smsCode(phone).
 * Settings: -Dbackend.drawDelay=<seconds from sell-out to draw, default 10>, -Dbackend.port (80),
 * -Dbackend.dir=<folder of seed.json and img/, default stubs/server/backend>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Every endpoint reads and changes the one State in s, and only while holding the class lock:
 * start, reset and smsCode are synchronized, and handle routes inside a synchronized block. A POST
 * goes through parse, then tick, then the session lookup, then route, and the result is written as
 * a JSON R envelope. A period of a product moves from FOR_SELL to TO_LOTTERY, IN_LOTTERY,
 * HAS_LOTTERY and finally HAS_END.
 */
public class BackendServer {

	// ---- state (public so that tests can read what the server holds) ----
	public static class User {
		public long id;
		/**
		 * inviteCode is what another user gives at register to become this user's invitee, and
		 * avatarUrl defaults to a picture that file() serves from the img folder.
		 */
		public String userName, telephone, password, name, avatarUrl = "/img/avatar.png", inviteCode, baiduPushChannelId;
		public Boolean gender;
		public Date birthday;
		/**
		 * money holds whole coins and cash holds whole currency units. At payment, one coin or one
		 * cash unit pays for one place, and coins are spent first.
		 */
		public int money;
		public BigDecimal cash = BigDecimal.ZERO;
		/**
		 * The id of the user whose invite code was given at register; it is null when there was
		 * none.
		 */
		public Long inviterId;
	}
	/**
	 * numint is the drawn number as a string, and number is the draw time written as eight digits
	 * (year, month, day).
	 */
	public static class Lottery { public String name = "体彩", number, numint; public Date createTime; }
	/**
	 * Each row is one period. product is shared by every period of the same item, and userCount is
	 * the number of places, with codes running from 0 to userCount-1. currCount counts the places
	 * sold so far. status is one of FOR_SELL, TO_LOTTERY, IN_LOTTERY, HAS_LOTTERY or HAS_END.
	 */
	public static class Goods {
		public long id, product;
		public String goodName, picUrl, detail, cateGory, status, luckyNumber;
		public int userCount, currCount, periods = 1, price;
		public Date createTime, publishStartTime, publishEndTime;
		public Long ownerId, winLineId;
		public Lottery lottery;
		/**
		 * Read only by reset. startIn is the seconds until the sale opens. buys holds pairs of
		 * {userId, places} that are bought at load time, and drawIn is the seconds from their
		 * sell-out to the draw. numint fixes the drawn number, and shipStatus makes a ship order.
		 */
		Long startIn, drawIn; int[][] buys; String numint, shipStatus; // seed only
	}
	/**
	 * A paid line holds codes from through from+number-1. paid and from are set only by buy.
	 */
	public static class Line { public long id, orderId, userId, goodsId; public int number, from; public boolean paid; public Date buyTime; }
	/**
	 * amount is 100 per place. status is TO_PAY, HAS_PAYED or ERROR.
	 */
	public static class Order { public long id, userId; public String status; public int amount; public Date createTime; public List<Line> lines = new ArrayList<>(); }
	public static class Cart { public long id, userId, goodsId; public int number; }
	/**
	 * route sets these fields by reflection, using the request parameter names, so renaming a
	 * field changes the API.
	 */
	public static class Address { public long id, userId; public String recieveUserName, recieveUserTel, province, city, couty, address; }
	/**
	 * address is a copy, so editing or deleting the user's address later leaves the ship order as
	 * it was. status moves from TO_CHECK to HAS_CHECK, HAS_DELIVERY and CONFIRM_RECIEVE, or to
	 * HAS_END once the prize is shown.
	 */
	public static class Ship { public long id, userId, goodsId; public String status, deliveryCompany, deliveryNumber; public Address address; public Date createTime; }
	public static class Bask { public long id, userId, lineId, goodsId; public String title, content; public Date createTime; public List<String> pics = new ArrayList<>(); }
	public static class Banner { public long id, goodId; public String title, content, picUrl; public Boolean insideFlag; }
	/**
	 * Gson fills this from seed.json. Fields the seed leaves out keep these initial values, so ids
	 * from id() start at 101 unless the seed sets seq.
	 */
	public static class State {
		public List<User> users = new ArrayList<>();
		public List<Goods> goods = new ArrayList<>();
		public List<Line> lines = new ArrayList<>();
		public List<Order> orders = new ArrayList<>();
		public List<Cart> carts = new ArrayList<>();
		public List<Address> addresses = new ArrayList<>();
		public List<Ship> ships = new ArrayList<>();
		public List<Bask> basks = new ArrayList<>();
		public List<Banner> banners = new ArrayList<>();
		/**
		 * Maps a cookie token to a user id. A login adds a new token and leaves the older ones
		 * valid.
		 */
		public Map<String, Long> sessions = new HashMap<>();
		/**
		 * Maps a phone to its latest code. A new code overwrites the old one, and a successful
		 * register or password reset removes it.
		 */
		public Map<String, String> sms = new HashMap<>();
		public Map<String, Integer> daily = new HashMap<>(); // "<kind>:<userId>:<date>" -> count
		/**
		 * Each user's sign-in days as ISO dates. The TreeSet keeps them sorted and lets add report
		 * a second sign-in on the same day.
		 */
		public Map<Long, TreeSet<String>> signs = new HashMap<>();
		/**
		 * Keys are request paths such as /upload/105.jpg, which file() serves back on GET.
		 */
		public Map<String, byte[]> uploads = new HashMap<>();
		public List<Map<String, String>> recharges = new ArrayList<>();
		public List<String> feedback = new ArrayList<>(), logs = new ArrayList<>();
		long seq = 100;
	}

	static final String PREFIX = "/osbk";
	/**
	 * The same date format is used to read the seed and to write responses. With HTML escaping
	 * off, characters such as = and & appear literally in the JSON.
	 */
	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
	/**
	 * A relative path here is resolved against the working directory.
	 */
	static final Path DIR = Paths.get(System.getProperty("backend.dir", "stubs/server/backend")).toAbsolutePath().normalize();
	/**
	 * The coins each wheel field pays, indexed like WEIGHTS.
	 */
	static final int[] PRIZES = {0, 1, 10, 50, 100, 0};
	/**
	 * The weights add up to 100, matching the 0–99 roll in drawPerLottery; a field with weight 0
	 * is never hit.
	 */
	public static final int[] WEIGHTS = {50, 30, 15, 4, 1, 0}; // the wheel's six fields' odds in 100 (tests may set them)
	/**
	 * Maps a category code to its label. findGoods accepts either one as cateGory.
	 */
	static final Map<String, String> CATS = Map.of("MobileOrComputer", "手机电脑", "GoldOrJewelry", "黄金珠宝",
			"HomeAppliances", "高端家电", "HomeTextile", "精品家纺", "LuxuryBrand", "奢华品牌", "WatchOrPackage", "钟表箱包", "Others", "其他商品");
	/**
	 * Only these paths answer without a session; any other path needs a known JSESSIONID cookie.
	 */
	static final Set<String> PUBLIC = Set.of("/activity/findActivities", "/goods/getGood", "/goods/findGoods", "/goods/findPeriods",
			"/order/findRecordsByGoods", "/order/findRecordsByUser", "/order/getLoteryOrderMapping", "/sendMsg", "/user/reSetPassword",
			"/user/login", "/user/register", "/baskOrder/findTbBaskOrder", "/baskOrder/findTbBaskOrderByGood", "/user/loginLog",
			"/user/userDownLoadLog", "/feedback");
	static final Random rnd = new Random();
	static HttpServer server;
	static State s;

	public static void main(String[] args) {
		start();
		System.out.println("[backend] listening on http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
	}

	/** Starts the server once per JVM (later calls do nothing), seeded. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			reset();
			// The server listens on the loopback address only, and a backlog of 0 means the system
			// default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 80)), 0);
			// The root context receives every path, and handle rejects anything outside the /osbk/
			// prefix.
			server.createContext("/", BackendServer::handle);
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Throws away all state and loads the seed again (times relative to now). */
	public static synchronized void reset() {
		try {
			// The whole state is replaced, so sessions, uploads and codes from earlier requests
			// are lost.
			s = GSON.fromJson(Files.readString(DIR.resolve("seed.json")), State.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		long now = now();
		for (int i = 0, n = s.goods.size(); i < n; i++) {
			Goods g = s.goods.get(i);
			g.product = g.id;
			// Rows get creation times one minute apart, with earlier rows older. For example, with
			// n = 3, row 0 is three minutes old and row 2 is one minute old.
			g.createTime = new Date(now - (n - i) * 60000L);
			g.status = g.startIn == null ? "TO_LOTTERY" : "FOR_SELL";
			if (g.startIn != null) g.publishStartTime = new Date(now + g.startIn * 1000);
			// Each {userId, places} pair becomes its own paid order. buy hands out codes in list
			// order, and a missing drawIn gives a draw time of now.
			if (g.buys != null) for (int[] b : g.buys) {
				Order o = order(b[0], "HAS_PAYED");
				buy(line(o, g, b[1]), g, g.drawIn == null ? 0 : g.drawIn * 1000);
			}
		}
		// This must run before the two loops below: it draws the seeded sold-out goods whose time
		// has come, which sets ownerId and winLineId. Those loops unbox both fields, so a seeded
		// ship or bask needs goods that are drawn by now.
		tick();
		// The ship uses the winner's first address. ship() sets TO_CHECK and HAS_END, and the
		// seeded status then overrides TO_CHECK.
		for (Goods g : s.goods) if (g.shipStatus != null) {
			Ship sh = ship(g, find(s.addresses, a -> a.userId == g.ownerId));
			sh.status = g.shipStatus;
			sh.deliveryCompany = "顺丰速运";
			// The tracking number comes from the ship id; for example, id 105 gives SF1000000105.
			sh.deliveryNumber = "SF" + (1000000000L + sh.id);
		}
		// A seeded bask names only its goods. Its id, winning line and user are filled in here
		// from the draw above.
		for (Bask b : s.basks) {
			Goods g = gd(b.goodsId);
			b.id = id();
			b.lineId = g.winLineId;
			b.userId = g.ownerId;
			b.createTime = new Date(now);
		}
	}

	/** The state the server holds (read it between requests). */
	public static State state() { return s; }

	/** The last SMS code "sent" to this phone, or null. */
	public static synchronized String smsCode(String phone) { return s.sms.get(phone); }

	// ---- HTTP ----
	static class Req {
		/**
		 * Keeps parameters in the order parse puts them, which addMyOrder relies on. A later value
		 * for the same key overwrites an earlier one.
		 */
		Map<String, String> p = new LinkedHashMap<>();
		byte[] file;
		String fileName, cookie;
		User u;
		String s(String k) { return p.get(k); }
		/**
		 * Gives null when the parameter is missing or not a whole number; Long.valueOf throws
		 * NumberFormatException for both.
		 */
		Long num(String k) {
			try { return Long.valueOf(p.get(k)); } catch (RuntimeException e) { return null; }
		}
	}
	/**
	 * Gson leaves null fields out of the JSON, so a failure's data key is absent. The same goes
	 * for null entries in the view maps.
	 */
	static class R {
		Boolean isSuccess;
		String message;
		Object data;
		R(boolean ok, String message, Object data) { this.isSuccess = ok; this.message = message; this.data = data; }
	}
	static R ok(Object data) { return new R(true, "操作成功", data); }
	static R ok(Object data, String message) { return new R(true, message, data); }
	static R fail(String message) { return new R(false, message, null); }

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!path.startsWith(PREFIX + "/")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
			path = path.substring(PREFIX.length());
			// A GET only serves files. It takes no session and does not run tick.
			if ("GET".equals(ex.getRequestMethod())) { file(ex, path); return; }
			Req r = parse(ex);
			Object res;
			synchronized (BackendServer.class) {
				tick();
				String c = ex.getRequestHeaders().getFirst("Cookie");
				Matcher m = c == null ? null : Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c);
				// A cookie whose token is unknown leaves r.u null, which is the same as having no
				// cookie.
				if (m != null && m.find()) r.u = usr(s.sessions.get(m.group(1)));
				// The login check comes before routing, so an unknown path without a session gets
				// the login failure instead of a 404.
				res = r.u == null && !PUBLIC.contains(path) ? fail("请先登录") : route(r, path);
			}
			if (res == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
			// r.cookie is set only by session(), that is, on login and register.
			if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.cookie + "; Path=/");
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// A body of length 0, such as an empty upload, makes HttpServer use chunked encoding;
		// closing the exchange ends it.
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	static void file(HttpExchange ex, String path) throws IOException {
		byte[] b;
		synchronized (BackendServer.class) { b = s.uploads.get(path); }
		// The normalized path must stay under img, so /img/../seed.json is refused with a 404.
		// Uploads are checked first and win over files on disk.
		Path f = DIR.resolve(path.substring(1)).normalize();
		if (b == null && f.startsWith(DIR.resolve("img")) && Files.isRegularFile(f)) b = Files.readAllBytes(f);
		if (b == null) send(ex, 404, "text/plain", "not found".getBytes());
		else send(ex, 200, path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", b);
	}

	/** Form posts (url-encoded, and the query) and multipart uploads. */
	static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		byte[] body = ex.getRequestBody().readAllBytes();
		// String.valueOf turns a missing header into the text "null", which is not multipart, so
		// the body is read as a form.
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String q = ex.getRequestURI().getRawQuery();
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && bm.find()) {
			// Every delimiter but the first is CRLF followed by --boundary. Putting CRLF in front
			// of the body lets the first delimiter match the same pattern.
			byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			byte[] all = new byte[body.length + 2];
			all[0] = '\r';
			all[1] = '\n';
			System.arraycopy(body, 0, all, 2, body.length);
			for (int at = indexOf(all, delim, 0); at >= 0; ) {
				// For a body of --B CRLF H CRLF CRLF D CRLF --B-- there is one part: start skips
				// the delimiter and its CRLF to reach H, head is the blank line, and data is D.
				// The closing --B-- has no delimiter after it, so next becomes -1 and the loop
				// stops.
				int start = at + delim.length + 2, next = indexOf(all, delim, start);
				int head = indexOf(all, "\r\n\r\n".getBytes(), start);
				if (next < 0 || head < 0 || head > next) break;
				String h = new String(all, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(all, head + 4, next);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
				// A part with a filename is the upload, and only the last file part is kept. Other
				// named parts become parameters.
				if (fn.find()) { r.file = data; r.fileName = fn.group(1); }
				else if (name.find()) r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				at = next;
			}
		} else {
			// The query is parsed after any multipart fields, so a query value overrides a form
			// field of the same name. In a plain form, the body comes after the query and so wins.
			q = q == null ? new String(body, StandardCharsets.UTF_8) : q + "&" + new String(body, StandardCharsets.UTF_8);
		}
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			// Pairs without an = or with an empty key are skipped, and a=, with nothing after the
			// =, gives an empty value.
			if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return r;
	}

	/**
	 * A plain byte-by-byte search that returns -1 when the pattern does not fit after from.
	 */
	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- rules ----
	static long now() { return System.currentTimeMillis(); }
	/**
	 * One counter serves every kind of entity, so ids are unique across users, goods, lines,
	 * orders and the rest.
	 */
	static long id() { return ++s.seq; }
	/**
	 * The date comes from the JVM's default time zone and keys both the daily counts and the
	 * sign-ins.
	 */
	static String today() { return LocalDate.now().toString(); }
	static <T> T find(List<T> l, Predicate<T> f) { return l.stream().filter(f).findFirst().orElse(null); }
	static User usr(Long id) { return id == null ? null : find(s.users, u -> u.id == id); }
	static Goods gd(Long id) { return id == null ? null : find(s.goods, g -> g.id == id); }
	static int left(Goods g) { return g.userCount - g.currCount; }
	/**
	 * Returns the product's newest period, which may itself be sold out or already drawn.
	 */
	static Goods current(long product) {
		return s.goods.stream().filter(g -> g.product == product).max(Comparator.comparingInt(g -> g.periods)).orElse(null);
	}
	static <T> List<T> page(Req r, List<T> all) {
		Long page = r.num("page"), size = r.num("size");
		// Pages start at 0. For example, page=2&size=10 over 25 rows gives rows 20 to 24, and a
		// page past the end gives an empty list.
		int n = size == null ? 10 : size.intValue(), from = (int) Math.min(all.size(), (page == null ? 0 : page) * n);
		return all.subList(from, Math.min(all.size(), from + n));
	}

	/** The clock: opens goods whose sale starts, draws sold-out periods whose time has come, moves ship orders on. */
	static void tick() {
		// There is no timer: states move only when reset or a POST calls this, so a draw is late
		// if no request comes in.
		long now = now(), delay = drawDelay();
		for (Goods g : s.goods) {
			if ("FOR_SELL".equals(g.status) && g.publishStartTime.getTime() <= now) g.status = "TO_LOTTERY";
			if ("IN_LOTTERY".equals(g.status) && g.publishEndTime.getTime() <= now) draw(g);
		}
		for (Ship sh : s.ships) {
			long age = now - sh.createTime.getTime();
			if ("TO_CHECK".equals(sh.status) && age >= delay) {
				sh.status = "HAS_CHECK";
				sh.deliveryCompany = "顺丰速运";
				sh.deliveryNumber = "SF" + (1000000000L + sh.id);
			}
			// A ship aged past twice the delay can take both steps in one call, because this check
			// sees the status the step above just set. With the default delay of 10 seconds, it
			// reaches HAS_CHECK at 10 seconds and HAS_DELIVERY at 20 seconds.
			if ("HAS_CHECK".equals(sh.status) && age >= 2 * delay) sh.status = "HAS_DELIVERY";
		}
	}

	/**
	 * The property is read on every call, in seconds, so changing it takes effect at once.
	 */
	static long drawDelay() { return Long.getLong("backend.drawDelay", 10) * 1000; }

	/** The winning code is (the day's lottery number % places), padded to 5 digits; its holder wins. */
	static void draw(Goods g) {
		Lottery l = new Lottery();
		// Without a seeded number, a random nine-digit number from 100000000 to 999999999 is
		// drawn.
		l.numint = g.numint != null ? g.numint : String.valueOf(100000000 + rnd.nextInt(900000000));
		l.createTime = g.publishEndTime;
		l.number = new SimpleDateFormat("yyyyMMdd").format(l.createTime);
		// For example, numint 123456789 with 100 places gives code 89, so luckyNumber is 00089.
		// The winner is the paid line with from ≤ 89 < from+number, and because buy fills codes 0
		// to userCount-1 without gaps, exactly one line matches.
		int code = (int) (Long.parseLong(l.numint) % g.userCount);
		Line w = find(s.lines, x -> x.paid && x.goodsId == g.id && x.from <= code && code < x.from + x.number);
		g.lottery = l;
		g.luckyNumber = String.format("%05d", code);
		g.ownerId = w.userId;
		g.winLineId = w.id;
		g.status = "HAS_LOTTERY";
	}

	static Order order(long userId, String status) {
		Order o = new Order();
		o.id = id();
		o.userId = userId;
		o.status = status;
		o.createTime = new Date();
		s.orders.add(o);
		return o;
	}

	static Line line(Order o, Goods g, int n) {
		Line l = new Line();
		l.id = id();
		l.orderId = o.id;
		l.userId = o.userId;
		l.goodsId = g.id;
		l.number = n;
		o.lines.add(l);
		// For example, 3 places add 300; payMyOrder divides by 100 to get the places back. The
		// line stays unpaid until buy.
		o.amount += n * 100;
		s.lines.add(l);
		return l;
	}

	/** A paid line takes the next free codes; the last place sold starts the draw and opens the next period. */
	static void buy(Line l, Goods g, long drawDelay) {
		// For example, with 10 places, 4 sold and 3 bought, the line gets codes 4, 5 and 6, and
		// currCount becomes 7. This method does not check the remaining places, so callers must
		// test left(g) first.
		l.from = g.currCount;
		l.paid = true;
		l.buyTime = new Date();
		g.currCount += l.number;
		if (g.currCount < g.userCount) return;
		g.status = "IN_LOTTERY";
		// The draw is due drawDelay milliseconds after the sell-out, and tick carries it out.
		g.publishEndTime = new Date(now() + drawDelay);
		// The next period copies the item and starts with currCount 0, no start time and no
		// publishEndTime.
		Goods n = new Goods();
		n.id = id();
		n.product = g.product;
		n.goodName = g.goodName;
		n.picUrl = g.picUrl;
		n.detail = g.detail;
		n.cateGory = g.cateGory;
		n.price = g.price;
		n.userCount = g.userCount;
		n.periods = g.periods + 1;
		n.status = "TO_LOTTERY";
		n.createTime = new Date();
		s.goods.add(n);
	}

	static Ship ship(Goods g, Address a) {
		Ship sh = new Ship();
		sh.id = id();
		sh.userId = g.ownerId;
		sh.goodsId = g.id;
		// A JSON round trip copies the address, so later edits do not reach the ship order. A null
		// address stays null.
		sh.address = GSON.fromJson(GSON.toJson(a), Address.class);
		sh.status = "TO_CHECK";
		sh.createTime = new Date();
		s.ships.add(sh);
		// HAS_END makes a second addShipOrder for the same goods fail.
		g.status = "HAS_END";
		return sh;
	}

	/** The user's cart; a row whose period has closed moves to the product's open period (or goes). */
	static List<Cart> cart(User u) {
		// The loop runs over a copy because it removes rows. Every cart endpoint goes through
		// here, so each one sees rows already moved to the current period.
		for (Cart c : new ArrayList<>(s.carts)) if (c.userId == u.id && !"TO_LOTTERY".equals(gd(c.goodsId).status)) {
			Goods n = current(gd(c.goodsId).product);
			if ("TO_LOTTERY".equals(n.status) && find(s.carts, x -> x.userId == u.id && x.goodsId == n.id) == null) {
				c.goodsId = n.id;
				// For example, a row of 5 places moving to a period with 3 left becomes 3; with 0
				// left it still becomes 1.
				c.number = Math.max(1, Math.min(c.number, left(n)));
			} else s.carts.remove(c);
		}
		return s.carts.stream().filter(c -> c.userId == u.id).collect(Collectors.toList());
	}

	static int countToday(String kind, User u, int add) {
		// With add = 0, this reads the count, storing 0 when the key is new; with add = 1, it
		// counts one more. It returns the value after the merge.
		return s.daily.merge(kind + ":" + u.id + ":" + today(), add, Integer::sum);
	}

	static String session(Req r, User u) {
		// Each login gets a new random token, and earlier tokens stay valid until reset or a
		// password reset.
		r.cookie = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(r.cookie, u.id);
		return r.cookie;
	}

	static String upload(Req r) {
		String n = r.fileName == null ? "" : r.fileName.toLowerCase();
		// The extension is kept only for png, jpg and jpeg, and anything else is stored as .jpg.
		// For example, Photo.PNG with id 107 becomes /upload/107.png.
		String path = "/upload/" + id() + (n.matches(".*\\.(png|jpe?g)") ? n.substring(n.lastIndexOf('.')) : ".jpg");
		s.uploads.put(path, r.file);
		return path;
	}

	static String md5(String t) throws Exception {
		StringBuilder b = new StringBuilder();
		// Returns the digest as 32 uppercase hex digits.
		for (byte x : MessageDigest.getInstance("MD5").digest(t.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
		return b.toString();
	}

	// ---- JSON views (keys = the app's bean field names) ----
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		// Takes alternating keys and values, keeping their order; an odd number of arguments
		// throws.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
	static Map<String, Object> view(User u) {
		// password and inviterId are left out of the user's view.
		return m("id", u.id, "userName", u.userName, "name", u.name, "telephone", u.telephone, "avatarUrl", u.avatarUrl, "money", u.money,
				"cash", u.cash, "inviteCode", u.inviteCode, "gender", u.gender, "birthday", u.birthday);
	}
	static Object who(User u) { return u == null ? null : m("id", u.id, "name", u.name, "avatarUrl", u.avatarUrl); }
	static Object view(Goods g) {
		return m("id", g.id, "goodName", g.goodName, "picUrl", g.picUrl, "status", g.status, "userCount", g.userCount,
				"currCount", g.currCount, "periods", g.periods, "price", g.price, "detail", g.detail, "cateGory", g.cateGory,
				"createTime", g.createTime, "publishStartTime", g.publishStartTime, "publishEndTime", g.publishEndTime,
				"owner", who(usr(g.ownerId)), "lottery", g.lottery, "luckyNumber", g.luckyNumber);
	}
	static Object view(Line l) {
		// For example, from 4 with 3 places gives 00004,00005,00006. An unpaid line has no codes,
		// so the key is left out.
		String codes = l.paid ? IntStream.range(l.from, l.from + l.number).mapToObj(i -> String.format("%05d", i)).collect(Collectors.joining(",")) : null;
		return m("id", l.id, "number", l.number, "luckyNumber", codes, "buyTime", l.buyTime, "goods", view(gd(l.goodsId)));
	}
	static Object record(Line l) {
		User u = usr(l.userId);
		Goods g = gd(l.goodsId);
		// avtarUrl is spelled as the key the client reads, so it differs from avatarUrl.
		return m("userId", u.id, "userName", u.name, "avtarUrl", u.avatarUrl, "goodId", g.id, "goodName", g.goodName, "number", l.number, "buyTime", l.buyTime);
	}
	static Object view(Order o) {
		return m("id", o.id, "status", o.status, "createTime", o.createTime, "amount", o.amount,
				"tbOrderGoodsMappings", o.lines.stream().map(BackendServer::view).collect(Collectors.toList()));
	}
	static Object view(Ship sh) {
		return m("id", sh.id, "status", sh.status, "goods", view(gd(sh.goodsId)), "deliveryCompany", sh.deliveryCompany,
				"deliveryNumber", sh.deliveryNumber, "address", sh.address);
	}
	static Object view(Bask b) {
		List<Object> pics = new ArrayList<>();
		// Picture ids are positions counted from 1.
		for (int i = 0; i < b.pics.size(); i++) pics.add(m("id", i + 1L, "picUrl", b.pics.get(i)));
		return m("id", b.id, "user", who(usr(b.userId)), "title", b.title, "content", b.content, "createTime", b.createTime,
				"orderDetail", view(find(s.lines, l -> l.id == b.lineId)), "baskOrderPictures", pics);
	}
	static Object view(Banner b) {
		Goods g = gd(b.goodId);
		// The banner shows the product's newest period instead of the goods it names.
		return m("id", b.id, "title", b.title, "content", b.content, "picUrl", b.picUrl, "insideFlag", b.insideFlag,
				"good", g == null ? null : view(current(g.product)));
	}
	static <T> List<Object> views(List<T> l, java.util.function.Function<T, Object> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	// ---- endpoints ----
	static Object route(Req r, String path) throws Exception {
		// Returns an R, or null for an unknown path, which handle turns into a 404. u is null only
		// on PUBLIC paths.
		User u = r.u;
		long now = now();
		switch (path) {
		case "/activity/findActivities":
			return ok(views(s.banners, BackendServer::view));
		case "/goods/getGood": {
			Goods g = gd(r.num("id"));
			return g == null ? fail("商品不存在") : ok(view(g));
		}
		case "/goods/findGoods": {
			String st = r.s("status"), cat = r.s("cateGory"), ord = String.valueOf(r.s("order"));
			// With no order, the text "null" selects sorting by places sold. Because reversed()
			// also flips the id tie-break, results run from most sold, newest, or latest draw
			// first, and nulls go last.
			Comparator<Goods> c = ord.equalsIgnoreCase("Latest") ? Comparator.comparing(g -> g.createTime)
					: ord.equalsIgnoreCase("PublishTime") ? Comparator.comparing(g -> g.publishEndTime, Comparator.nullsFirst(Comparator.naturalOrder()))
					: Comparator.comparingInt(g -> g.currCount);
			return ok(views(page(r, s.goods.stream().filter(g -> st == null || st.equals(g.status))
					.filter(g -> cat == null || cat.equals(g.cateGory) || cat.equals(CATS.get(g.cateGory)))
					.sorted(c.thenComparingLong(g -> g.id).reversed()).collect(Collectors.toList())), BackendServer::view));
		}
		case "/goods/findPeriods": {
			Goods g = gd(r.num("goodId"));
			if (g == null) return fail("商品不存在");
			// Lists every period of the same product, highest period first.
			return ok(views(page(r, s.goods.stream().filter(x -> x.product == g.product)
					.sorted(Comparator.comparingInt((Goods x) -> x.periods).reversed()).collect(Collectors.toList())), BackendServer::view));
		}
		case "/order/findRecordsByGoods":
		case "/order/findRecordsByUser": {
			boolean byGoods = path.endsWith("Goods");
			Long key = r.num(byGoods ? "goodId" : "userId");
			if (key == null || (byGoods ? gd(key) : usr(key)) == null) return fail("查询失败");
			// Only paid lines are listed; unpaid ones have no buyTime to sort by. The newest
			// purchase comes first.
			return ok(views(page(r, s.lines.stream().filter(l -> l.paid && (byGoods ? l.goodsId : l.userId) == key)
					.sorted(Comparator.comparing((Line l) -> l.buyTime).thenComparingLong(l -> l.id).reversed())
					.collect(Collectors.toList())), BackendServer::record));
		}
		case "/order/getLoteryOrderMapping": {
			Goods g = gd(r.num("goodId"));
			if (g == null) return fail("商品不存在");
			return g.winLineId == null ? fail("尚未开奖") : ok(view(find(s.lines, l -> l.id == g.winLineId)));
		}

		// cart
		case "/cart/getCount":
			// Counts cart rows, not places.
			return ok(cart(u).size());
		case "/cart/findMyCart":
			return ok(views(page(r, cart(u)), c -> m("id", c.id, "number", "" + c.number, "goodId", view(gd(c.goodsId)))));
		case "/cart/addMyCart":
		case "/cart/removeMyCart":
		case "/cart/updateMyCart": {
			Goods g = gd(r.num("goodId"));
			Long nr = r.num("number");
			int n = nr == null ? 1 : nr.intValue();
			// cart(u) runs first, so the row is looked up after any move to the open period.
			Cart c = g == null ? null : find(cart(u), x -> x.goodsId == g.id);
			if (path.equals("/cart/addMyCart")) {
				if (g == null || !"TO_LOTTERY".equals(g.status)) return fail("该商品当前不能购买");
				// The check counts what is already in the cart. For example, with 5 places left
				// and 3 in the cart, adding 3 fails.
				if (n < 1 || (c == null ? 0 : c.number) + n > left(g)) return fail("超过剩余人次");
				if (c == null) {
					c = new Cart();
					c.id = id();
					c.userId = u.id;
					c.goodsId = g.id;
					s.carts.add(c);
				}
				c.number += n;
				return ok(null, "已加入购物车");
			}
			if (c == null) return fail("购物车中没有该商品");
			// Removing lowers the row by n but never below 1; delMyCart is what deletes a row.
			if (path.equals("/cart/removeMyCart")) c.number = Math.max(1, c.number - n);
			else if (n < 1 || n > left(g)) return fail("超过剩余人次");
			else c.number = n;
			return ok(null, "修改成功");
		}
		case "/cart/delMyCart": {
			Long id = r.num("cartId");
			// A missing or non-numeric cartId matches nothing and fails.
			return s.carts.removeIf(c -> c.userId == u.id && id != null && c.id == id) ? ok(null, "删除成功") : fail("购物车中没有该商品");
		}
		case "/cart/delAllMyCart":
			s.carts.removeIf(c -> c.userId == u.id);
			return ok(null, "购物车已清空");

		// orders
		case "/order/addMyOrder": {
			// Parameters look like goodsMap[105]=2. Any bad entry fails the whole request before
			// an order exists, and places are only checked here; they are not held until payment.
			Map<Goods, Integer> want = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : r.p.entrySet()) {
				Matcher k = Pattern.compile("goodsMap\\[(\\d+)]").matcher(e.getKey());
				if (!k.matches()) continue;
				Goods g = gd(Long.valueOf(k.group(1)));
				// A count that is not 1 to 9 digits is treated as 0 and fails below.
				int n = e.getValue().matches("\\d{1,9}") ? Integer.parseInt(e.getValue()) : 0;
				if (g == null || !"TO_LOTTERY".equals(g.status)) return fail("商品已售完或不能购买");
				if (n < 1 || n > left(g)) return fail(g.goodName + "剩余人次不足");
				want.put(g, n);
			}
			if (want.isEmpty()) return fail("请选择商品");
			Order o = order(u.id, "TO_PAY");
			want.forEach((g, n) -> line(o, g, n));
			// Cart rows for the ordered goods are removed as soon as the order is placed.
			s.carts.removeIf(c -> c.userId == u.id && want.keySet().stream().anyMatch(g -> g.id == c.goodsId));
			return ok(view(o), "下单成功");
		}
		case "/order/getMyOrder":
		case "/order/delMyOrder":
		case "/order/payMyOrder": {
			Long id = r.num("orderId");
			// The order must belong to the caller; someone else's order gives the same "no such
			// order" failure.
			Order o = id == null ? null : find(s.orders, x -> x.id == id && x.userId == u.id);
			if (o == null) return fail("订单不存在");
			if (path.equals("/order/getMyOrder")) return ok(view(o));
			if (path.equals("/order/delMyOrder")) {
				// Unpaid orders, both TO_PAY and ERROR, are removed together with their lines.
				if ("HAS_PAYED".equals(o.status)) return fail("已支付的订单不能取消");
				s.orders.remove(o);
				s.lines.removeAll(o.lines);
				return ok(null, "取消成功");
			}
			if (!"TO_PAY".equals(o.status)) return fail("订单不是待支付状态");
			for (Line l : o.lines) {
				Goods g = gd(l.goodsId);
				// The first line whose period has closed or has too few places marks the order
				// ERROR, and only TO_PAY can be paid afterwards.
				if (!"TO_LOTTERY".equals(g.status) || l.number > left(g)) {
					o.status = "ERROR";
					return fail(g.goodName + "剩余人次不足，订单已失效");
				}
			}
			// For example, amount 500 is 5 places; with 2 coins, 2 coins and 3 cash are needed.
			// The balance is checked before anything is taken, so a failure leaves both balances
			// unchanged.
			int shares = o.amount / 100, coins = Math.min(u.money, shares);
			BigDecimal cash = BigDecimal.valueOf(shares - coins);
			if (u.cash.compareTo(cash) < 0) return fail("余额不足");
			u.money -= coins;
			u.cash = u.cash.subtract(cash);
			o.status = "HAS_PAYED";
			// Each line takes its codes now, and a line that fills a period starts that period's
			// draw.
			for (Line l : o.lines) buy(l, gd(l.goodsId), drawDelay());
			return ok(null, "支付成功");
		}
		case "/order/findMyOrder":
			return ok(views(page(r, s.orders.stream().filter(o -> o.userId == u.id)
					.sorted(Comparator.comparing((Order o) -> o.createTime).thenComparingLong(o -> o.id).reversed())
					.collect(Collectors.toList())), BackendServer::view));
		case "/user/recharge": {
			String fen = String.valueOf(r.s("money"));
			// The amount is in fen and must be 1 to 9 digits and greater than zero.
			if (!fen.matches("\\d{1,9}") || Integer.parseInt(fen) <= 0) return fail("充值金额不正确");
			String appid = "wxstandin0000000", prepay = "wx" + id(), nonce = UUID.randomUUID().toString().replace("-", ""), ts = "" + now / 1000;
			// The signature is the uppercase MD5 of the parameters joined in key order with a
			// fixed key appended.
			String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + ts + "&key=standin");
			s.recharges.add(Map.of("userId", "" + u.id, "fen", fen, "prepayid", prepay, "status", "TO_PAY"));
			return ok(m("appid", appid, "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign));
		}

		// winnings and shipping
		case "/user/findMyLottery":
			// Lists the goods the caller won, latest draw first; draw sets lottery on every goods
			// that has an owner.
			return ok(views(page(r, s.goods.stream().filter(g -> g.ownerId != null && g.ownerId == u.id)
					.sorted(Comparator.comparing((Goods g) -> g.lottery.createTime).reversed()).collect(Collectors.toList())), BackendServer::view));
		case "/shipOrder/addShipOrder": {
			Goods g = gd(r.num("goodId"));
			Long aid = r.num("addressId");
			Address a = aid == null ? null : find(s.addresses, x -> x.id == aid && x.userId == u.id);
			// The checks run in this order, so a winner whose goods has already shipped gets the
			// "address already submitted" failure.
			if (g == null || g.ownerId == null || g.ownerId != u.id) return fail("您不是该商品的中奖者");
			if (!"HAS_LOTTERY".equals(g.status)) return fail("该奖品已提交收货地址");
			if (a == null) return fail("收货地址不存在");
			ship(g, a);
			return ok(null, "提交成功");
		}
		case "/shipOrder/findShipOrder": {
			String st = r.s("status");
			Long gid = r.num("goodId");
			// The status and goodId filters are optional. The newest ship order, by id, comes
			// first.
			return ok(views(page(r, s.ships.stream().filter(x -> x.userId == u.id && (st == null || st.equals(x.status)) && (gid == null || gid == x.goodsId))
					.sorted(Comparator.comparingLong((Ship x) -> x.id).reversed()).collect(Collectors.toList())), BackendServer::view));
		}
		case "/shipOrder/confirmShipOrder": {
			Long sid = r.num("shipOrderId");
			Ship sh = sid == null ? null : find(s.ships, x -> x.id == sid && x.userId == u.id);
			if (sh == null) return fail("发货单不存在");
			// Receipt can be confirmed only once the order is checked or on its way.
			if (!"HAS_CHECK".equals(sh.status) && !"HAS_DELIVERY".equals(sh.status)) return fail("当前状态不能确认收货");
			sh.status = "CONFIRM_RECIEVE";
			return ok(null, "确认收货成功");
		}

		// account
		case "/sendMsg": {
			String phone = String.valueOf(r.s("phone"));
			if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
			// The code is zero-padded to 5 digits, so 42 gives 00042.
			String code = String.format("%05d", rnd.nextInt(100000));
			s.sms.put(phone, code);
			System.out.println("[backend] SMS to " + phone + ": 【示例软件工作室】您的验证码是" + code);
			return ok(null, "验证码已发送");
		}
		case "/user/login":
		case "/user/reSetPassword": {
			String name = r.s("userNameOrPhone"), pw = r.s("password");
			// Either the phone number or the user name logs in, and the first user that matches is
			// used.
			User x = name == null ? null : find(s.users, y -> name.equals(y.telephone) || name.equals(y.userName));
			if (path.equals("/user/login")) {
				if (x == null || !x.password.equals(pw)) return fail("用户名或密码错误");
				session(r, x);
				return ok(view(x), "登录成功");
			}
			if (x == null) return fail("用户不存在");
			// The code must equal the last one sent to that user's phone, and it works only once
			// because it is removed below.
			if (r.s("code") == null || !r.s("code").equals(s.sms.get(x.telephone))) return fail("验证码错误");
			if (pw == null) return fail("请输入新密码");
			s.sms.remove(x.telephone);
			x.password = pw;
			// Every session of this user ends, and the reply sets no new cookie.
			s.sessions.values().removeIf(id -> id == x.id);
			return ok(null, "密码修改成功");
		}
		case "/user/register": {
			String phone = String.valueOf(r.s("phone")), invite = r.s("inviteCode");
			// The inviter is looked up first, but an unknown invite code is reported only after
			// the phone, code and password checks.
			User inviter = invite == null ? null : find(s.users, y -> invite.equals(y.inviteCode));
			if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
			if (find(s.users, y -> phone.equals(y.telephone)) != null) return fail("该手机号已注册");
			if (r.s("code") == null || !r.s("code").equals(s.sms.get(phone))) return fail("验证码错误");
			if (r.s("password") == null) return fail("请输入密码");
			if (invite != null && inviter == null) return fail("邀请码不存在");
			s.sms.remove(phone);
			User x = new User();
			x.id = id();
			x.userName = x.telephone = phone;
			x.password = r.s("password");
			// The display name is the last four digits of the phone; for example, 10000001234
			// gives 用户1234.
			x.name = "用户" + phone.substring(7);
			// Registration also logs the user in, through session() below.
			x.inviteCode = "YQ" + x.id;
			x.inviterId = inviter == null ? null : inviter.id;
			s.users.add(x);
			session(r, x);
			return ok(view(x), "注册成功");
		}
		case "/user/refresh":
			return ok(view(u));
		case "/user/updateUserInfo": {
			String g = r.s("gender"), b = r.s("birthday");
			// Both values are checked before any field changes, so a bad birthday leaves the name
			// as it was.
			if (g != null && !g.matches("true|false")) return fail("性别不正确");
			Date birthday = null;
			if (b != null) try { birthday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(b); } catch (Exception e) { return fail("日期格式不正确"); }
			if (r.s("name") != null) u.name = r.s("name");
			if (g != null) u.gender = Boolean.valueOf(g);
			if (birthday != null) u.birthday = birthday;
			if (r.s("baiduPushChannelId") != null) u.baiduPushChannelId = r.s("baiduPushChannelId");
			return ok(view(u), "修改成功");
		}
		case "/uploadAvatar":
		case "/uploadFile": {
			if (r.file == null) return fail("请选择图片");
			String p = upload(r);
			// Both paths store the file and return its path, and only an avatar upload also
			// changes avatarUrl.
			if (path.equals("/uploadAvatar")) u.avatarUrl = p;
			return ok(p, "上传成功");
		}
		case "/user/findAddress":
			// Returns the stored Address objects as they are, userId included.
			return ok(s.addresses.stream().filter(a -> a.userId == u.id).collect(Collectors.toList()));
		case "/user/addAddress":
		case "/user/updateAddress":
		case "/user/getAddress":
		case "/user/delAddress": {
			Long aid = r.num("addressId");
			// An add starts from a blank Address with id 0; the other paths need an addressId
			// owned by the caller.
			Address a = path.equals("/user/addAddress") ? new Address() : aid == null ? null : find(s.addresses, x -> x.id == aid && x.userId == u.id);
			if (a == null) return fail("收货地址不存在");
			if (path.equals("/user/getAddress")) return ok(a);
			if (path.equals("/user/delAddress")) {
				s.addresses.remove(a);
				return ok(null, "删除成功");
			}
			for (String f : new String[] {"recieveUserName", "recieveUserTel", "province", "city", "couty", "address"})
				if (r.s(f) != null) Address.class.getField(f).set(a, r.s(f));
			// Only an added address still has id 0, so a non-zero id means this is an update,
			// which skips the limit and required-field checks.
			if (a.id != 0) return ok(a, "修改成功");
			// The limit of three addresses per user is checked only when adding.
			if (s.addresses.stream().filter(x -> x.userId == u.id).count() >= 3) return fail("最多只能添加3个收货地址");
			if (a.recieveUserName == null || a.recieveUserTel == null || a.address == null) return fail("请填写完整的收货信息");
			a.id = id();
			a.userId = u.id;
			s.addresses.add(a);
			return ok(a, "添加成功");
		}
		case "/user/findMyUpInviter":
			return ok(who(usr(u.inviterId)));
		case "/user/findMyInviters": {
			// Returns the caller's own view plus the users who registered with the caller's invite
			// code.
			Map<String, Object> me = view(u);
			me.put("inviters", views(s.users.stream().filter(x -> x.inviterId != null && x.inviterId == u.id).collect(Collectors.toList()), BackendServer::view));
			return ok(me);
		}

		// coins: one a day for signing in, one a share (three a day), one wheel turn a day
		case "/user/setSign":
			// add returns false when today is already there, so only one coin per day is given.
			if (!s.signs.computeIfAbsent(u.id, k -> new TreeSet<>()).add(today())) return fail("今日已签到");
			u.money += 1;
			return ok(null, "签到成功");
		case "/user/findMySign": {
			Long y = r.num("year"), mo = r.num("month");
			// The prefix is year-month- with a two-digit month. A missing year or month prints as
			// null, so nothing matches and the list is empty.
			String prefix = String.format("%d-%02d-", y, mo);
			return ok(views(new ArrayList<>(s.signs.getOrDefault(u.id, new TreeSet<>())).stream().filter(d -> d.startsWith(prefix))
					.collect(Collectors.toList()), d -> m("signDate", d)));
		}
		case "/user/share":
			// The count is read with add = 0 and raised only after the check, which allows three
			// shares a day at one coin each.
			if (countToday("share", u, 0) >= 3) return fail("今日分享次数已达上限");
			countToday("share", u, 1);
			u.money += 1;
			return ok(1);
		case "/user/drawPerLotteryCount":
			// Returns the turns left today as a string, either "1" or "0".
			return ok(String.valueOf(Math.max(0, 1 - countToday("wheel", u, 0))));
		case "/user/drawPerLottery": {
			if (countToday("wheel", u, 0) >= 1) return fail("今日抽奖次数已用完");
			countToday("wheel", u, 1);
			int i = 0;
			// For example, a roll of 85 minus 50 is 35, and 35 minus 30 is 5, which is below 15,
			// so field 2 wins 10 coins. The result is the field index.
			for (int roll = rnd.nextInt(100); roll >= WEIGHTS[i]; i++) roll -= WEIGHTS[i];
			u.money += PRIZES[i];
			return ok(i);
		}

		// share orders
		case "/baskOrder/findTbBaskOrder":
		case "/baskOrder/findTbBaskOrderByGood": {
			Goods g = gd(r.num("goodId"));
			// Without a goodId, every bask is listed. The filter compares products, so a goods
			// matches the basks of all its periods.
			if (path.endsWith("ByGood") && g == null) return fail("商品不存在");
			return ok(views(page(r, s.basks.stream().filter(b -> g == null || gd(b.goodsId).product == g.product)
					.sorted(Comparator.comparing((Bask b) -> b.createTime).thenComparingLong(b -> b.id).reversed())
					.collect(Collectors.toList())), BackendServer::view));
		}
		case "/baskOrder/saveBaskOrder": {
			Long lid = r.num("orderDetailId");
			// orderDetailId is a line id, and the line must be the caller's winning line.
			Line l = lid == null ? null : find(s.lines, x -> x.id == lid && x.userId == u.id);
			Goods g = l == null ? null : gd(l.goodsId);
			if (g == null || g.winLineId == null || g.winLineId != l.id) return fail("只有中奖者可以晒单");
			if (find(s.basks, b -> b.lineId == l.id) != null) return fail("该奖品已晒单");
			if (r.s("title") == null || r.s("content") == null) return fail("请填写标题和内容");
			Bask b = new Bask();
			b.id = id();
			b.userId = u.id;
			b.lineId = l.id;
			b.goodsId = g.id;
			b.title = r.s("title");
			b.content = r.s("content");
			b.createTime = new Date(now);
			// Surrounding brackets are stripped and the rest is split on commas, so
			// [/upload/1.jpg, /upload/2.png] gives two pictures.
			String pics = String.valueOf(r.s("picUrls")).replaceAll("^\\[|]$", "");
			if (r.s("picUrls") != null && !pics.isEmpty()) b.pics.addAll(Arrays.asList(pics.split(",\\s*")));
			s.basks.add(b);
			// Showing the prize ends its ship order, whatever state it was in.
			for (Ship sh : s.ships) if (sh.goodsId == g.id) sh.status = "HAS_END";
			return ok(null, "晒单成功");
		}

		// write-only logs
		case "/feedback":
			if (r.s("content") == null) return fail("请输入反馈内容");
			s.feedback.add(r.s("content"));
			return ok(null, "感谢您的反馈");
		case "/user/loginLog":
		case "/user/userDownLoadLog":
			// Stores the path followed by the parameter map's text.
			s.logs.add(path + " " + r.p);
			return ok(null);
		default:
			return null;
		}
	}
}
