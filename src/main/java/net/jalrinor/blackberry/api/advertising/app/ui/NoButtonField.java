/*
 * A button that takes the full width offered at layout and paints its label centred horizontally
 * within that width.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.ButtonField;

final class NoButtonField extends ButtonField {


	private int w;

    NoButtonField(AdContentManager to, String no) {
        super(no);

        w = 0;
    }
	
	protected final void layout(int x, int y) {
        
		// The first layout argument is the width the parent offers; it is kept so paint can centre
		// the label.
		w = x;
		setExtent(w, getPreferredHeight());
	}
    
    protected final void paint(Graphics g) {
        String buttonName = getLabel();
        Font f = getFont();
        int c = f.getAdvance(buttonName);
        // With a width of 160 and a label advance of 40, the text starts at x = 60.
        g.drawText(getLabel(), (w-c) / 2, 0);
    }
}
