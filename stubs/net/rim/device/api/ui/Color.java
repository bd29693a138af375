// Stand-in for the handset's API, not that product: colours.
package net.rim.device.api.ui;

public class Color {
	public static final int GRAY = 0x808080;

	private Color() {
	}
}
