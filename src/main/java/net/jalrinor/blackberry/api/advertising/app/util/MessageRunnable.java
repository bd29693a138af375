/*
 * Shows a stored message in an informational dialog when run; AdHttp posts it to the UI thread
 * with invokeLater.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import net.rim.device.api.ui.component.Dialog;

final class MessageRunnable implements Runnable {

	private final String message;

	MessageRunnable(String message) {
		this.message = message;
	}

	public final void run()
	{
		Dialog.inform(message);
	}
}
