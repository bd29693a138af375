// Stand-in for the handset's API, not that product: a link was chosen (event 10006).
package net.rim.device.api.browser.field;

public class UrlRequestedEvent extends Event {
	private final String url;

	UrlRequestedEvent(String url) {
		super(10006);
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
