// Stand-in for the handset's API, not that product: Wi-Fi; connected (4620) while device.wlan is true.
package net.rim.device.api.system;

public class WLANInfo {
	private WLANInfo() {
	}

	public static int getWLANState() {
		return Boolean.getBoolean("device.wlan") ? 4620 : 0;
	}
}
