// Stand-in for the handset's API, not that product: a popup screen.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;

public class PopupScreen extends Screen {
	public PopupScreen(Manager delegate) {
		super(delegate);
	}
}
