// Stand-in for the handset's API, not that product: the display; device.display.width (default 480).
package net.rim.device.api.system;

public class Display {
	private Display() {
	}

	public static int getWidth() {
		return Integer.getInteger("device.display.width", 480).intValue();
	}
}
