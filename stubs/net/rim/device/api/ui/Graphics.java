// Stand-in for the handset's API, not that product: draws on a java.awt image.
package net.rim.device.api.ui;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import net.rim.device.api.system.Bitmap;

public class Graphics {
	private final Graphics2D g;
	private int alpha = 255;

	Graphics(Graphics2D g) {
		this.g = g;
		g.setFont(Font.getDefault().font);
		g.setColor(java.awt.Color.BLACK);
	}

	/**
	 * A context for a child field, moved to its position and clipped to its extent.
	 */
	Graphics child(Field field) {
		return new Graphics((Graphics2D) g.create(field.left, field.top, field.getWidth(), field.getHeight()));
	}

	public void setColor(int rgb) {
		g.setColor(new java.awt.Color(rgb));
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width - 1, height - 1);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public int drawText(String text, int x, int y) {
		g.drawString(text, x, y + Font.getDefault().metrics.getAscent());
		return Font.getDefault().getAdvance(text);
	}

	public void drawBitmap(int x, int y, int width, int height, Bitmap bitmap, int left, int top) {
		g.drawImage(bitmap, x, y, x + width, y + height, left, top, left + width, top + height, null);
	}

	public int getGlobalAlpha() {
		return alpha;
	}

	public void setGlobalAlpha(int alpha) {
		this.alpha = alpha;
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(255, alpha)) / 255f));
	}
}
