// Stand-in for the handset's API, not that product: the carrier branding; device.vendor (default 100).
package net.rim.device.api.system;

public class Branding {
	private Branding() {
	}

	public static int getVendorId() {
		return Integer.getInteger("device.vendor", 100).intValue();
	}
}
