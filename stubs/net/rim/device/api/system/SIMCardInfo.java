// Stand-in for the handset's API, not that product: the SIM; device.imsi, one byte a digit (default 310260000000001).
package net.rim.device.api.system;

public class SIMCardInfo {
	private SIMCardInfo() {
	}

	public static byte[] getIMSI() {
		String imsi = System.getProperty("device.imsi", "310260000000001");
		byte[] digits = new byte[imsi.length()];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = (byte) Character.digit(imsi.charAt(i), 10);
		}
		return digits;
	}
}
