// Stand-in for the handset's API, not that product: rendered content; prints each resource it loads.
package net.rim.device.api.browser.field;

import java.io.DataInputStream;
import java.io.IOException;

public class BrowserContent {
	BrowserContent() {
	}

	public void resourceReady(RequestedResource resource) throws IOException {
		DataInputStream in = resource.connection.openDataInputStream();
		int bytes = 0;
		while (in.read() != -1) {
			bytes++;
		}
		in.close();
		System.out.println("Browser field: loaded " + resource.getUrl() + " (" + bytes + " bytes)");
	}
}
