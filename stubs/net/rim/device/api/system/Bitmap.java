// Stand-in for the handset's API, not that product: a bitmap, held as a java.awt image.
package net.rim.device.api.system;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Bitmap extends BufferedImage {
	private Bitmap(int width, int height) {
		super(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Loads a PNG from the root of the classpath; null when absent.
	 */
	public static Bitmap getBitmapResource(String name) {
		InputStream in = Bitmap.class.getResourceAsStream("/" + name);
		if (in == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(in);
			in.close();
			Bitmap bitmap = new Bitmap(image.getWidth(), image.getHeight());
			bitmap.createGraphics().drawImage(image, 0, 0, null);
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A blank icon.
	 */
	public static Bitmap getPredefinedBitmap(int id) {
		return new Bitmap(32, 32);
	}
}
