// Stand-in for the handset's API, not that product: read-only text, a line for each '\n'.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class RichTextField extends Field {
	private final String[] lines;

	public RichTextField(String text) {
		this(text, 0L);
	}

	public RichTextField(String text, long style) {
		super(style);
		lines = String.valueOf(text).split("\n");
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(i > 0 ? "\n" : "").append(lines[i]);
		}
		return text.toString().trim();
	}

	protected void layout(int width, int height) {
		setExtent(width, Math.min(height, lines.length * getPreferredHeight()));
	}

	protected void paint(Graphics graphics) {
		for (int i = 0; i < lines.length; i++) {
			graphics.drawText(lines[i], 0, i * getPreferredHeight());
		}
	}
}
