// Stand-in for the handset's API, not that product: shows a bitmap.
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

/**
 * Style flags reach a Field that ignores them in this stub, unlike the handset's.
 */
public class BitmapField extends Field {
	private final Bitmap bitmap;

	public BitmapField(Bitmap bitmap) {
		this(bitmap, 0L);
	}

	public BitmapField(Bitmap bitmap, long style) {
		super(style);
		this.bitmap = bitmap;
	}

	protected void layout(int width, int height) {
		setExtent(Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
	}

	protected void paint(Graphics graphics) {
		graphics.drawBitmap(0, 0, getWidth(), getHeight(), bitmap, 0, 0);
	}
}
