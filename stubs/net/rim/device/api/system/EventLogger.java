// Stand-in for the handset's API, not that product: the event log; prints each event whose level passes the minimum.
package net.rim.device.api.system;

public class EventLogger {
	public static final int ERROR = 2;
	public static final int WARNING = 3;
	public static final int INFORMATION = 4;
	public static final int VIEWER_STRING = 1;

	private static final String[] LEVELS = { "ALWAYS_LOG", "SEVERE_ERROR", "ERROR", "WARNING", "INFORMATION", "DEBUG_INFO" };
	private static String name = "";
	private static int minimumLevel = INFORMATION;

	private EventLogger() {
	}

	public static boolean register(long guid, String logName, int viewerType) {
		name = logName + " ";
		return true;
	}

	public static void setMinimumLevel(int level) {
		minimumLevel = level;
	}

	public static boolean logEvent(long guid, byte[] data, int level) {
		if (level <= minimumLevel) {
			System.out.println(name + LEVELS[level] + ": " + new String(data));
		}
		return true;
	}
}
