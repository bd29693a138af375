// Stand-in for the handset's API, not that product: opens HTTP connections through java.net.
package javax.microedition.io;

import java.io.IOException;

public class Connector {
	private Connector() {
	}

	/**
	 * Drops the handset's connection parameters (from the first ';' on). With device.relay set to
	 * host:port, every request goes as plain HTTP to that relay with the whole address in its
	 * request line.
	 */
	public static Connection open(String name) throws IOException {
		return new UrlConnection(name);
	}
}
