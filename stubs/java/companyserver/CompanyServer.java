// Stand-in for the company's SOAP server, not a rebuild of it: a small in-process HTTP server
// that answers the app's SOAP calls the way the app's code reads them (see the protocol notes),
// with its state loaded from company-data.txt beside this class and kept in memory.
package companyserver;

import android.app.Activity;

import com.pelterel.suhailyemen.AppConfig;
import com.pelterel.suhailyemen.CryptoHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An HTTP server on 127.0.0.1 (free port) that plays the company's SOAP service. Method
 * {@value #VERSION_METHOD} answers the latest app version as plain text; any other method takes
 * the encrypted request string in property {@code value}, runs the command against the in-memory
 * state and answers the encrypted reply line {@code code;status;message;title;details;date;
 * updateFlag;extra}. GET /ads/N.png serves a generated solid-colour PNG, GET /ads/N a small page.
 */
public class CompanyServer {

	public static final String NAMESPACE = "http://127.0.0.1/";
	public static final String COMMAND_METHOD = "Command";
	public static final String VERSION_METHOD = "Version";
	public static final String DATA_FILE = "company-data.txt";

	private static final String CMD = "CMD00000000";
	private static final Pattern SQL_DATE = Pattern.compile("TO_DATE\\('(\\d{1,2}/\\d{1,2}/\\d{4})'");

	private static CompanyServer current;

	private final String key;
	private final State state;
	private HttpServer http;
	private ExecutorService executor;
	private int port;

	private CompanyServer(String key, State state) {
		this.key = key;
		this.state = state;
	}

	// ------------------------------------------------------------------ public API

	/** Loads company-data.txt, starts the server with this encryption key and returns it. */
	public static CompanyServer start(String key) {
		CompanyServer server = new CompanyServer(key, State.load());
		server.startHttp();
		return server;
	}

	/**
	 * Starts a server keyed with the app's own key and points every endpoint setting of AppConfig
	 * (six service sets, six version sets) at it. A server earlier started by this method is
	 * stopped first.
	 */
	public static synchronized CompanyServer startFor(Activity activity) {
		if (current != null) {
			current.stop();
			current = null;
		}
		String key = AppConfig.decryptWithPackage(activity);
		CompanyServer server = start(key);
		server.pointAppConfig();
		current = server;
		return server;
	}

	/** http://127.0.0.1:PORT/service */
	public String endpoint() {
		return baseUrl() + "/service";
	}

	public int port() {
		return port;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		synchronized (CompanyServer.class) {
			if (current == this) {
				current = null;
			}
		}
	}

	/** The last decrypted request string, e.g. "null;dev;1.0;agent1;12345;CMD0000000017;get Orders ;". */
	public String lastRequest() {
		synchronized (state) {
			return state.lastRequest;
		}
	}

	/** The command code of the last request ("CMD00000000nn"), or null. */
	public String lastCommand() {
		synchronized (state) {
			return state.lastCommand;
		}
	}

	/** The last reply line before encryption ("code;OK;-;-;-;date;updateFlag;extra"), or null. */
	public String lastReply() {
		synchronized (state) {
			return state.lastReply;
		}
	}

	/** How many requests carried this command code. */
	public int commandCount(String commandCode) {
		synchronized (state) {
			Integer n = state.commandCounts.get(commandCode);
			return n == null ? 0 : n;
		}
	}

	/** The agent's balance, or NaN for an unknown agent or one without an account. */
	public double balanceOf(String agentId) {
		synchronized (state) {
			Agent a = state.agents.get(agentId);
			return a == null || !a.hasAccount ? Double.NaN : a.balance;
		}
	}

	public void setBalance(String agentId, double balance) {
		synchronized (state) {
			Agent a = state.agents.get(agentId);
			if (a != null) {
				a.hasAccount = true;
				a.balance = balance;
			}
		}
	}

	/** The agent's current password, or null for an unknown agent. */
	public String passwordOf(String agentId) {
		synchronized (state) {
			Agent a = state.agents.get(agentId);
			return a == null ? null : a.password;
		}
	}

	/** Sets the latest app version that the Version method answers. */
	public void setLatestVersion(String version) {
		synchronized (state) {
			state.settings.put("version", version);
		}
	}

	/** Removes every ad, so CMD65 answers ADS_NOT_FOUND. */
	public void removeAds() {
		synchronized (state) {
			state.ads.clear();
		}
	}

	/** Sets the agent's password, as if it were changed elsewhere. */
	public void setPassword(String agentId, String password) {
		synchronized (state) {
			Agent a = state.agents.get(agentId);
			if (a != null) {
				a.password = password;
			}
		}
	}

	/** The agent's orders as wire rows (13 ',' fields), hidden ones included, newest first. */
	public List<String> ordersOf(String agentId) {
		synchronized (state) {
			List<String> rows = new ArrayList<String>();
			for (Order o : state.ordersOf(agentId, true)) {
				rows.add(o.row());
			}
			return rows;
		}
	}

	// ------------------------------------------------------------------ HTTP

	private String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	private void startHttp() {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the company stand-in server", e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "company-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
		port = http.getAddress().getPort();
	}

	private void pointAppConfig() {
		String url = endpoint();
		String sa = enc(NAMESPACE + COMMAND_METHOD), sm = enc(COMMAND_METHOD), sn = enc(NAMESPACE), su = enc(url);
		String va = enc(NAMESPACE + VERSION_METHOD), vm = enc(VERSION_METHOD), vn = enc(NAMESPACE), vu = enc(url);
		AppConfig.encryptedSoapAction1 = sa; AppConfig.encryptedMethodName1 = sm; AppConfig.encryptedNamespace1 = sn; AppConfig.encryptedUrl1 = su;
		AppConfig.encryptedSoapAction2 = sa; AppConfig.encryptedMethodName2 = sm; AppConfig.encryptedNamespace2 = sn; AppConfig.encryptedUrl2 = su;
		AppConfig.encryptedSoapAction3 = sa; AppConfig.encryptedMethodName3 = sm; AppConfig.encryptedNamespace3 = sn; AppConfig.encryptedUrl3 = su;
		AppConfig.encryptedSoapAction4 = sa; AppConfig.encryptedMethodName4 = sm; AppConfig.encryptedNamespace4 = sn; AppConfig.encryptedUrl4 = su;
		AppConfig.encryptedSoapAction5 = sa; AppConfig.encryptedMethodName5 = sm; AppConfig.encryptedNamespace5 = sn; AppConfig.encryptedUrl5 = su;
		AppConfig.encryptedSoapAction6 = sa; AppConfig.encryptedMethodName6 = sm; AppConfig.encryptedNamespace6 = sn; AppConfig.encryptedUrl6 = su;
		AppConfig.versionAction1 = va; AppConfig.versionMethod1 = vm; AppConfig.versionNamespace1 = vn; AppConfig.versionUrl1 = vu;
		AppConfig.versionAction2 = va; AppConfig.versionMethod2 = vm; AppConfig.versionNamespace2 = vn; AppConfig.versionUrl2 = vu;
		AppConfig.versionAction3 = va; AppConfig.versionMethod3 = vm; AppConfig.versionNamespace3 = vn; AppConfig.versionUrl3 = vu;
		AppConfig.versionAction4 = va; AppConfig.versionMethod4 = vm; AppConfig.versionNamespace4 = vn; AppConfig.versionUrl4 = vu;
		AppConfig.versionAction5 = va; AppConfig.versionMethod5 = vm; AppConfig.versionNamespace5 = vn; AppConfig.versionUrl5 = vu;
		AppConfig.versionAction6 = va; AppConfig.versionMethod6 = vm; AppConfig.versionNamespace6 = vn; AppConfig.versionUrl6 = vu;
	}

	private String enc(String plain) {
		try {
			return new CryptoHelper().encrypt(plain, key);
		} catch (Exception e) {
			throw new IllegalStateException("cannot encrypt", e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			Matcher ad = Pattern.compile("/ads/(\\d+)(\\.png)?").matcher(path);
			if ("GET".equalsIgnoreCase(method) && ad.matches()) {
				serveAd(ex, ad.group(1), ad.group(2) != null);
			} else if ("POST".equalsIgnoreCase(method)) {
				serveSoap(ex);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.flush();
		}
	}

	private void serveAd(HttpExchange ex, String id, boolean image) throws IOException {
		Ad found = null;
		synchronized (state) {
			for (Ad a : state.ads) {
				if (a.id.equals(id)) {
					found = a;
				}
			}
		}
		if (found == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no such ad".getBytes(StandardCharsets.UTF_8));
		} else if (image) {
			send(ex, 200, "image/png", solidPng(320, 160, found.rgb));
		} else {
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escapeXml(found.title)
					+ "</title></head><body><h1>" + escapeXml(found.title) + "</h1><img src=\"/ads/" + found.id
					+ ".png\" alt=\"\"></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveSoap(HttpExchange ex) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		try {
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ignored) {
			// not supported by this parser
		}
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
		Document doc = b.parse(new ByteArrayInputStream(body));
		Element bodyEl = null;
		for (Element e = firstChild(doc.getDocumentElement()); e != null; e = nextSibling(e)) {
			if ("Body".equals(localName(e))) {
				bodyEl = e;
			}
		}
		Element call = bodyEl == null ? null : firstChild(bodyEl);
		if (call == null) {
			send(ex, 400, "text/plain; charset=utf-8", "no SOAP body".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String method = localName(call);
		String ns = call.getNamespaceURI() == null ? NAMESPACE : call.getNamespaceURI();
		Map<String, String> props = new HashMap<String, String>();
		for (Element p = firstChild(call); p != null; p = nextSibling(p)) {
			props.put(localName(p), p.getTextContent());
		}

		String result;
		if (VERSION_METHOD.equals(method)) {
			synchronized (state) {
				result = state.setting("version", "1.0");
			}
		} else {
			result = answerCommand(props.get("value"), props);
		}

		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"" + escapeXml(ns) + "\">"
				+ "<" + method + "Result>" + escapeXml(result) + "</" + method + "Result>"
				+ "</" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Decrypts the request, runs it and returns the encrypted reply ("ERROR" encrypted on failure). */
	private String answerCommand(String value, Map<String, String> props) {
		String reply;
		try {
			String plain = new CryptoHelper().decrypt(value == null ? "" : value, key);
			synchronized (state) {
				state.lastRequest = plain;
				reply = new Dispatcher(state, baseUrl()).run(plain, props);
				state.lastReply = reply;
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = "ERROR";
		}
		return enc(reply);
	}

	// ------------------------------------------------------------------ command handling

	/** Runs one request against the state; the caller holds the state's lock. */
	private static final class Dispatcher {
		private final State s;
		private final String base;

		Dispatcher(State s, String base) {
			this.s = s;
			this.base = base;
		}

		String run(String plain, Map<String, String> props) {
			String[] f = plain.split(";", -1);
			if (f.length < 7) {
				return "ERROR";
			}
			Request r = new Request();
			r.deviceId = f[1];
			r.appVersion = f[2];
			r.userId = f[3];
			r.password = f[4];
			r.code = f[5];
			r.payload = f[6];
			r.pairs = pairs(r.payload);
			r.pics = props;
			s.lastCommand = r.code;
			Integer n = s.commandCounts.get(r.code);
			s.commandCounts.put(r.code, n == null ? 1 : n + 1);

			int code;
			try {
				code = Integer.parseInt(r.code.substring(3));
			} catch (Exception e) {
				return "ERROR";
			}

			// Commands that run before (or without) a login.
			switch (code) {
				case 0:
				case 52: {
					String result = login(r);
					// An app older than setting minAppVersion is sent to case 20 (update screen).
					return reply(r, result.equals("OLD_VERSION") ? 20 : code, result);
				}
				case 65:
					return reply(r, 65, ads());
				case 43:
					return reply(r, 43, branches());
				case 44:
					return reply(r, 44, signUp(r));
				case 6: {
					// The request carries the old password the app holds; one the agent no longer has is case 6's ERROR.
					Agent held = s.agents.get(r.userId);
					if (held != null && !held.password.equals(r.password)) {
						return reply(r, 6, "ERROR");
					}
					break;
				}
				default:
					break;
			}

			// Everything else needs a valid agent; a failure comes back as case 5's markers.
			String auth = authenticate(r);
			if (auth != null) {
				return reply(r, 5, auth);
			}
			Agent a = s.agents.get(r.userId);

			switch (code) {
				case 71:
					return reply(r, 71, ordersSection(a) + "|" + account(a) + "|" + categories() + "|" + products() + "|" + headlines());
				case 17:
					return reply(r, 17, ordersSection(a));
				case 31:
					return reply(r, 31, account(a));
				case 13:
					return reply(r, 13, categories());
				case 70:
					return reply(r, 70, products());
				case 14:
					return reply(r, 14, headlines());
				case 7:
					return reply(r, 7, hide(a, r.payload.trim()));
				case 15:
					return reply(r, 15, hideAll(a));
				case 27:
					return reply(r, 27, retry(a, r.payload.trim()));
				case 37:
					return reply(r, 37, cancel(a, r.payload.trim()) + "|" + account(a));
				case 22:
					return reply(r, 22, notifications(a, true));
				case 19:
					return reply(r, 19, notifications(a, false));
				case 6:
					return reply(r, 6, changePassword(a, r));
				case 23:
					return reply(r, 23, statement(a, r.payload, false));
				case 24:
					return reply(r, 24, statement(a, r.payload, true));
				case 46:
					return reply(r, 12, statement(a, r.payload, false));
				case 47:
					return reply(r, 12, statement(a, r.payload, true));
				case 11:
					return reply(r, 11, oldOrders(a, r));
				case 25:
					return reply(r, 25, oldOrders(a, r));
				case 21:
					return reply(r, 21, numberQuery(r));
				case 42:
					return reply(r, 42, solfahCheck(a, r));
				case 53:
					return reply(r, 53, solfahCheck(a, r));
				case 38: {
					Long last = a.recentPayloads.get(r.payload);
					long window = (long) (num(s.setting("duplicateSeconds", "60"), 60) * 1000);
					if (last != null && System.currentTimeMillis() - last < window) {
						return reply(r, 38, "DUPLICATE@" + r.payload);
					}
					return reply(r, 36, createOrder(a, r) + "|" + account(a));
				}
				case 36:
				case 2:
					return reply(r, 36, createOrder(a, r) + "|" + account(a));
				case 72:
					return reply(r, 72, packageOrder(a, r) + "|" + account(a));
				case 54:
					return reply(r, 54, balanceAndOffers(r));
				case 55:
					return reply(r, 55, cancelPackage(r));
				case 56:
					return reply(r, 56, renewPackage(r));
				case 60:
					return reply(r, 60, landlineQuery(r));
				default:
					return "ERROR";
			}
		}

		private String reply(Request r, int updateFlag, String extra) {
			String flag = CMD + (updateFlag < 10 ? "0" : "") + updateFlag;
			return r.code + ";OK;-;-;-;" + today() + ";" + flag + ";" + (extra == null || extra.isEmpty() ? "-" : extra);
		}

		// ---- login, sign-up, ads, branches

		private String login(Request r) {
			float min = (float) num(s.setting("minAppVersion", "0"), 0);
			try {
				if (Float.parseFloat(r.appVersion) < min) {
					return "OLD_VERSION";
				}
			} catch (Exception ignored) {
				// no readable version: not checked
			}
			String auth = authenticate(r);
			if (auth != null) {
				return auth;
			}
			return "CORRECT_USER:" + s.agents.get(r.userId).name;
		}

		/** null when the request's device and credentials are fine, else the marker. */
		private String authenticate(Request r) {
			if (s.lockedDevices.contains(r.deviceId)) {
				return "DEVICE_LOCKED";
			}
			Agent a = s.agents.get(r.userId);
			if (a == null || !a.password.equals(r.password)) {
				return "USER_NOT_FOUND";
			}
			if (a.locked) {
				return "USER_LOCKED";
			}
			return null;
		}

		private String ads() {
			if (s.ads.isEmpty()) {
				return "ADS_NOT_FOUND";
			}
			List<String> rows = new ArrayList<String>();
			for (Ad a : s.ads) {
				String img = (base + "/ads/" + a.id + ".png").replace(":", "___");
				String link = (base + "/ads/" + a.id).replace(":", "___");
				rows.add(a.id + "," + a.title + "," + img + "*" + link);
			}
			return "DONE:" + join(rows, "@");
		}

		private String branches() {
			return table(s.branches, "BRANCHES_NOT_FOUND");
		}

		private String signUp(Request r) {
			String id = r.userId == null ? "" : r.userId.trim();
			String mobile = r.pairs.getOrDefault("V_CUSTOMER_PHONE_NUMBER", "").trim();
			String branch = r.pairs.getOrDefault("V_BRANCH_ID", "").trim();
			if (id.isEmpty() || id.equals("null") || r.password == null || r.password.isEmpty()
					|| !s.branches.containsKey(branch)) {
				return "CANNOT";
			}
			for (Agent a : s.agents.values()) {
				if (a.id.equalsIgnoreCase(id)) {
					return "CANNOT_SAME_USER";
				}
			}
			for (Agent a : s.agents.values()) {
				if (!mobile.isEmpty() && a.mobile.equals(mobile)) {
					return "CANNOT_SAME_MOBILE";
				}
			}
			if (usable(r.deviceId)) {
				for (Agent a : s.agents.values()) {
					if (a.device.equals(r.deviceId)) {
						return "CANNOT_SAME_DEVICE";
					}
				}
			}
			Agent a = new Agent();
			a.id = id;
			a.password = r.password;
			String name = clean(r.pairs.get("V_CUSTOMER_NAME"));
			a.name = name.equals("-") ? id : name;
			a.hasAccount = true;
			a.mobile = mobile.isEmpty() ? "-" : clean(mobile);
			a.device = usable(r.deviceId) ? r.deviceId : "-";
			a.branch = branch;
			s.agents.put(a.id, a);
			return "DONE";
		}

		// ---- shared sections

		private String ordersSection(Agent a) {
			List<Order> visible = s.ordersOf(a.id, false);
			return visible.isEmpty() ? "ORDERS_NOT_FOUND" : "DONE:" + rows(visible);
		}

		/** "<MARKER>:rows" when the agent still has visible orders, else ORDERS_NOT_FOUND. */
		private String withRows(Agent a, String marker) {
			List<Order> visible = s.ordersOf(a.id, false);
			return visible.isEmpty() ? "ORDERS_NOT_FOUND" : marker + ":" + rows(visible);
		}

		private String account(Agent a) {
			if (!a.hasAccount) {
				return "ERROR";
			}
			return "DONE:" + fmt(a.balance) + ":" + fmt(a.open) + ":" + fmt(a.cash) + ":" + fmt(a.order) + ":"
					+ fmt(a.autoBonus) + ":" + fmt(a.manualBonus);
		}

		private String categories() {
			return table(s.categories, "PRODUCTS_NOT_FOUND");
		}

		private String products() {
			return table(s.products, "PRODUCTS_NOT_FOUND");
		}

		private String headlines() {
			return table(s.headlines, "BATCO_NOT_FOUND");
		}

		// ---- orders: hide, retry, cancel

		private String hide(Agent a, String orderId) {
			Order o = s.visibleOrder(a.id, orderId);
			if (o == null) {
				return withRows(a, "ORDER_NOT_FOUND");
			}
			if (!o.hideable()) {
				return withRows(a, "CANNOT_HIDE_ORDER");
			}
			o.hidden = true;
			return withRows(a, "DONE");
		}

		private String hideAll(Agent a) {
			int hidden = 0;
			for (Order o : s.ordersOf(a.id, false)) {
				if (o.hideable()) {
					o.hidden = true;
					hidden++;
				}
			}
			return withRows(a, hidden > 0 ? "DONE" : "CANNOT_HIDE_ORDER");
		}

		private String retry(Agent a, String orderId) {
			Order o = s.visibleOrder(a.id, orderId);
			if (o == null) {
				return withRows(a, "ORDER_NOT_FOUND");
			}
			if (!o.c[7].equals("2") || !o.c[8].equals("TRY_AGAIN")) {
				return withRows(a, "CANNOT_RERUN_ORDER");
			}
			o.c[7] = "1";
			o.c[6] = State.STATUS_PENDING;
			o.c[8] = "-";
			return withRows(a, "DONE");
		}

		private String cancel(Agent a, String orderId) {
			Order o = s.visibleOrder(a.id, orderId);
			if (o == null) {
				return withRows(a, "ORDER_NOT_FOUND");
			}
			if (!o.c[7].equals("1")) {
				return withRows(a, "CANNOT_DELETE_ORDER");
			}
			double price = num(o.c[4], 0);
			o.c[7] = "5";
			o.c[6] = State.STATUS_CANCELLED;
			o.c[8] = "CANCELLED_BY_AGENT";
			if (a.hasAccount) {
				double before = a.balance;
				a.balance += price;
				a.order -= price;
				s.addStatement(a, "الغاء طلب", o.c[1], o.c[3], 0, price, before, o.c[5], o.c[9]);
			}
			return withRows(a, "DONE");
		}

		// ---- notifications, password

		private String notifications(Agent a, boolean onlyNew) {
			List<String> rows = new ArrayList<String>();
			for (String[] n : s.notifications) {
				if (!n[0].equals(a.id)) {
					continue;
				}
				String[] c = java.util.Arrays.copyOfRange(n, 1, n.length);
				if (onlyNew) {
					if (num(c[5], 1) < 1) {
						rows.add(join(c, ","));
						n[6] = "1";
					}
				} else {
					rows.add(join(c, ","));
				}
			}
			return rows.isEmpty() ? "NOTIFICATIONS_DETAILS_NOT_FOUND" : "DONE:" + join(rows, "@");
		}

		private String changePassword(Agent a, Request r) {
			String oldPw = r.pairs.get("OLD_PASSWORD");
			String newPw = r.pairs.get("NEW_PASSWORD");
			String confirm = r.pairs.get("CONFIRM_PASSWORD");
			if (oldPw == null || newPw == null || confirm == null || !oldPw.equals(a.password)
					|| newPw.isEmpty() || !newPw.equals(confirm)) {
				return "ERROR";
			}
			a.password = newPw;
			return "OLD_PASSWORD:" + oldPw + ",NEW_PASSWORD:" + newPw + ",CONFIRM_PASSWORD:" + confirm;
		}

		// ---- reports

		private String statement(Agent a, String payload, boolean net) {
			Matcher m = SQL_DATE.matcher(payload == null ? "" : payload);
			Date from = m.find() ? parseDate(m.group(1)) : null;
			Date to = m.find() ? parseDate(m.group(1)) : null;
			if (from == null || to == null) {
				return "ACCOUNT_DETAILS_NOT_FOUND";
			}
			List<String[]> entries = new ArrayList<String[]>();
			for (String[] st : s.statements) {
				if (st[0].equals(a.id) && between(parseDate(st[1]), from, to)) {
					entries.add(java.util.Arrays.copyOfRange(st, 1, st.length));
				}
			}
			if (entries.isEmpty()) {
				return "ACCOUNT_DETAILS_NOT_FOUND";
			}
			entries.sort((x, y) -> parseDate(x[0]).compareTo(parseDate(y[0])));
			List<String> rows = new ArrayList<String>();
			if (!net) {
				for (String[] e : entries) {
					rows.add(join(e, ","));
				}
			} else {
				// One line per day: summed debit and credit, first balance-before and last balance.
				Map<String, String[]> days = new LinkedHashMap<String, String[]>();
				for (String[] e : entries) {
					String[] d = days.get(e[0]);
					if (d == null) {
						d = new String[] {e[0], "صافي الحركة", "-", "-", "0", "0", e[6], "-", "-", "-", e[10]};
						days.put(e[0], d);
					}
					d[4] = fmt(num(d[4], 0) + num(e[4], 0));
					d[5] = fmt(num(d[5], 0) + num(e[5], 0));
					d[6] = e[6];
				}
				for (String[] d : days.values()) {
					rows.add(join(d, ","));
				}
			}
			return "DONE:" + join(rows, "@");
		}

		private String oldOrders(Agent a, Request r) {
			Date from = parseDate(r.pairs.get("FROM_DATE"));
			Date to = parseDate(r.pairs.get("TO_DATE"));
			if (from == null || to == null) {
				return "ORDERS_NOT_FOUND";
			}
			List<Order> found = new ArrayList<Order>();
			for (Order o : s.ordersOf(a.id, true)) {
				if (between(parseDate(o.c[2]), from, to)) {
					found.add(o);
				}
			}
			return found.isEmpty() ? "ORDERS_NOT_FOUND" : "DONE:" + rows(found);
		}

		// ---- number queries

		private String numberQuery(Request r) {
			String number = number(r);
			Phone p = s.phones.get(number);
			if (p != null) {
				String[] product = s.product(r.pairs.get("PRODUCT_ID"));
				if (product != null && isPackage(product)) {
					if (p.packages.isEmpty()) {
						return "NO_OFFERS:" + fmt(p.balance);
					}
					List<String> names = new ArrayList<String>();
					for (String[] pk : p.packages) {
						names.add(pk[1] + " (" + pk[3] + ")");
					}
					return join(names, ":") + (names.size() == 1 ? ":" : "");
				}
				return fmt(p.balance);
			}
			Landline l = s.landlines.get(number);
			if (l != null) {
				return fmt(l.balance);
			}
			return "CANNOT";
		}

		private String solfahCheck(Agent a, Request r) {
			Phone p = s.phones.get(number(r));
			if (p == null) {
				return "CANNOT_QUERY_SOLFAH";
			}
			if (!a.hasAccount || a.balance < num(s.setting("solfahQueryFee", "50"), 50)) {
				return "LAST_AMOUNT_NOT_ENOUGH";
			}
			return p.solfah ? "YES_SOLFAH" : "NO_SOLFAH";
		}

		private String balanceAndOffers(Request r) {
			Phone p = s.phones.get(number(r));
			return p == null ? "CANNOT_QUERY_BALANCE" : p.baqat();
		}

		private String landlineQuery(Request r) {
			Landline l = s.landlines.get(number(r));
			return l == null ? "CANNOT_QUERY_BALANCE" : fmt(l.balance) + "#" + l.packageType + "#" + l.expiry;
		}

		private String cancelPackage(Request r) {
			Phone p = s.phones.get(number(r));
			if (p == null) {
				return "CANNOT_QUERY_BALANCE";
			}
			String[] pk = p.pack(r.pairs.get("OFFER_ID"));
			if (pk == null || !pk[5].equals("1")) {
				return "CANNOT";
			}
			p.packages.remove(pk);
			return p.baqat();
		}

		private String renewPackage(Request r) {
			Phone p = s.phones.get(number(r));
			if (p == null) {
				return "CANNOT_QUERY_BALANCE";
			}
			String[] pk = p.pack(r.pairs.get("OFFER_ID"));
			if (pk == null || !pk[4].equals("1")) {
				return "CANNOT";
			}
			double price = num(pk[6], 0);
			if (p.balance < price) {
				return "CANNOT";
			}
			p.balance -= price;
			Date end = parseDate(pk[3]);
			Date start = end == null || end.before(new Date()) ? new Date() : end;
			pk[3] = formatDate(addDays(start, subscriptionDays()));
			return p.baqat();
		}

		// ---- order creation

		/** CMD38 (not a duplicate), CMD36 and CMD2: the order section of case 36. */
		private String createOrder(Agent a, Request r) {
			String[] p = s.product(r.pairs.get("PRODUCT_ID"));
			if (p == null || !a.hasAccount) {
				return "CANNOT_CREATE_ORDER";
			}
			String mobile = r.pairs.getOrDefault("TO_NUMBER", "---").trim();
			String tell = r.pairs.getOrDefault("PRODUCT_TELL_NO", "---").trim();
			if (p[6].equals("1") && !mobile.matches("7\\d{8}")) {
				return "CANNOT_CREATE_ORDER_PHONE_WRONG";
			}
			if (p[11].equals("1") && !tell.matches("0\\d{7}")) {
				return "CANNOT_CREATE_ORDER_PHONE_WRONG";
			}
			int quantity = 1;
			if (p[8].equals("1")) {
				quantity = (int) num(r.pairs.get("PRODUCT_QUANTITY"), -1);
				if (quantity < 1 || quantity < num(p[15], 0)) {
					return "CANNOT_CREATE_ORDER";
				}
			}
			boolean giveMe = p[9].equals("1") && "1".equals(r.pairs.get("PRODUCT_GIVE_ME"));
			double cost = num(p[4], 0) * quantity + (giveMe ? num(p[10], 0) : 0);
			if (a.balance < cost) {
				return "LAST_AMOUNT_NOT_ENOUGH";
			}
			String phone = p[6].equals("1") ? mobile : p[11].equals("1") ? tell : "---";
			if (giveMe && s.phones.containsKey(phone)) {
				s.phones.get(phone).solfah = true;
			}
			String progOrSim = firstUsable(r.pairs.get("PRODUCT_PROG_NO"), r.pairs.get("SIM_ID"));
			String details = firstUsable(r.pairs.get("FULL_NAME"), r.pairs.get("NOTES"));
			int attachments = 0;
			for (String pic : new String[] {"pic1", "pic2", "pic3"}) {
				String v = r.pics.get(pic);
				if (v != null && v.trim().length() >= 10) {
					attachments++;
				}
			}
			if (attachments > 0) {
				details = (details.equals("---") ? "" : details + " - ") + "مرفقات " + attachments;
			}
			a.recentPayloads.put(r.payload, System.currentTimeMillis());
			s.newOrder(a, p[1], cost, phone, progOrSim, details, clean(r.pairs.get("NOTES")), r.deviceId, giveMe);
			return withRows(a, "DONE");
		}

		/** CMD72: a package for a mobile number or a landline; the order section of case 72. */
		private String packageOrder(Agent a, Request r) {
			String id = r.pairs.get("PRODUCT_ID");
			String[] p = s.product(id);
			if (p == null) {
				p = s.productByAltId(id);
			}
			if (p == null || !a.hasAccount) {
				return "CANNOT_CREATE_ORDER";
			}
			String number = number(r);
			boolean isMobile = number.matches("7\\d{8}");
			boolean isLandline = number.matches("0\\d{7}");
			if (!isMobile && !isLandline) {
				return "CANNOT_CREATE_ORDER_PHONE_WRONG";
			}
			Phone phone = s.phones.get(number);
			boolean giveMe = "1".equals(r.pairs.get("PRODUCT_GIVE_ME")) && num(r.pairs.get("PRODUCT_GIVE_ME_VALUE"), 0) > 0;
			if (giveMe && phone == null) {
				return "CANNOT_QUERY_SOLFAH";
			}
			if (giveMe && phone.solfah) {
				return "YES_SOLFAH";
			}
			double unit = num(r.pairs.get("PRODUCT_PRICE"), num(p[4], 0));
			double quantity = num(r.pairs.get("PRODUCT_QUANTITY"), 1);
			double cost = unit * quantity;
			if (a.balance < cost) {
				return "LAST_AMOUNT_NOT_ENOUGH";
			}
			if (giveMe) {
				phone.solfah = true;
			}
			String end = formatDate(addDays(new Date(), subscriptionDays()));
			if (phone != null) {
				String code = p[0];
				String[] pk = phone.pack(code);
				if (pk == null) {
					pk = new String[] {code, p[1], today(), end, "1", "1", fmt(num(p[3], 1) * num(p[4], 0))};
					phone.packages.add(pk);
				} else {
					pk[3] = end;
				}
			}
			Landline line = s.landlines.get(number);
			if (line != null) {
				line.packageType = p[1];
				line.expiry = end;
			}
			a.recentPayloads.put(r.payload, System.currentTimeMillis());
			s.newOrder(a, p[1], cost, number, "---", "---", "-", r.deviceId, giveMe);
			return withRows(a, "DONE");
		}

		// ---- helpers

		private int subscriptionDays() {
			return (int) num(s.setting("subscriptionDays", "30"), 30);
		}

		/** TO_NUMBER, or PRODUCT_TELL_NO when there is no mobile number. */
		private static String number(Request r) {
			String n = r.pairs.getOrDefault("TO_NUMBER", "---").trim();
			if (n.isEmpty() || n.equals("---") || n.equals("null")) {
				n = r.pairs.getOrDefault("PRODUCT_TELL_NO", "---").trim();
			}
			return n;
		}

		private static boolean isPackage(String[] product) {
			String[] flags = product[2].split("-");
			return flags.length > 1 && (flags[0].equals("1") || flags[1].equals("1"));
		}

		private static boolean usable(String deviceId) {
			return deviceId != null && !deviceId.isEmpty() && !deviceId.equals("null") && !deviceId.equals("-");
		}

		private static String rows(List<Order> orders) {
			List<String> rows = new ArrayList<String>();
			for (Order o : orders) {
				rows.add(o.row());
			}
			return join(rows, "@");
		}

		private static String firstUsable(String... values) {
			for (String v : values) {
				String c = clean(v);
				if (!c.equals("-") && !c.equals("---")) {
					return c;
				}
			}
			return "---";
		}
	}

	// ------------------------------------------------------------------ state

	private static final class Request {
		String deviceId, appVersion, userId, password, code, payload;
		Map<String, String> pairs;
		Map<String, String> pics;
	}

	private static final class Agent {
		String id, password, name, mobile = "-", device = "-", branch = "-";
		boolean locked, hasAccount;
		double balance, open, cash, order, autoBonus, manualBonus;
		/** payload → time of the last order it created (duplicate check of CMD38). */
		final Map<String, Long> recentPayloads = new HashMap<String, Long>();
	}

	private static final class Order {
		String agentId;
		boolean hidden;
		final String[] c = new String[13];

		boolean hideable() {
			return c[7].equals("3") || c[7].equals("4") || c[7].equals("5");
		}

		String row() {
			return join(c, ",");
		}
	}

	private static final class Phone {
		String number;
		double balance, invoice;
		/** prepaid, postpaid, normal, programming, net, 3G, 1X, third: "0"/"1" each. */
		String[] flags = new String[8];
		boolean solfah;
		/** each: code, name, start, end, renew flag, delete flag, price. */
		final List<String[]> packages = new ArrayList<String[]>();

		String[] pack(String code) {
			for (String[] p : packages) {
				if (p[0].equals(code)) {
					return p;
				}
			}
			return null;
		}

		/** The BAQAT '#' list: balance#invoice#flags(8)#subscriptions#- (12 fields). */
		String baqat() {
			StringBuilder subs = new StringBuilder();
			for (String[] p : packages) {
				subs.append(join(p, ":")).append('@');
			}
			return fmt(balance) + "#" + fmt(invoice) + "#" + join(flags, "#") + "#"
					+ (subs.length() == 0 ? "NO_OFFERS" : subs.toString()) + "#-";
		}
	}

	private static final class Landline {
		double balance;
		String packageType, expiry;
	}

	private static final class Ad {
		String id, title;
		int rgb;
	}

	private static final class State {
		static final String STATUS_PENDING = "قيد التنفيذ";
		static final String STATUS_CANCELLED = "ملغي";

		final Map<String, Agent> agents = new LinkedHashMap<String, Agent>();
		final List<String> lockedDevices = new ArrayList<String>();
		final Map<String, String> branches = new LinkedHashMap<String, String>();
		final Map<String, String> categories = new LinkedHashMap<String, String>();
		final List<String[]> products = new ArrayList<String[]>();
		final List<Order> orders = new ArrayList<Order>();
		/** [0] agent id, then the 6 wire columns. */
		final List<String[]> notifications = new ArrayList<String[]>();
		/** [0] agent id, then the 11 wire columns. */
		final List<String[]> statements = new ArrayList<String[]>();
		final List<String[]> headlines = new ArrayList<String[]>();
		final List<Ad> ads = new ArrayList<Ad>();
		final Map<String, Phone> phones = new LinkedHashMap<String, Phone>();
		final Map<String, Landline> landlines = new LinkedHashMap<String, Landline>();
		final Map<String, String> settings = new HashMap<String, String>();

		String lastRequest, lastCommand, lastReply;
		final Map<String, Integer> commandCounts = new HashMap<String, Integer>();

		String setting(String name, String fallback) {
			String v = settings.get(name);
			return v == null ? fallback : v;
		}

		String[] product(String id) {
			if (id == null) {
				return null;
			}
			for (String[] p : products) {
				if (p[0].equals(id.trim())) {
					return p;
				}
			}
			return null;
		}

		String[] productByAltId(String id) {
			if (id == null) {
				return null;
			}
			for (String[] p : products) {
				String[] flags = p[2].split("-");
				if (flags.length > 8 && flags[8].equals(id.trim())) {
					return p;
				}
			}
			return null;
		}

		/** The agent's orders, newest (highest id) first. */
		List<Order> ordersOf(String agentId, boolean includeHidden) {
			List<Order> list = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.agentId.equals(agentId) && (includeHidden || !o.hidden)) {
					list.add(o);
				}
			}
			list.sort((x, y) -> Long.compare((long) num(y.c[0], 0), (long) num(x.c[0], 0)));
			return list;
		}

		Order visibleOrder(String agentId, String orderId) {
			for (Order o : ordersOf(agentId, false)) {
				if (o.c[0].equals(orderId)) {
					return o;
				}
			}
			return null;
		}

		void newOrder(Agent a, String type, double cost, String phone, String progOrSim, String details,
				String note, String deviceId, boolean giveMe) {
			long id = 0;
			long no = 100000;
			for (Order o : orders) {
				id = Math.max(id, (long) num(o.c[0], 0));
				no = Math.max(no, (long) num(o.c[1], 0));
			}
			Order o = new Order();
			o.agentId = a.id;
			o.c[0] = String.valueOf(id + 1);
			o.c[1] = String.valueOf(no + 1);
			o.c[2] = today();
			o.c[3] = clean(type);
			o.c[4] = fmt(cost);
			o.c[5] = clean(phone);
			o.c[6] = STATUS_PENDING;
			o.c[7] = "1";
			o.c[8] = clean(note);
			o.c[9] = clean(progOrSim);
			o.c[10] = clean(details);
			o.c[11] = clean(deviceId);
			o.c[12] = giveMe ? "نعم" : "لا";
			orders.add(o);
			double before = a.balance;
			a.balance -= cost;
			a.order += cost;
			addStatement(a, "طلب", o.c[1], o.c[3], cost, 0, before, o.c[5], o.c[9]);
		}

		void addStatement(Agent a, String entry, String reference, String item, double debit, double credit,
				double before, String phone, String progNo) {
			statements.add(new String[] {a.id, today(), entry, reference, "-", fmt(debit), fmt(credit), fmt(a.balance),
					clean(item), clean(phone), clean(progNo), fmt(before)});
		}

		// ---- loading

		static State load() {
			InputStream in = CompanyServer.class.getResourceAsStream(DATA_FILE);
			if (in == null) {
				throw new IllegalStateException(DATA_FILE + " is not on the class path beside CompanyServer");
			}
			State s = new State();
			int lineNo = 0;
			try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = r.readLine()) != null) {
					lineNo++;
					line = line.trim();
					if (line.startsWith("\uFEFF")) {
						line = line.substring(1);
					}
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					try {
						s.parse(line.split("\\|", -1));
					} catch (RuntimeException e) {
						throw new IllegalStateException(DATA_FILE + " line " + lineNo + ": " + e.getMessage(), e);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + DATA_FILE, e);
			}
			return s;
		}

		private void parse(String[] f) {
			switch (f[0]) {
				case "agent": {
					need(f, 14);
					Agent a = new Agent();
					a.id = f[1];
					a.password = f[2];
					a.name = f[3];
					a.locked = f[4].equals("1");
					a.hasAccount = !f[5].equalsIgnoreCase("NONE");
					a.balance = a.hasAccount ? num(f[5], 0) : 0;
					a.open = num(f[6], 0);
					a.cash = num(f[7], 0);
					a.order = num(f[8], 0);
					a.autoBonus = num(f[9], 0);
					a.manualBonus = num(f[10], 0);
					a.mobile = f[11];
					a.device = f[12];
					a.branch = f[13];
					agents.put(a.id, a);
					break;
				}
				case "lockeddevice":
					need(f, 2);
					lockedDevices.add(f[1]);
					break;
				case "branch":
					need(f, 3);
					branches.put(f[1], f[2]);
					break;
				case "category":
					need(f, 3);
					categories.put(f[1], f[2]);
					break;
				case "product":
					need(f, 2);
					products.add(columns(f[1], 32));
					break;
				case "order": {
					need(f, 4);
					Order o = new Order();
					o.agentId = f[1];
					o.hidden = f[2].equals("1");
					System.arraycopy(columns(f[3], 13), 0, o.c, 0, 13);
					orders.add(o);
					break;
				}
				case "notification":
					need(f, 3);
					notifications.add(prepend(f[1], columns(f[2], 6, 3)));
					break;
				case "statement":
					need(f, 3);
					statements.add(prepend(f[1], columns(f[2], 11, 3)));
					break;
				case "headline":
					need(f, 2);
					headlines.add(columns(f[1], 13));
					break;
				case "ad": {
					need(f, 4);
					Ad ad = new Ad();
					ad.id = f[1];
					ad.title = f[2];
					ad.rgb = Integer.parseInt(f[3].replace("#", ""), 16);
					ads.add(ad);
					break;
				}
				case "phone": {
					need(f, 14);
					Phone p = new Phone();
					p.number = f[1];
					p.balance = num(f[2], 0);
					p.invoice = num(f[3], 0);
					for (int i = 0; i < 8; i++) {
						p.flags[i] = f[4 + i];
					}
					p.solfah = f[12].equals("1");
					if (!f[13].equals("-") && !f[13].isEmpty()) {
						for (String pk : f[13].split("@")) {
							p.packages.add(columns(pk.replace(':', ','), 7));
						}
					}
					phones.put(p.number, p);
					break;
				}
				case "landline": {
					need(f, 5);
					Landline l = new Landline();
					l.balance = num(f[2], 0);
					l.packageType = f[3];
					l.expiry = f[4];
					landlines.put(f[1], l);
					break;
				}
				case "version":
					need(f, 2);
					settings.put("version", f[1]);
					break;
				case "setting":
					need(f, 3);
					settings.put(f[1], f[2]);
					break;
				default:
					throw new IllegalArgumentException("unknown line type " + f[0]);
			}
		}

		private static void need(String[] f, int n) {
			if (f.length < n) {
				throw new IllegalArgumentException(f[0] + " needs " + n + " '|' fields, has " + f.length);
			}
		}

		private static String[] columns(String text, int n, int... free) {
			List<String> l = new ArrayList<String>(java.util.Arrays.asList(text.split(",", -1)));
			// A free column's text may hold ',': it takes the pieces beyond n columns.
			while (free.length > 0 && l.size() > n) {
				l.set(free[0], l.get(free[0]) + "," + l.remove(free[0] + 1));
			}
			String[] c = l.toArray(new String[0]);
			if (c.length != n) {
				throw new IllegalArgumentException("expected " + n + " ',' columns, found " + c.length);
			}
			for (int i = 0; i < n; i++) {
				c[i] = c[i].trim();
				if (c[i].isEmpty()) {
					throw new IllegalArgumentException("column " + i + " is empty");
				}
			}
			return c;
		}

		private static String[] prepend(String first, String[] rest) {
			String[] all = new String[rest.length + 1];
			all[0] = first;
			System.arraycopy(rest, 0, all, 1, rest.length);
			return all;
		}
	}

	// ------------------------------------------------------------------ small utilities

	/** "K:v,K:v" → map (first ':' splits; values may be empty). */
	private static Map<String, String> pairs(String payload) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (payload == null) {
			return m;
		}
		for (String part : payload.split(",")) {
			int i = part.indexOf(':');
			if (i > 0) {
				m.put(part.substring(0, i).trim(), part.substring(i + 1));
			}
		}
		return m;
	}

	/** Text safe inside a row: no separator the app splits on, never empty. */
	private static String clean(String v) {
		if (v == null) {
			return "-";
		}
		String c = v.replaceAll("[,:@|;#*\\r\\n]", " ").trim();
		return c.isEmpty() ? "-" : c;
	}

	private static double num(String v, double fallback) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Locale-independent: 1500.0 → "1500", 2.5 → "2.5". */
	private static String fmt(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return "0";
		}
		String s = BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		return s.equals("-0") ? "0" : s;
	}

	private static SimpleDateFormat dateFormat() {
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		f.setLenient(false);
		return f;
	}

	private static String today() {
		return dateFormat().format(new Date());
	}

	private static String formatDate(Date d) {
		return dateFormat().format(d);
	}

	private static Date parseDate(String v) {
		if (v == null) {
			return null;
		}
		try {
			return dateFormat().parse(v.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean between(Date d, Date from, Date to) {
		return d != null && !d.before(from) && !d.after(to);
	}

	private static Date addDays(Date d, int days) {
		Calendar c = Calendar.getInstance(Locale.US);
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static String join(String[] parts, String sep) {
		return String.join(sep, parts);
	}

	private static String join(List<String> parts, String sep) {
		return String.join(sep, parts);
	}

	/** "DONE:" and the rows, fields joined by "," and rows by "@"; notFound when there are none. */
	private static String table(List<String[]> rows, String notFound) {
		if (rows.isEmpty()) {
			return notFound;
		}
		List<String> lines = new ArrayList<String>();
		for (String[] row : rows) {
			lines.add(join(row, ","));
		}
		return "DONE:" + join(lines, "@");
	}

	/** A two-field table of id and name, one row per entry. */
	private static String table(Map<String, String> names, String notFound) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : names.entrySet()) {
			rows.add(new String[] {e.getKey(), e.getValue()});
		}
		return table(rows, notFound);
	}

	private static String escapeXml(String s) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&apos;"); break;
				case '\r': b.append("&#13;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	private static Element firstChild(Node n) {
		for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		return null;
	}

	private static Element nextSibling(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		String l = n.getLocalName();
		if (l == null) {
			l = n.getNodeName();
			int i = l.indexOf(':');
			if (i >= 0) {
				l = l.substring(i + 1);
			}
		}
		return l;
	}

	/** A w×h PNG of one colour (RGB, no alpha), encoded by hand. */
	private static byte[] solidPng(int w, int h, int rgb) {
		try {
			byte[] raw = new byte[h * (1 + w * 3)];
			int i = 0;
			for (int y = 0; y < h; y++) {
				raw[i++] = 0;
				for (int x = 0; x < w; x++) {
					raw[i++] = (byte) (rgb >> 16);
					raw[i++] = (byte) (rgb >> 8);
					raw[i++] = (byte) rgb;
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!deflater.finished()) {
				z.write(buf, 0, deflater.deflate(buf));
			}
			deflater.end();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			ihdr.write(new byte[] {8, 2, 0, 0, 0});
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
