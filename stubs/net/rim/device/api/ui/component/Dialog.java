// Stand-in for the handset's API, not that product: a dialog; prints its text.
package net.rim.device.api.ui.component;

public class Dialog {
	private Dialog() {
	}

	public static void inform(String message) {
		System.out.println("Dialog: " + message);
	}
}
