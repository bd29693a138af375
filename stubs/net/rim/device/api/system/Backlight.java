// Stand-in for the handset's API, not that product: the backlight, on unless device.backlight is false.
package net.rim.device.api.system;

public class Backlight {
	private Backlight() {
	}

	public static boolean isEnabled() {
		return !"false".equals(System.getProperty("device.backlight"));
	}
}
