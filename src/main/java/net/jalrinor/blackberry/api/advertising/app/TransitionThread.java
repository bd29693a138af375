package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.ui.UiApplication;

final class TransitionThread extends Thread {
	final BannerField banner;

	TransitionThread(BannerField banner) {
		this.banner = banner;
	}

	/**
	 * Clears the banner's transitioning flag, which is shared with the banner rather than owned by
	 * this thread.
	 */
	public synchronized void cancel() {
		banner.transitioning = false;
	}

	public void run() {
		// Ends when transitioning is cleared or transitionStep drops below zero. An interrupted sleep
		// sets transitionStep to 0, so the next tick ends the loop.
		while (banner.transitioning) {
			if (banner.transitionStep < 0) {
				return;
			}

			UiApplication.getUiApplication().invokeLater(new InvalidateTask(this));

			try {
				Thread.sleep(banner.transitionInterval);
			} catch (InterruptedException e) {
				banner.transitionStep = 0;
			}

			banner.transitionStep -= 3;
		}
	}

}
