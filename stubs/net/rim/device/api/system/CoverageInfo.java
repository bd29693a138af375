// Stand-in for the handset's API, not that product: network coverage; device.coverage is a sum of the kinds covered: 1 direct TCP, 2 BES, 4 BIS (default 1; 0 is none).
package net.rim.device.api.system;

public class CoverageInfo {
	private CoverageInfo() {
	}

	public static boolean isCoverageSufficient(int kind) {
		return (Integer.getInteger("device.coverage", 1).intValue() & kind) == kind;
	}
}
