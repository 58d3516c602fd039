// Stand-in for the CEP backend server: a small HTTP server on 127.0.0.1 that answers the app's API from the JSON data in data.json beside it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
	private final HttpServer server;
	private final JSONObject data;

	private Backend(int port, JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1:port with the data of that JSON file (kept in memory; the file is not rewritten). */
	public static Backend start(int port, File dataFile) throws Exception {
		return new Backend(port, new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
	}

	/** Starts it with the default data file stubs/backend/data.json (relative to the project folder). */
	public static Backend start(int port) throws Exception {
		return start(port, new File("stubs/backend/data.json"));
	}

	public void stop() {
		server.stop(0);
	}

	/** Replaces a top-level entry of the in-memory data (e.g. "android_versions"). */
	public synchronized void put(String key, Object value) throws Exception {
		data.put(key, value);
	}

	/** A top-level entry of the in-memory data, as the posts left it. */
	public synchronized Object get(String key) {
		return data.opt(key);
	}

	private static final class Reply {
		final int status; final String type; final byte[] body;
		Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
		Reply(int status, Object json) { this(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8)); }
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				r = answer(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
						ex.getRequestHeaders().getFirst("X-Authorization"), new String(in, StandardCharsets.UTF_8).trim());
			}
		} catch (Exception e) {
			r = new Reply(500, "text/html", ("<!DOCTYPE html><html><body>Server Error: " + e + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}

	private Reply answer(String method, String path, String token, String body) throws Exception {
		boolean get = method.equals("GET"), post = method.equals("POST");
		String apk = URI.create(data.getJSONObject("android_versions").optString("APK_link", "")).getRawPath();
		if (path.equals(apk))
			return get ? bytes("application/vnd.android.package-archive", data.getString("apk")) : notAllowed();
		if (!path.startsWith("/api/"))
			return new Reply(404, new JSONObject().put("message", "Not Found"));
		String ep = path.substring(5);
		if (ep.equals("android_versions"))
			return get ? new Reply(200, data.getJSONObject("android_versions")) : notAllowed();
		boolean known = ep.equals("myprofile") || ep.startsWith("files/") || ep.equals("contacts/list") || ep.equals("roles")
				|| ep.equals("resolvers") || ep.equals("properties/siib_api_link") || ep.equals("ticket/assign")
				|| ep.equals("ticket/resolved") || ep.equals("vacation/update");
		if (!known)
			return new Reply(404, new JSONObject().put("message", "Not Found"));
		boolean wantsPost = ep.equals("contacts/list") || ep.startsWith("ticket/") || ep.startsWith("vacation/");
		if (wantsPost ? !post : !get)
			return notAllowed();
		JSONObject user = userOf(token);
		if (user == null)
			return new Reply(200, new JSONObject().put("message", "Unauthenticated."));
		JSONObject in = wantsPost && !body.isEmpty() ? new JSONObject(body) : new JSONObject();
		switch (ep) {
			case "myprofile":
				return new Reply(200, user.getJSONObject("profile"));
			case "properties/siib_api_link":
				return new Reply(200, "text/plain", data.getString("siib_api_link").getBytes(StandardCharsets.UTF_8));
			case "contacts/list": {
				String after = in.optString("updated_at", "");
				JSONArray all = data.getJSONArray("contacts"), out = new JSONArray();
				for (int i = 0; i < all.length(); i++)
					if (all.getJSONObject(i).getString("updated_at").compareTo(after) > 0)
						out.put(all.getJSONObject(i));
				return new Reply(200, out);
			}
			case "roles": {
				JSONArray all = data.getJSONArray("roles"), mine = user.getJSONArray("roles"), roles = new JSONArray(), topics = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject role = all.getJSONObject(i);
					if (!contains(mine, role.get("name")))
						continue;
					roles.put(role);
					if (role.optBoolean("groupable"))
						topics.put(role.getString("name"));
				}
				return new Reply(200, new JSONObject().put("roles", roles).put("roles_to_subscribe", topics));
			}
			case "resolvers": {
				JSONArray all = data.getJSONArray("contacts"), out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject c = all.getJSONObject(i);
					if (contains(data.getJSONArray("resolvers"), c.get("PN")))
						out.put(new JSONObject().put("PN", c.get("PN")).put("firstName", c.get("firstName"))
								.put("lastName", c.get("lastName")).put("full_name_arabic", c.get("full_name_arabic")));
				}
				return new Reply(200, out);
			}
			case "ticket/assign":
			case "ticket/resolved":
			case "vacation/update": {
				boolean vacation = ep.startsWith("vacation");
				JSONArray ids = vacation ? in.getJSONArray("Ids") : in.getJSONArray("ticket_id"), out = new JSONArray();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject item = find(data.getJSONArray(vacation ? "vacations" : "tickets"), ids.get(i));
					int status = item == null ? 404 : ep.equals("ticket/assign") ? assign(item, in) : ep.equals("ticket/resolved") ? resolve(item, in)
							: approve(item, in);
					out.put(new JSONObject().put("id", item == null ? ids.get(i) : item.get("id")).put("status", status));
				}
				return new Reply(200, out);
			}
			default: {
				String b64 = data.getJSONObject("files").optString(URLDecoder.decode(ep.substring(6), "UTF-8"), null);
				return b64 == null ? new Reply(404, new JSONObject().put("message", "File not found")) : bytes("image/png", b64);
			}
		}
	}

	/** 201 when the ticket has a resolver already and the post is not forced; else assigns it, 200. */
	private static int assign(JSONObject ticket, JSONObject in) throws Exception {
		if (ticket.optInt("resolver_PN", 0) != 0 && in.optInt("forced", 0) == 0)
			return 201;
		ticket.put("resolver_PN", in.getInt("resolver_PN")).put("note", in.optString("note", ""));
		return 200;
	}

	private static int resolve(JSONObject ticket, JSONObject in) throws Exception {
		ticket.put("resolved", true).put("resolved_note", in.optString("note", ""));
		return 200;
	}

	/** 200 when the vacation was pending and the post approves it (Approve 2); 409 else. */
	private static int approve(JSONObject vacation, JSONObject in) throws Exception {
		if (!vacation.optString("status").equals("pending") || in.optInt("Approve", 0) != 2)
			return 409;
		vacation.put("status", "approved").put("note", in.optString("Note", ""));
		return 200;
	}

	private JSONObject userOf(String token) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; token != null && i < users.length(); i++)
			if (users.getJSONObject(i).getString("token").equals(token.trim()))
				return users.getJSONObject(i);
		return null;
	}

	/** Ids compare as text, so 42, 42.0 and "42" meet. */
	private static String key(Object o) {
		if (o instanceof Number && ((Number) o).doubleValue() == Math.rint(((Number) o).doubleValue()))
			return String.valueOf(((Number) o).longValue());
		return String.valueOf(o).trim();
	}

	private static boolean contains(JSONArray a, Object v) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (key(a.get(i)).equals(key(v)))
				return true;
		return false;
	}

	private static JSONObject find(JSONArray a, Object id) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (key(a.getJSONObject(i).get("id")).equals(key(id)))
				return a.getJSONObject(i);
		return null;
	}

	private static Reply bytes(String type, String b64) {
		return new Reply(200, type, Base64.getDecoder().decode(b64));
	}

	private static Reply notAllowed() throws Exception {
		return new Reply(405, new JSONObject().put("message", "Method Not Allowed"));
	}

	public static void main(String[] args) throws Exception {
		start(8765, new File(args.length > 0 ? args[0] : "stubs/backend/data.json"));
		System.out.println("CEP backend stand-in on http://127.0.0.1:8765/api/");
	}
}
