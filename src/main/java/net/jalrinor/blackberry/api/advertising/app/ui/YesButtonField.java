/*
 * A button that fills the width it is offered at layout and paints its label centred horizontally
 * within that width.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.ButtonField;

final class YesButtonField extends ButtonField {


	private int w;

    YesButtonField(AdContentManager to, String yes) {
        super(yes);

        w = 0;
    }
	
	protected final void layout(int x, int y) {
        
		// The offered width is stored for use in paint, and the height comes from the preferred
		// height.
		w = x;
		setExtent(w, getPreferredHeight());
	}
    
    protected final void paint(Graphics g) {
        String buttonName = getLabel();
        Font f = getFont();
        int c = f.getAdvance(buttonName);
        // Centring subtracts the label advance from the stored width and halves it; for a width of
        // 200 and an advance of 50 the text starts at x = 75.
        g.drawText(getLabel(), (w-c) / 2, 0);
    }
}
