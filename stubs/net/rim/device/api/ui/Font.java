// Stand-in for the handset's API, not that product: the system font, measured with java.awt.
package net.rim.device.api.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
	private static final Font systemFont = new Font();
	final java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 14);
	final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);

	private Font() {
	}

	static Font getDefault() {
		return systemFont;
	}

	public int getAdvance(String text) {
		return metrics.stringWidth(text);
	}
}
