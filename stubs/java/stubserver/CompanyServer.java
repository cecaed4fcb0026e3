// Stand-in for the company's server, used for tests and the local start: answers the app's services
// from stubs/server-data.json and from what the app sends, all kept in memory.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One handler for every path: /index.php/api/NAME (backend.example) and /Rfos/ws/A/B (the fixed
 * address, reached through an HTTP proxy setting, so the request URI is absolute). GET takes its
 * params from the query string, POST from a form body. The api calls but login and forgotpassword
 * need an AUTH_KEY header that login issued.
 */
public class CompanyServer implements HttpHandler {
	static final String DATA = "stubs/server-data.json";
	static final String CLOSED = "5";
	static final Set<String> KEYED = Set.of("changepassword", "synchronizeStatus", "taskSynchronize", "productinfo",
			"createinvoice", "loguser", "searchkb", "producthistory", "updateClientLocation", "createTechLocation",
			"gcmuser");

	final HttpServer server;
	final JSONObject data;
	final JSONArray techs, tasks;
	final Map<String, JSONObject> keys = new HashMap<String, JSONObject>();
	final Map<String, List<JSONObject>> stored = new HashMap<String, List<JSONObject>>();
	final SecureRandom random = new SecureRandom();

	/** A reply with an error status. */
	static class Refusal extends Exception {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public CompanyServer(int port, String dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		techs = data.getJSONArray("technicians");
		tasks = data.getJSONArray("tasks");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new CompanyServer(port, args.length > 1 ? args[1] : DATA).server.start();
		System.out.println("Company server stand-in listening on 127.0.0.1:" + port);
	}

	public static CompanyServer start(int port) throws Exception {
		CompanyServer s = new CompanyServer(port, DATA);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** What arrived, by kind: history, invoice, log, location, clientLocation, gcm, comment, close. */
	public synchronized List<JSONObject> stored(String kind) {
		List<JSONObject> list = stored.get(kind);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		try {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String path = ex.getRequestURI().getPath().replaceFirst("^/(index\\.php/api|Rfos/ws)/", "");
			JSONObject tech = keys.get(ex.getRequestHeaders().getFirst("AUTH_KEY"));
			if (KEYED.contains(path) && tech == null)
				throw new Refusal(401, "unknown AUTH_KEY");
			body = route(path, p, ex.getRequestHeaders(), tech).toString();
		} catch (Refusal r) {
			code = r.code;
			body = message("error", r.getMessage());
		} catch (Exception e) {
			code = 400;
			body = message("error", "" + e.getMessage());
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	Object route(String path, Map<String, String> p, Headers h, JSONObject tech) throws Exception {
		JSONArray out = new JSONArray();
		JSONObject task;
		switch (path) {
		case "login":
			tech = find(techs, "name", h.getFirst("X_ASCCPE_USERNAME"));
			if (tech == null || !tech.getString("password").equals(h.getFirst("X_ASCCPE_PASSWORD"))
					|| !data.getString("companyId").equals(p.get("companyId")))
				throw new Refusal(401, "invalid login");
			String key = token(32);
			keys.put(key, tech);
			return new JSONObject().put("user_mobile", tech.getString("mobile")).put("auth_key", key);
		case "forgotpassword":
			tech = find(techs, "name", p.get("user_name"));
			if (tech == null || !data.getString("companyId").equals(p.get("companyId")))
				throw new Refusal(404, "unknown user");
			tech.put("password", token(8));
			System.out.println("Mail to " + tech.getString("name") + ": your new password is " + tech.getString("password"));
			return message("message", "a new password has been mailed");
		case "changepassword":
			if (!tech.getString("password").equals(p.get("old_password")))
				throw new Refusal(401, "old password does not match");
			tech.put("password", p.get("user_password"));
			return message("message", "password changed");
		case "synchronizeStatus":
			return data.getJSONArray("statuses");
		case "taskSynchronize":
			for (JSONObject e : items(p.get("mobileData"), "history", tech)) {
				task = taskOf(tech, e.optString("ttNumber"));
				if (task != null) {
					addHistory(task, e.optString("date"), tech, e.optString("comment"));
					if (!e.optString("status").isEmpty())
						task.put("taskStatus", e.getString("status"));
				}
			}
			for (int i = 0; i < tasks.length(); i++) {
				task = tasks.getJSONObject(i);
				if (!task.getString("techMobile").equals(tech.getString("mobile")))
					continue;
				JSONObject t = new JSONObject();
				for (Iterator<String> k = task.keys(); k.hasNext();) {
					String name = k.next();
					if (!name.equals("History"))
						t.put(name, String.valueOf(task.get(name)));
				}
				out.put(new JSONObject().put("Task", t).put("History", task.getJSONArray("History")));
			}
			return out;
		case "productinfo":
			return data.getJSONArray("products");
		case "createinvoice":
			List<JSONObject> invoices = items(p.get("invoicedetails"), "invoice", tech);
			for (JSONObject inv : invoices) {
				task = taskOf(tech, inv.optString("ttno"));
				if (task != null && !inv.optString("over_due").isEmpty())
					task.put("clientOverDue", inv.getString("over_due"));
			}
			return message("message", invoices.size() + " invoice(s) stored");
		case "loguser":
			return message("message", items(p.get("logdetails"), "log", tech).size() + " log(s) stored");
		case "searchkb":
			JSONArray kb = data.getJSONArray("knowledgeBase");
			String word = p.getOrDefault("keyword", "").toLowerCase();
			for (int i = 0; i < kb.length(); i++) {
				JSONObject e = kb.getJSONObject(i);
				if (p.containsKey("id") ? e.getString("KnowledgeId").equals(p.get("id"))
						: (e.getString("Question") + " " + e.getString("Answer")).toLowerCase().contains(word))
					out.put(e);
			}
			return out;
		case "producthistory":
			task = need(find(tasks, "ttNumber", p.get("task_id")));
			for (JSONObject inv : stored("invoice")) {
				JSONObject of = find(tasks, "ttNumber", inv.optString("ttno"));
				JSONArray lines = inv.optJSONArray("product");
				for (int i = 0; of != null && of.getString("clientID").equals(task.getString("clientID"))
						&& lines != null && i < lines.length(); i++) {
					JSONObject line = lines.getJSONObject(i);
					JSONObject product = find(data.getJSONArray("products"), "productId", line.optString("pid"));
					if (line.optString("pid").equals(p.get("product_id")) && product != null)
						out.put(new JSONObject().put("productName", product.getString("productName"))
								.put("productPrice", line.optString("price")));
				}
			}
			return out;
		case "updateClientLocation":
			int n = 0;
			for (int i = 0; i < tasks.length(); i++) {
				task = tasks.getJSONObject(i);
				if (task.getString("clientMobile").equals(p.get("custId")) || task.getString("clientID").equals(p.get("custId"))) {
					task.put("clientLatitude", p.get("latitude")).put("clientLongitude", p.get("longitude"));
					n++;
				}
			}
			if (n == 0)
				throw new Refusal(404, "unknown client");
			store("clientLocation", new JSONObject(p).put("techMobile", tech.getString("mobile")));
			return message("message", n + " task(s) updated");
		case "createTechLocation":
			n = 0;
			for (Map.Entry<String, String> e : p.entrySet())
				for (JSONObject fix : items(e.getValue(), "location", tech)) {
					fix.put("mobile", e.getKey());
					n++;
				}
			return message("message", n + " location(s) stored");
		case "gcmuser":
			tech.put("gcmKey", p.get("gcmKey"));
			store("gcm", new JSONObject().put("mobile", tech.getString("mobile")).put("gcmKey", p.get("gcmKey")));
			return message("message", "registered");
		case "addComment/addComment":
			tech = find(techs, "mobile", p.get("mobileNo"));
			task = need(taskOf(tech, p.get("taskId")));
			addHistory(task, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), tech, p.get("comment"));
			store("comment", new JSONObject(p));
			return message("message", "comment added");
		case "dashboardData/dashboard":
			tech = find(techs, "mobile", p.get("mobileNo"));
			task = need(taskOf(tech, p.get("taskId")));
			addHistory(task, p.get("statusDateTime"), tech, p.get("comment"));
			task.put("taskStatus", CLOSED);
			store("close", new JSONObject(p));
			return message("message", "task closed");
		case "history/taskHistory":
			task = need(taskOf(find(techs, "mobile", p.get("mobileNo")), p.get("taskId")));
			JSONArray history = task.getJSONArray("History");
			for (int i = 0; i < history.length(); i++) {
				JSONObject e = history.getJSONObject(i);
				out.put(new JSONObject().put("ttNumber", e.getString("ttNumber")).put("date", e.getString("date"))
						.put("techname", e.getString("commentBy")).put("mobno", e.getString("mobile"))
						.put("comment", e.getString("comment")));
			}
			return out;
		case "taskDetail/task":
			task = need(taskOf(find(techs, "mobile", p.get("mobileNo")), p.get("TticketNo")));
			JSONObject status = find(data.getJSONArray("statuses"), "statusId", task.getString("taskStatus"));
			return new JSONObject().put("taskId", task.getInt("taskId")).put("clientName", task.getString("clientName"))
					.put("subject", task.getString("subject")).put("customerId", task.getString("clientID"))
					.put("description", task.getString("description"))
					.put("taskStatus", status == null ? task.getString("taskStatus") : status.getString("title"))
					.put("address", task.getString("clientAddress"));
		default:
			throw new Refusal(404, "no such service: " + path);
		}
	}

	/** The technician's task whose TT number or task id is id, or null. */
	JSONObject taskOf(JSONObject tech, String id) throws Exception {
		for (int i = 0; tech != null && i < tasks.length(); i++) {
			JSONObject task = tasks.getJSONObject(i);
			if (task.getString("techMobile").equals(tech.getString("mobile"))
					&& (task.getString("ttNumber").equals(id) || task.getString("taskId").equals(id)))
				return task;
		}
		return null;
	}

	static JSONObject need(JSONObject task) throws Refusal {
		if (task == null)
			throw new Refusal(404, "unknown task");
		return task;
	}

	void addHistory(JSONObject task, String date, JSONObject tech, String comment) throws Exception {
		task.getJSONArray("History").put(new JSONObject().put("ttNumber", task.getString("ttNumber")).put("date", date)
				.put("commentBy", tech.getString("name")).put("mobile", tech.getString("mobile")).put("comment", comment));
	}

	/** The objects of a posted JSON array (the text "null" counts as none), each stored under kind. */
	List<JSONObject> items(String json, String kind, JSONObject tech) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = json == null || json.isEmpty() || json.equals("null") ? new JSONArray() : new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i).put("techMobile", tech.getString("mobile"));
			store(kind, o);
			list.add(o);
		}
		return list;
	}

	void store(String kind, JSONObject o) {
		List<JSONObject> list = stored.get(kind);
		if (list == null)
			stored.put(kind, list = new ArrayList<JSONObject>());
		list.add(o);
	}

	static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).optString(key).equals(value))
				return array.getJSONObject(i);
		return null;
	}

	String token(int length) {
		String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder s = new StringBuilder();
		while (s.length() < length)
			s.append(chars.charAt(random.nextInt(chars.length())));
		return s.toString();
	}

	static String message(String key, String text) {
		return "{\"" + key + "\":" + JSONObject.quote(text) + "}";
	}

	static Map<String, String> params(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}
}
