package net.jalrinor.blackberry.api.advertising.app;

/*
 * Worker thread that loads the ad URL from the lookup server and stores it in Banner.
 */
final class AdUrlFetchThread extends Thread {
	/**
	 * Creates a worker thread
	 */

	public AdUrlFetchThread() {

	}

	public final void run() {
		// A null result is retried later by AdRefreshThread.
		Banner.adUrl = Banner.fetchAdUrl();
	}
}
