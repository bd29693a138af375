// Stand-in for the handset's API, not that product: a browser session; prints each page it is asked to show.
package net.rim.blackberry.api.browser;

public class BrowserSession {
	BrowserSession() {
	}

	public void displayPage(String url) {
		System.out.println("Browser: " + url);
	}
}
