package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.ui.UiApplication;

final class RefreshThread extends Thread {
	final BannerField banner;

	RefreshThread(BannerField banner) {
		this.banner = banner;
	}

	/**
	 * Clears the banner's running flag, which is shared with the banner rather than owned by this
	 * thread.
	 */
	public synchronized void cancel() {
		banner.running = false;
	}

	public void run() {
		// Ends when running is cleared or countdown drops below zero. An interrupted sleep sets
		// countdown to 0, so the next tick ends the loop.
		while (banner.running) {
			if (banner.countdown < 0) {
				return;
			}

			UiApplication.getUiApplication().invokeLater(new InvalidateTask(this));

			try {
				Thread.sleep(banner.refreshInterval);
			} catch (InterruptedException e) {
				banner.countdown = 0;
			}

			banner.countdown -= 3;
		}
	}

}
