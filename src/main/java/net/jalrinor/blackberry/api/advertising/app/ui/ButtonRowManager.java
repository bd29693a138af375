/*
 * Lays out buttons side by side in one row, giving each child an equal share of the offered width.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.container.HorizontalFieldManager;

final class ButtonRowManager extends HorizontalFieldManager {


    ButtonRowManager(AdContentManager to) {
        super();
    }
	
	protected final void sublayout(int w, int h) {
		
		int rowHeight = h;
		int nFields = getFieldCount();
		// With two buttons and w = 320, each is laid out in 160 pixels of width; the row takes the
		// height of the last child laid out.
		int xOffset = w / nFields;
		int yOffset = h;
		int x = 0;
		
		for (int i = 0; i < nFields; i++) {
			Field field = getField(i);
			layoutChild(field, xOffset, yOffset);
			setPositionChild(field, x, 0);
			x += field.getWidth();
			rowHeight = field.getHeight();
		}
		
		setExtent(w, rowHeight);
	}
	
}
