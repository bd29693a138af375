// Stand-in for the handset's API, not that product: the radio; device.network.type (4 is CDMA; default 1, GSM), device.mcc and device.mnc hex-coded (default 0x310, 0x260).
package net.rim.device.api.system;

public class RadioInfo {
	private RadioInfo() {
	}

	public static int getNetworkType() {
		return Integer.getInteger("device.network.type", 1).intValue();
	}

	public static int getNetworkService() {
		return 0;
	}

	public static int getCurrentNetworkIndex() {
		return 0;
	}

	public static int getMCC(int index) {
		return Integer.getInteger("device.mcc", 0x310).intValue();
	}

	public static int getMNC(int index) {
		return Integer.getInteger("device.mnc", 0x260).intValue();
	}
}
