// Stand-in for the handset's API, not that product: the headers of a request, in order.
package net.rim.device.api.io.http;

public class HttpHeaders {
	private final String[] keys;
	private final String[] values;

	protected HttpHeaders(String[] keys, String[] values) {
		this.keys = keys;
		this.values = values;
	}

	public int size() {
		return keys.length;
	}

	public String getPropertyKey(int index) {
		return keys[index];
	}

	public String getPropertyValue(int index) {
		return values[index];
	}

	public String getPropertyValue(String key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equalsIgnoreCase(key)) {
				return values[i];
			}
		}
		return null;
	}
}
