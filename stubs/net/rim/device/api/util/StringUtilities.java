// Stand-in for the handset's API, not that product: string helpers.
package net.rim.device.api.util;

public class StringUtilities {
	private StringUtilities() {
	}

	public static boolean startsWithIgnoreCase(String str, String prefix) {
		return str.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
