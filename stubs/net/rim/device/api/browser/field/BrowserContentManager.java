// Stand-in for the handset's API, not that product: a browser field (not a renderer): shows the text of its content (0x0 before it has any), asks its application for the images, and offers the first link as "Open Link".
package net.rim.device.api.browser.field;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.io.HttpConnection;

import net.rim.device.api.io.http.HttpHeaders;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;

public class BrowserContentManager extends Field {
	private static final Pattern IMAGE = Pattern.compile("<img[^>]*src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern LINK = Pattern.compile("<a[^>]*href=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private final RenderingSession session = new RenderingSession();
	private RenderingApplication application;
	private String text;
	private String link;

	public BrowserContentManager(long style) {
		super(style);
	}

	public void setEditable(boolean editable) {
	}

	public RenderingSession getRenderingSession() {
		return session;
	}

	public boolean isSelectable() {
		return true;
	}

	/**
	 * Reads the response body as the content; a redirect raises a RedirectEvent instead.
	 */
	public void setContent(HttpConnection connection, RenderingApplication application, Event event) throws IOException {
		int status = connection.getResponseCode();
		String location = connection.getHeaderField("Location");
		if (status >= 300 && status < 400 && location != null) {
			application.eventOccurred(new RedirectEvent(location));
			return;
		}
		DataInputStream in = connection.openDataInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read()) {
			body.write(b);
		}
		String html = body.toString("UTF-8");
		Matcher anchor = LINK.matcher(html);
		this.application = application;
		this.link = anchor.find() ? anchor.group(1) : null;
		this.text = html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		invalidate();

		BrowserContent content = new BrowserContent();
		Matcher images = IMAGE.matcher(html);
		while (images.find()) {
			String address = new URL(new URL(connection.getURL()), images.group(1)).toString();
			HttpHeaders headers = new HttpHeaders(new String[] { "Referer" }, new String[] { connection.getURL() }) {
			};
			application.getResource(new RequestedResource(address, headers), content);
		}
	}

	protected void makeContextMenu(Vector items) {
		if (link != null) {
			final String href = link;
			items.addElement(new MenuItem("Open Link") {
				public void run() {
					application.eventOccurred(new UrlRequestedEvent(href));
				}
			});
		}
	}

	/**
	 * Without content the field lays out at 0x0.
	 */
	protected void layout(int width, int height) {
		setExtent(text == null ? 0 : width, text == null ? 0 : height);
	}

	protected void paint(Graphics graphics) {
		if (text != null) {
			graphics.drawText(text, 4, 4);
		}
	}
}
