// Stand-in for the handset's API, not that product: a button; Enter or a click tells its listener.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

/**
 * Draws only an outline and the label, with no focus highlight, unlike the handset's themed
 * button.
 */
public class ButtonField extends Field {
	private final String label;

	public ButtonField(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return "[" + label + "]";
	}

	public boolean isSelectable() {
		return true;
	}

	protected int getPreferredHeight() {
		return super.getPreferredHeight() + 8;
	}

	protected void layout(int width, int height) {
		setExtent(Math.min(width, getFont().getAdvance(label) + 16), getPreferredHeight());
	}

	protected void paint(Graphics graphics) {
		graphics.drawRect(0, 0, getWidth(), getHeight());
		graphics.drawText(label, 8, 4);
	}

	protected boolean keyChar(char key, int status, int time) {
		if (key != '\n') {
			return false;
		}
		fieldChangeNotify(0);
		return true;
	}

	protected boolean navigationClick(int status, int time) {
		fieldChangeNotify(0);
		return true;
	}
}
