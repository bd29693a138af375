// Stand-in for the handset's API, not that product: the device's identity, from device.* settings.
package net.rim.device.api.system;

public class DeviceInfo {
	private DeviceInfo() {
	}

	public static int getDeviceId() {
		return Integer.getInteger("device.id", 0x2a00beef).intValue();
	}

	public static String getDeviceName() {
		return System.getProperty("device.name", "9700");
	}

	public static String getSoftwareVersion() {
		return System.getProperty("device.software", "5.0.0.1036");
	}

	public static boolean isSimulator() {
		return Boolean.getBoolean("device.simulator");
	}
}
