/*
 * Draws its text in grey and reports itself as not selectable, so focus moves past it.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.RichTextField;

final class GreyTextField extends RichTextField {
	
	GreyTextField(AdContentManager to, String text, long style) {
		super(text, 12884901888L);
	}
	
	protected final void paint(Graphics g) {
		// The colour is set before the base paint so that the inherited text drawing uses it.
		g.setColor(Color.GRAY);
		super.paint(g);
	}

	public final boolean isSelectable() {
	    return false;
	}
}
