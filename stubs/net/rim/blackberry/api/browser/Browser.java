// Stand-in for the handset's API, not that product: the handset browser.
package net.rim.blackberry.api.browser;

public class Browser {
	private Browser() {
	}

	public static BrowserSession getDefaultSession() {
		return new BrowserSession();
	}
}
