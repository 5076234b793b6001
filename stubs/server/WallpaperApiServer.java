// Stand-in for the wallpaper API server (the host in Pub, which can't be had here): serves the paths of
// Pub's URLs from wallpapers.tsv beside it, with real filtering, ordering and counting, and JPEG pictures
// that it draws itself. Start: java stubs/server/WallpaperApiServer.java PORT [DATA_FILE]; the app reaches
// it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class WallpaperApiServer {
	private final List<String[]> categories = new ArrayList<>(); // cg_id, cg_name, cg_order
	private final List<Wallpaper> wallpapers = new ArrayList<>(); // newest (highest bd_id) first
	private final List<String> words = new ArrayList<>();

	private static class Wallpaper {
		String id, cgId, name, tags;
		int downhit;
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		WallpaperApiServer api = new WallpaperApiServer(Files.readAllLines(Path.of(dataFile)));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", api::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/wallpapers.tsv");
		System.out.println("wallpaper API stand-in on port " + server.getAddress().getPort());
	}

	private WallpaperApiServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\t");
			if (f[0].equals("category")) {
				categories.add(new String[] { f[1], f[2], f[3] });
			} else if (f[0].equals("wallpaper")) {
				Wallpaper w = new Wallpaper();
				w.id = f[1];
				w.cgId = f[2];
				w.name = f[3];
				w.tags = f[4];
				w.downhit = Integer.parseInt(f[5]);
				wallpapers.add(w);
			} else if (f[0].equals("word")) {
				words.add(f[1]);
			}
		}
		wallpapers.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		Wallpaper one = find(query.get("bd_id"));
		List<String> items = new ArrayList<>();
		switch (path) {
		case "/api/bg_category.php":
			for (String[] c : categories) {
				items.add(object("cg_id", c[0], "cg_name", c[1], "cg_thumb", host + "/img/category/" + c[0] + ".jpg",
						"cg_order", c[2]));
			}
			answer(exchange, 200, "[" + String.join(",", items) + "]");
			return;
		case "/api/bg_list.php":
			String cgId = query.get("cg_id");
			String word = query.get("sh_txt");
			for (Wallpaper w : wallpapers) {
				if ((cgId == null || cgId.equals(w.cgId)) && (word == null || holds(w.name, word) || holds(w.tags, word))) {
					items.add(object("bd_id", w.id, "bd_name", w.name, "bt_tags", w.tags,
							"bd_thumb", host + "/img/thumb/" + w.id + ".jpg", "bd_downhit", String.valueOf(w.downhit)));
				}
			}
			answer(exchange, 200, "[" + String.join(",", items) + "]");
			return;
		case "/api/bg_data.php":
			if (one == null) {
				answer(exchange, 404, "null");
			} else {
				answer(exchange, 200, object("bd_id", one.id, "bd_name", one.name, "bt_tags", one.tags,
						"bd_image", host + "/img/image/" + one.id + ".jpg", "bd_downhit", String.valueOf(one.downhit)));
			}
			return;
		case "/api/bg_downhit_up.php":
			if (one == null) {
				answer(exchange, 404, "null");
			} else {
				one.downhit++;
				answer(exchange, 200, String.valueOf(one.downhit));
			}
			return;
		case "/api/app_config.php":
			for (String w : words) {
				items.add(object("sh_txt", w));
			}
			answer(exchange, 200, "[" + String.join(",", items) + "]");
			return;
		}
		// pictures: /img/thumb/ID.jpg, /img/image/ID.jpg (a phone screen) and /img/category/ID.jpg
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[1].equals("img") && parts[3].matches("\\d+\\.jpg")) {
			int id = Integer.parseInt(parts[3].replace(".jpg", ""));
			if (parts[2].equals("thumb")) {
				picture(exchange, id, 120, 180);
				return;
			} else if (parts[2].equals("image")) {
				picture(exchange, id, 480, 800);
				return;
			} else if (parts[2].equals("category")) {
				picture(exchange, id, 120, 120);
				return;
			}
		}
		answer(exchange, 404, "null");
	}

	private Wallpaper find(String id) {
		for (Wallpaper w : wallpapers) {
			if (w.id.equals(id)) {
				return w;
			}
		}
		return null;
	}

	private static boolean holds(String text, String word) {
		return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
	}

	// a JSON object of string values
	private static String object(String... keysAndValues) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
					.append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}

	private static void answer(HttpExchange exchange, int status, String result) throws IOException {
		send(exchange, status, "application/json; charset=utf-8",
				("{\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8));
	}

	// a gradient between two colours that the id picks
	private static void picture(HttpExchange exchange, int id, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(id * 0.13f, 0.6f, 0.9f), width, height,
				Color.getHSBColor(id * 0.13f + 0.3f, 0.8f, 0.4f)));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		send(exchange, 200, "image/jpeg", out.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
