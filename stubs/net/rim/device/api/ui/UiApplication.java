// Stand-in for the handset's API, not that product: the screen stack, keys from standard input, and painting into an image (device.screenshot writes it as PNG).
package net.rim.device.api.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.imageio.ImageIO;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Characters;
import net.rim.device.api.system.Display;
import net.rim.device.api.ui.container.PopupScreen;

public class UiApplication extends Application {
	private final Vector screens = new Vector();
	private boolean repaintPending = false;

	protected UiApplication() {
	}

	public static UiApplication getUiApplication() {
		return (UiApplication) getApplication();
	}

	public void pushScreen(Screen screen) {
		screens.addElement(screen);
		if (screen instanceof PopupScreen) {
			System.out.println("Popup:\n" + screen);
		}
		screen.layout(Display.getWidth(), displayHeight());
		screen.moveFocus(screen);
		screen.onDisplay();
		if (screens.size() > 1) {
			((Screen) screens.elementAt(screens.size() - 2)).onObscured();
		}
		repaint();
	}

	/**
	 * Returns once the screen is popped, running the event loop meanwhile.
	 */
	public void pushModalScreen(Screen screen) {
		pushScreen(screen);
		while (screens.contains(screen)) {
			dispatchEvent();
		}
	}

	public void popScreen(Screen screen) {
		screens.removeElement(screen);
		screen.onUndisplay();
		if (!screens.isEmpty()) {
			getActiveScreen().onExposed();
		}
		repaint();
	}

	public Screen getActiveScreen() {
		return screens.isEmpty() ? null : (Screen) screens.lastElement();
	}

	private static int displayHeight() {
		return Integer.getInteger("device.display.height", 360).intValue();
	}

	synchronized void repaint() {
		if (!repaintPending) {
			repaintPending = true;
			invokeLater(new Runnable() {
				public void run() {
					paintScreens();
				}
			});
		}
	}

	private void paintScreens() {
		synchronized (this) {
			repaintPending = false;
		}
		BufferedImage image = new BufferedImage(Display.getWidth(), displayHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < screens.size(); i++) {
			Screen screen = (Screen) screens.elementAt(i);
			screen.layout(image.getWidth(), image.getHeight());
			if (i > 0) {
				g.setColor(java.awt.Color.WHITE);
				g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
				g.setColor(java.awt.Color.GRAY);
				g.drawRect(0, 0, screen.getWidth() - 1, screen.getHeight() - 1);
			}
			screen.paint(new Graphics((Graphics2D) g.create()));
		}
		String file = System.getProperty("device.screenshot");
		if (file != null) {
			try {
				ImageIO.write(image, "png", new File(file));
			} catch (IOException e) {
				System.out.println("Screenshot failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Also reads standard input a line at a time: an empty line is Enter, a line "esc" is Escape,
	 * each handed to the active screen on the event thread; a line "down" is a trackball roll down,
	 * and a line "device.NAME=value" sets that handset setting.
	 */
	public void enterEventDispatcher() {
		Thread keys = new Thread() {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						if (line.startsWith("device.") && line.indexOf('=') > 0) {
							System.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
							System.out.println("Setting: " + line);
						} else if (line.trim().equals("down")) {
							System.out.println("Key: Down");
							invokeLater(new Runnable() {
								public void run() {
									Screen screen = getActiveScreen();
									if (screen != null) {
										screen.rollDown();
									}
								}
							});
						} else if (line.length() == 0 || line.trim().equals("esc")) {
							final char key = line.length() == 0 ? '\n' : Characters.ESCAPE;
							System.out.println(key == '\n' ? "Key: Enter" : "Key: Escape");
							invokeLater(new Runnable() {
								public void run() {
									Screen screen = getActiveScreen();
									if (screen != null) {
										screen.keyChar(key, 0, 0);
									}
								}
							});
						}
					}
				} catch (IOException e) {
					// end of input only ends the reading
				}
			}
		};
		keys.setDaemon(true);
		keys.start();
		super.enterEventDispatcher();
	}
}
