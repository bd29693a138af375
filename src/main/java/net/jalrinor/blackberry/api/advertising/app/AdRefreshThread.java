/*
 * Runs one banner's refresh loop. While the owning Banner stays active, and only when the
 * backlight is on and the banner field lacks focus, it adds transport params to the stored request
 * and makes sure the shared ad URL is loaded. It then sends the request, passes the connection to
 * Banner.handleResponse and waits the refresh interval.
 */
package net.jalrinor.blackberry.api.advertising.app;

import javax.microedition.io.HttpConnection;

import net.rim.device.api.system.Backlight;
import net.rim.device.api.system.EventLogger;
import net.jalrinor.blackberry.api.advertising.app.util.AdHttp;

/**
 * Worker thread that performs the firing of banner requests based on a
 * predefined refresh interval
 * 
 */
final class AdRefreshThread extends Thread {

	/**
	 * Banner replaces this when the request is rebuilt; it is read on each pass, so new bytes
	 * apply from the next request.
	 */
	byte[] requestBytes;
	private final Banner owner;

	/**
	 * Creates a refresh thread for the given banner.
	 */
	public AdRefreshThread(final Banner parent, final byte[] requestBytes) {
		this.owner = parent;
		this.requestBytes = requestBytes;
	}

	public final void run() {
		HttpConnection adConnection = null;

		while (this.owner.active) {
			if (Backlight.isEnabled()
					&& !this.owner.bannerField.isFocus()) {
				final byte[] transportRequestBytes = this.owner
						.appendTransportParams(this.requestBytes);

				if (Banner.adUrl == null) {
					try {
						Banner.initThread.join();
					} catch (final InterruptedException ioe) {
						// ignore
					}
				}

				// The class lock lets one thread at a time start and await a lookup; a thread that
				// waited rechecks adUrl and starts another only if it is still null.
				synchronized (Banner.class) {
					if (Banner.adUrl == null) {
						Banner.initThread = new AdUrlFetchThread();
						Banner.initThread.start();

						try {
							Banner.initThread.join();
						} catch (final InterruptedException ioe) {
							// ignore
						}
					}
				}

				if (Banner.adUrl != null) {
					adConnection = AdHttp.openConnectionWithHeaders(
							Banner.adUrl, null, transportRequestBytes);

					this.owner.handleResponse(adConnection);
				}
			}

			try {
				if (this.owner.active) {
					synchronized (this) {
						// notifyAll from stopRefresh ends this wait early; the loop then sees
						// active false and exits.
						this.wait(this.owner.refreshInterval);
					}
				}
			} catch (final Throwable e) {
				EventLogger.logEvent(957977401221134810L,
						"Thread exiting under request... ".getBytes(),
						EventLogger.INFORMATION);

			}
		}

	}
}
