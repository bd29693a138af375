// Stand-in for the handset's API, not that product: a rendering session.
package net.rim.device.api.browser.field;

public class RenderingSession {
	private final RenderingOptions options = new RenderingOptions();

	RenderingSession() {
	}

	public RenderingOptions getRenderingOptions() {
		return options;
	}
}
