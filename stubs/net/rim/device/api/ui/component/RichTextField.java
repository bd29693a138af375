// Stand-in for the handset's API, not that product: read-only text, a line for each '\n'.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class RichTextField extends Field {
	private final String text;
	private final String[] lines;

	public RichTextField(String text) {
		this(text, 0L);
	}

	public RichTextField(String text, long style) {
		super(style);
		this.text = String.valueOf(text);
		lines = this.text.split("\n");
	}

	public String toString() {
		return text.trim();
	}

	/**
	 * Lines are not wrapped to the given width, so a long line runs past it, whereas the handset's
	 * RichTextField wraps its text.
	 */
	protected void layout(int width, int height) {
		setExtent(width, Math.min(height, lines.length * getPreferredHeight()));
	}

	protected void paint(Graphics graphics) {
		for (int i = 0; i < lines.length; i++) {
			graphics.drawText(lines[i], 0, i * getPreferredHeight());
		}
	}
}
