/*
 * Wraps an AdContentManager in a popup screen, passing the message and subtitle through as its
 * body text and footer text. Escape closes the popup without changing the manager's result; every
 * other key goes to the default popup handling.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.PopupScreen;

public final class AdPopupScreen extends PopupScreen {
	
    public AdPopupScreen(String message, String subTitle) {

        super(new AdContentManager(message, subTitle, 0L));

	}


    public final void close() {
        UiApplication.getUiApplication().popScreen(this);
    }

    public final boolean keyChar(char key, int status, int time) {
        boolean keyEventHandled = false;

        switch(key) {
        case Characters.ESCAPE:
                UiApplication.getUiApplication().popScreen(this);
                break;
        default:
                keyEventHandled = super.keyChar(key, status, time);
        }
        return keyEventHandled;
    }
}
