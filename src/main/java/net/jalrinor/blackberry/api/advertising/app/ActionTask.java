/*
 * Runs one user prompt when posted to the event thread. Mode 1 shows a modal popup with the title
 * and message, then copies the choice from the popup's delegate into result. Mode 2 shows an
 * information dialog with only the title. Any other mode does nothing.
 */
package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.jalrinor.blackberry.api.advertising.app.ui.AdContentManager;
import net.jalrinor.blackberry.api.advertising.app.ui.AdPopupScreen;

final class ActionTask implements Runnable {
  private int mode;
  private String title;
  private String message;
  /**
   * Read by the caller after invokeAndWait returns; it stays 0 unless mode 1 ran, and the caller
   * treats only 1 as a confirmation.
   */
  int result;
  
  public ActionTask(AdClickHandler handler, String title, String message, int mode) {
    this.title = title;
    this.message = message;
    this.mode = mode;
  }
  
  public final void run() {
    switch (this.mode) {
      case 1: // confirmation popup
        final Screen popupScreen = new AdPopupScreen(title, message);
        
        // pushModalScreen blocks until the popup is closed, so the delegate's result is final when
        // it is read on the next line.
        UiApplication.getUiApplication().pushModalScreen(popupScreen);
        
        result = ((AdContentManager)popupScreen.getDelegate()).result;
        break;
      case 2: // information dialog
        Dialog.inform(title);
        break;
    }
  }
}
