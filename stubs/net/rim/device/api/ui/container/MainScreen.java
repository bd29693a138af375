// Stand-in for the handset's API, not that product: an app's main screen, its fields top to bottom.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Screen;

public class MainScreen extends Screen {
	public MainScreen() {
		super(new VerticalFieldManager());
	}
}
