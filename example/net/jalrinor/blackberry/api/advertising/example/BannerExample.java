package net.jalrinor.blackberry.api.advertising.example;

import java.util.Hashtable;

import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;
import net.jalrinor.blackberry.api.advertising.app.Banner;

/**
 * An app with one screen holding a Banner. Arguments: the zone id, then metadata as key=value.
 */
public final class BannerExample extends UiApplication {

	private BannerExample(String[] args) {
		Hashtable metadata = new Hashtable();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			metadata.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		MainScreen screen = new MainScreen();
		screen.add(new Banner(Integer.parseInt(args[0]), metadata));
		pushScreen(screen);
	}

	public static void main(String[] args) {
		new BannerExample(args).enterEventDispatcher();
	}
}
