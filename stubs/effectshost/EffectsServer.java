// Stand-in for the effects server (www.effects-host.example), which can't be had here. On 127.0.0.1:80 it serves
// a placeholder big thumbnail per effect id, applies a fire effect to an uploaded photo, and serves the results.
// Run alone: java stubs/effectshost/EffectsServer.java
package effectshost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class EffectsServer {
	static final String BASE = "/photo/firephotoeffects/";
	static final Map<String, byte[]> results = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		start();
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext(BASE, EffectsServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(BASE.length());
		String query = ex.getRequestURI().getQuery();
		String id = query != null && query.startsWith("id=") ? query.substring(3) : null;
		int status = 200;
		byte[] body = results.get(name);
		if (name.startsWith("bigthumbs/") && name.endsWith(".jpg")) {
			body = jpeg(thumbnail(name.substring(10, name.length() - 4)));
		} else if (name.equals("windows_fire.php")) {
			BufferedImage photo = id == null ? null : ImageIO.read(new ByteArrayInputStream(upload(ex)));
			if (photo == null) {
				status = 400;
				body = "missing id or image".getBytes(StandardCharsets.UTF_8);
			} else {
				String result = "results/" + id + "-" + results.size() + ".jpg";
				results.put(result, jpeg(fire(photo)));
				body = ("http://" + ex.getRequestHeaders().getFirst("Host") + BASE + result).getBytes(StandardCharsets.UTF_8);
			}
		} else if (body == null) {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	// The bytes of the multipart part "uploadedfile1", or none.
	static byte[] upload(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		int part = body.indexOf("name=\"uploadedfile1\"");
		int start = body.indexOf("\r\n\r\n", part) + 4;
		int end = body.indexOf("\r\n--" + type.replaceAll(".*boundary=([^;]+).*", "$1"), start);
		return part < 0 || end < 0 ? new byte[0] : body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	static BufferedImage thumbnail(String id) {
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, 300, 300);
		g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 256f, 0.8f, 0.95f));
		g.fillOval(40, 40, 220, 220);
		g.dispose();
		return img;
	}

	// Warms the colours and adds a red-orange glow rising from the bottom edge.
	static BufferedImage fire(BufferedImage photo) {
		int w = photo.getWidth(), h = photo.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			double glow = Math.pow((double) y / h, 2);
			for (int x = 0; x < w; x++) {
				int p = photo.getRGB(x, y);
				int r = (int) Math.min(255, ((p >> 16) & 0xff) * 1.15 + 30 + 200 * glow);
				int g = (int) Math.min(255, ((p >> 8) & 0xff) * 0.95 + 90 * glow);
				int b = (int) ((p & 0xff) * 0.7 * (1 - glow));
				out.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		return out;
	}

	static byte[] jpeg(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}
}
