// Stand-in for the handset's API, not that product: lays its fields out left to right.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;

public class HorizontalFieldManager extends Manager {
	public HorizontalFieldManager() {
		super(0L);
	}

	protected void sublayout(int width, int height) {
		int x = 0;
		int tallest = 0;
		for (int i = 0; i < getFieldCount(); i++) {
			Field field = getField(i);
			layoutChild(field, width - x, height);
			setPositionChild(field, x, 0);
			x += field.getWidth();
			tallest = Math.max(tallest, field.getHeight());
		}
		setExtent(x, tallest);
	}
}
