/*
 * Produces device-derived strings. One is a SHA-1 hex digest of a fixed shared-secret string
 * followed by the decimal device ID. The other is a user-agent built from the device name,
 * software version, MIDP and CLDC profile text and vendor ID. Both methods are static, so the
 * singleton instance carries no state.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import net.rim.device.api.system.Branding;
import net.rim.device.api.system.DeviceInfo;

public final class DeviceIdentity {
	private static final DeviceIdentity instance = new DeviceIdentity();

	private DeviceIdentity() {
	}

	public static DeviceIdentity getInstance() {
		return instance;
	}
	
	public static String getHashedDeviceId()
	{
		String sharedSecret = "YOUR_SHARED_SECRET";

		String deviceIdString = sharedSecret + Integer.toString(DeviceInfo.getDeviceId());
		
		return Sha1Hex.sha1Hex(deviceIdString.getBytes());
	}
	
	public static String getUserAgent()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("BlackBerry");
		sb.append(DeviceInfo.getDeviceName());
		sb.append("/");
		sb.append(DeviceInfo.getSoftwareVersion());
		sb.append(" Profile/MIDP-2.0 Configuration/CLDC-1.1 VendorID/");
		sb.append(Branding.getVendorId());
		
		return sb.toString();
	}

}
