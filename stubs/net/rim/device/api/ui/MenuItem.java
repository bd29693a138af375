// Stand-in for the handset's API, not that product: a menu item; toString is its label.
package net.rim.device.api.ui;

public abstract class MenuItem implements Runnable {
	private final String text;

	protected MenuItem(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}

	public abstract void run();
}
