// Stand-in for the handset's API, not that product: parses HTTP dates and the "yyyy-MM-dd HH:mm" (GMT) form; 0 when unparsable.
package net.rim.device.api.io.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class HttpDateParser {
	private static final String[] PATTERNS = { "EEE, dd MMM yyyy HH:mm:ss zzz", "yyyy-MM-dd HH:mm" };

	private HttpDateParser() {
	}

	public static long parse(String date) {
		for (int i = 0; i < PATTERNS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(PATTERNS[i], Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				return format.parse(date).getTime();
			} catch (ParseException e) {
				// try the next form
			}
		}
		return 0;
	}
}
