// Stand-in for the handset's API, not that product: a resource the content asks for.
package net.rim.device.api.browser.field;

import javax.microedition.io.HttpConnection;

import net.rim.device.api.io.http.HttpHeaders;

public class RequestedResource {
	private final String url;
	private final HttpHeaders headers;
	HttpConnection connection;

	RequestedResource(String url, HttpHeaders headers) {
		this.url = url;
		this.headers = headers;
	}

	public String getUrl() {
		return url;
	}

	public HttpHeaders getRequestHeaders() {
		return headers;
	}

	public void setHttpConnection(HttpConnection connection) {
		this.connection = connection;
	}

	public boolean isCacheOnly() {
		return false;
	}
}
