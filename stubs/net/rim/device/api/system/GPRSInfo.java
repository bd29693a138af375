// Stand-in for the handset's API, not that product: GPRS; device.home.mcc, device.home.mnc, device.cell.mcc, device.cell.mnc (default: the radio's) and device.gprs.state (0 is off the home network; default 1).
package net.rim.device.api.system;

public class GPRSInfo {
	private GPRSInfo() {
	}

	public static int getHomeMCC() {
		return Integer.getInteger("device.home.mcc", RadioInfo.getMCC(0)).intValue();
	}

	public static int getHomeMNC() {
		return Integer.getInteger("device.home.mnc", RadioInfo.getMNC(0)).intValue();
	}

	public static int getGPRSState() {
		return Integer.getInteger("device.gprs.state", 1).intValue();
	}

	public static GPRSCellInfo getCellInfo() {
		return new GPRSCellInfo();
	}

	public static class GPRSCellInfo {
		GPRSCellInfo() {
		}

		public int getMCC() {
			return Integer.getInteger("device.cell.mcc", RadioInfo.getMCC(0)).intValue();
		}

		public int getMNC() {
			return Integer.getInteger("device.cell.mnc", RadioInfo.getMNC(0)).intValue();
		}
	}
}
