// Replacement for the user-center server that org.cyritra.bloc talks to: a small working server on
// this machine (127.0.0.1, the port of the manifest's BLOC_SERVER), started in-process by the tests
// and the start. It answers from what it was sent: module switches and message states, a token for a
// player, the menu of a token it issued (two tabs with red dots, and the share flags), a share picture
// drawn from the token, simple pages; it keeps the player data and the stay times it receives.
package org.cyritra.bloc.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlocServer {

	public static final int PORT = 28641;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";

	private static BlocServer server;

	/** Module switches (1 match, 2 tactic, 3 spread, 4 forum); a module not in the map is on. */
	public final Map<Integer, Boolean> active = new ConcurrentHashMap<>();
	/** The menu's share flags: sharing allowed; as a picture (else the page gives the link). */
	public volatile boolean share = true, picShare = true;
	/** Player data received, by game user id, with the channel it came from. */
	public final Map<String, JSONObject> players = new ConcurrentHashMap<>();
	/** Time stayed (ms) received, by token. */
	public final Map<String, Long> stays = new ConcurrentHashMap<>();
	/** The token of each share picture asked for, in order. */
	public final List<String> pictures = new CopyOnWriteArrayList<>();
	private final Set<Integer> read = ConcurrentHashMap.newKeySet();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Set<String> opened = ConcurrentHashMap.newKeySet();

	/** Starts the server once per process (one thread answers each request in turn); returns it. */
	public static synchronized BlocServer start() throws IOException {
		if (server == null) {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 16);
			BlocServer bloc = new BlocServer();
			http.createContext("/", bloc::handle);
			http.start();
			server = bloc;
		}
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		String body = new String(exchange.getRequestBody().readNBytes(1 << 16), UTF_8);
		String path = exchange.getRequestURI().getPath(), token = q.getOrDefault("token", "");
		Object answer;
		try {
			answer = switch (path) {
				case "/modules" -> modules();
				case "/token" -> token(q.getOrDefault("user", ""));
				case "/menu" -> menu(token);
				case "/share" -> picture(token);
				case "/role" -> ok(players.put(q.get("user"), new JSONObject(body).put("channel", q.get("channel"))));
				case "/read" -> ok(read.add(Integer.valueOf(q.get("module"))));
				case "/stay" -> ok(stays.merge(token, Long.valueOf(q.get("time")), Long::sum));
				default -> path.startsWith("/page/") ? page(path.substring(6), q) : null;
			};
		} catch (JSONException | RuntimeException e) {
			answer = null;
		}
		byte[] out;
		if (answer instanceof byte[] png) {
			out = png;
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			out = String.valueOf(answer).getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
		}
		exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** The answer once what was sent is kept. */
	private static JSONObject ok(Object kept) throws JSONException {
		return new JSONObject().put("code", 0);
	}

	/** Each module: switched on, and has messages until the player read them. */
	private JSONObject modules() throws JSONException {
		JSONArray list = new JSONArray();
		for (int type = 1; type <= 4; type++)
			list.put(new JSONObject().put("type", type).put("active", active.getOrDefault(type, true))
					.put("message", !read.contains(type)));
		return new JSONObject().put("modules", list);
	}

	/** A new token for the player named; none ("") when no player is named. */
	private JSONObject token(String user) throws JSONException {
		String token = user.isEmpty() ? "" : UUID.randomUUID().toString().replace("-", "");
		if (!user.isEmpty())
			tokens.put(token, user);
		return new JSONObject().put("token", token);
	}

	/** Two tabs for a token it issued, each with a red dot until its page was opened with that token. */
	private JSONObject menu(String token) throws JSONException {
		if (!tokens.containsKey(token))
			return new JSONObject().put("code", 1).put("msg", "token 无效");
		JSONArray menu = new JSONArray();
		String[][] tabs = {{"invite", "邀请好友"}, {"reward", "邀请奖励"}};
		for (String[] tab : tabs)
			menu.put(new JSONObject().put("title", tab[1]).put("link", BASE + "page/" + tab[0] + "?token=" + token)
					.put("exist", !opened.contains(token + "/" + tab[0])));
		return new JSONObject().put("code", 0).put("share", new JSONObject().put("valid", share).put("pic", picShare))
				.put("menu", menu);
	}

	/** A 21 x 21 card of dark and light cells drawn from the token. */
	private byte[] picture(String token) {
		pictures.add(token);
		BufferedImage image = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
		Random bits = new Random(token.hashCode());
		for (int cell = 0; cell < 21 * 21; cell++) {
			int rgb = bits.nextBoolean() ? 0x1e2433 : 0xffffff;
			for (int i = 0; i < 100; i++)
				image.setRGB(cell % 21 * 10 + i % 10, cell / 21 * 10 + i / 10, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A page naming itself and what it was asked with; for a token it issued, the pull-new script. */
	private String page(String name, Map<String, String> q) {
		String token = q.getOrDefault("token", ""), user = tokens.get(token);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1><p>")
				.append(escape(new TreeMap<>(q).toString())).append("</p>");
		if (user != null) {
			opened.add(token + "/" + name);
			String link = BASE + "page/join?from=" + URLEncoder.encode(user, UTF_8);
			html.append("<script>function getLink(){local_obj.onResponseShareLink('").append(link).append("')}</script>")
					.append("<button onclick=\"local_obj.onResponseSavePic('").append(BASE).append("share?token=")
					.append(token).append("')\">保存图片</button><button onclick=\"local_obj.onResponseCopyLink('")
					.append(link).append("')\">复制链接</button>");
		}
		return html.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
