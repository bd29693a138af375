// Stand-in for the handset's API, not that product: date formatting through java.text, in the default time zone.
package net.rim.device.api.i18n;

import java.util.Date;

public class SimpleDateFormat {
	private final String pattern;

	public SimpleDateFormat(String pattern) {
		this.pattern = pattern;
	}

	public String formatLocal(long date) {
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new Date(date));
	}
}
