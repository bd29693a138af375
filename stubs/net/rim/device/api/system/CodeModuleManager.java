// Stand-in for the handset's API, not that product: installed modules, from device.modules (comma-separated; default none).
package net.rim.device.api.system;

public class CodeModuleManager {
	private CodeModuleManager() {
	}

	/**
	 * Non-zero for an installed module.
	 */
	public static int getModuleHandle(String name) {
		String[] modules = System.getProperty("device.modules", "").split(",");
		for (int i = 0; i < modules.length; i++) {
			if (modules[i].trim().equals(name)) {
				return i + 1;
			}
		}
		return 0;
	}
}
