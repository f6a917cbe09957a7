/*
 * Stand-in for a static map web service (the Google static maps host that the
 * setting STATIC_MAP_URL names, which can't be had here). An HTTP server of its
 * own that answers GET /staticmap?...&size=WxH&... with a plain PNG of that size;
 * the other parameters (center, zoom, key, maptype) are not read. Start it with
 *   java -cp target/classes staticmap.StaticMapServer [port]
 * (port 8090 when not given) and set STATIC_MAP_URL to http://localhost:8090/staticmap
 */
package staticmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StaticMapServer implements HttpHandler {

	private static final Pattern SIZE = Pattern.compile("(?:^|&)size=(\\d{1,4})x(\\d{1,4})(?:&|$)");

	/** The colour of the whole map. */
	private static final Color LAND = new Color(232, 228, 216);

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/staticmap", new StaticMapServer());
		server.start();
		System.out.println("Static map stand-in on http://localhost:" + port + "/staticmap");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Matcher size = SIZE.matcher(query == null ? "" : query);
		int width = size.find() ? Integer.parseInt(size.group(1)) : 0;
		int height = width > 0 ? Integer.parseInt(size.group(2)) : 0;
		if (width == 0 || height == 0) {
			answer(exchange, 400, "text/plain", "size=WIDTHxHEIGHT is required".getBytes("UTF-8"));
			return;
		}
		BufferedImage map = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = map.createGraphics();
		g.setColor(LAND);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(map, "png", png);
		answer(exchange, 200, "image/png", png.toByteArray());
	}

	private static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
