// Stand-in for the handset's API, not that product: a browser field event.
package net.rim.device.api.browser.field;

public abstract class Event {
	private final int uid;

	Event(int uid) {
		this.uid = uid;
	}

	public int getUID() {
		return uid;
	}
}
