// Stand-in for the handset's API, not that product: the content is a redirect (event 10010).
package net.rim.device.api.browser.field;

public class RedirectEvent extends Event {
	private final String location;

	RedirectEvent(String location) {
		super(10010);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
