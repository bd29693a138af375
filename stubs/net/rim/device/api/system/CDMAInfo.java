// Stand-in for the handset's API, not that product: the CDMA radio; device.sid (default 0), IMSI as SIMCardInfo.
package net.rim.device.api.system;

public class CDMAInfo {
	private CDMAInfo() {
	}

	public static byte[] getIMSI() {
		return SIMCardInfo.getIMSI();
	}

	public static int getCurrentSID() {
		return Integer.getInteger("device.sid", 0).intValue();
	}
}
