// Stand-in for the ad network's servers, not that product: the lookup, ads, images, tracking and clicks, on 127.0.0.1.
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves as the relay that device.relay names, so requests arrive with whole addresses. Start
 * arguments: the port, then zone=click-target pairs for the zones it serves.
 */
public final class AdServer implements HttpHandler {
	private static final String HOST = "http://ads.adserver.example";
	private final Hashtable targets;
	private final byte[] image;

	private AdServer(Hashtable targets) throws IOException {
		this.targets = targets;
		BufferedImage png = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = png.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 40, 40);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(png, "png", bytes);
		image = bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		Hashtable targets = new Hashtable();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			targets.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new AdServer(targets));
		server.start();
		System.out.println("Ad server: listening on 127.0.0.1:" + args[0] + ", zones " + targets);
	}

	private static String param(String form, String name) {
		String[] pairs = form.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(name + "=")) {
				return pairs[i].substring(name.length() + 1);
			}
		}
		return null;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String zone = path.substring(path.lastIndexOf('/') + 1);
		Headers headers = exchange.getResponseHeaders();
		int status = 200;
		byte[] body = new byte[0];
		System.out.println("Ad server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());

		if (path.equals("/app_includes/asdk/adsLookup.txt")) {
			body = (HOST + "/ad").getBytes();
		} else if (path.equals("/ad")) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream form = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				form.write(b);
			}
			System.out.println("Ad server: posted " + form.toString());
			zone = param(form.toString(), "zone");
			if (targets.get(zone) == null) {
				status = 404;
			} else {
				headers.add("Content-Type", "text/html");
				headers.add("X-View-Tracking-1", HOST + "/view/" + zone);
				headers.add("X-Click-Tracking-1", HOST + "/clicktrack/" + zone);
				body = ("<a href=\"" + HOST + "/click/" + zone + "\"><img src=\"" + HOST + "/image/" + zone
						+ ".png\"></a> Ad for zone " + zone).getBytes();
			}
		} else if (path.startsWith("/image/")) {
			headers.add("Content-Type", "image/png");
			body = image;
		} else if (path.startsWith("/click/")) {
			status = 302;
			headers.add("Location", "/landing/" + zone);
		} else if (path.startsWith("/landing/") && targets.get(zone) != null) {
			headers.add("X-BBADS-SURL", (String) targets.get(zone));
		} else if (!path.startsWith("/view/") && !path.startsWith("/clicktrack/")) {
			status = 404;
		}

		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
