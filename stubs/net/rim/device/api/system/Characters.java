// Stand-in for the handset's API, not that product: key characters.
package net.rim.device.api.system;

public class Characters {
	public static final char ESCAPE = 27;

	private Characters() {
	}
}
