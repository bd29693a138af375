// Stand-in for the handset's API, not that product: the application a browser field renders for.
package net.rim.device.api.browser.field;

import javax.microedition.io.HttpConnection;

public interface RenderingApplication {
	public Object eventOccurred(Event event);

	public HttpConnection getResource(RequestedResource resource, BrowserContent referrer);
}
