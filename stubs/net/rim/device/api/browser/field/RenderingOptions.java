// Stand-in for the handset's API, not that product: the rendering session's options, kept.
package net.rim.device.api.browser.field;

import java.util.Hashtable;

public class RenderingOptions {
	private final Hashtable properties = new Hashtable();

	RenderingOptions() {
	}

	public void setProperty(long category, int id, boolean value) {
		properties.put(category + ":" + id, Boolean.valueOf(value));
	}

	public void setProperty(long category, int id, String value) {
		properties.put(category + ":" + id, value);
	}
}
