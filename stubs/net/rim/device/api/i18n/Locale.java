// Stand-in for the handset's API, not that product: the handset's locale, from the JVM's.
package net.rim.device.api.i18n;

public class Locale {
	private final java.util.Locale locale;

	private Locale(java.util.Locale locale) {
		this.locale = locale;
	}

	public static Locale getDefaultForSystem() {
		return new Locale(java.util.Locale.getDefault());
	}

	public String getLanguage() {
		return locale.getLanguage();
	}

	public String getDisplayLanguage() {
		return locale.getDisplayLanguage(locale);
	}
}
