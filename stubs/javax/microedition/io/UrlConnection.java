// Stand-in for the handset's API, not that product: an HttpConnection over java.net.HttpURLConnection.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlConnection implements HttpsConnection {
	private final String url;
	private final HttpURLConnection connection;
	private boolean reported = false;

	UrlConnection(String name) throws IOException {
		// The connection parameters after the first ';' are dropped and pick no transport here. A
		// non-empty device.relay of host:port sends the whole address as the path of an http
		// request to that host and port.
		int params = name.indexOf(';');
		url = params < 0 ? name : name.substring(0, params);
		URL address = new URL(url);
		String relay = System.getProperty("device.relay");
		if (relay != null && relay.length() > 0) {
			int colon = relay.lastIndexOf(':');
			address = new URL("http", relay.substring(0, colon), Integer.parseInt(relay.substring(colon + 1)), url);
		}
		connection = (HttpURLConnection) address.openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
	}

	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public OutputStream openOutputStream() throws IOException {
		connection.setDoOutput(true);
		return connection.getOutputStream();
	}

	/**
	 * Sends the request; the first answer is printed.
	 */
	public int getResponseCode() throws IOException {
		int status = connection.getResponseCode();
		if (!reported) {
			reported = true;
			System.out.println("Network: " + connection.getRequestMethod() + " " + url + " " + status);
		}
		return status;
	}

	public String getHeaderField(String name) throws IOException {
		connection.getResponseCode();
		return connection.getHeaderField(name);
	}

	public String getHeaderField(int n) throws IOException {
		connection.getResponseCode();
		return connection.getHeaderField(n + 1);
	}

	public String getHeaderFieldKey(int n) throws IOException {
		connection.getResponseCode();
		return connection.getHeaderFieldKey(n + 1);
	}

	public String getURL() {
		return url;
	}

	public long getLength() {
		return connection.getContentLengthLong();
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(connection.getInputStream());
	}

	public void close() {
		connection.disconnect();
	}
}
