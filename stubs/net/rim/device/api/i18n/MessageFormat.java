// Stand-in for the handset's API, not that product: fills {0} placeholders through java.text.
package net.rim.device.api.i18n;

public class MessageFormat {
	private MessageFormat() {
	}

	public static String format(String pattern, Object[] arguments) {
		return java.text.MessageFormat.format(pattern, arguments);
	}
}
