/*
 * Opens HTTP connections for the ad code, appending a transport suffix from ConnectionSelector to
 * each URL before Connector.open. openConnection opens a plain connection.
 * openConnectionWithHeaders also copies request headers and sends a form-encoded POST body when
 * bytes are given. followRedirects sets device profile and user-agent headers and then chases 3xx
 * Location headers. IOExceptions are logged to the event log rather than thrown, and a missing
 * transport makes each opener return null; the closeQuietly helpers close connections and streams
 * in the same logging way.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import net.rim.blackberry.api.phone.Phone;
import net.rim.blackberry.api.phone.PhoneCall;
import net.rim.device.api.io.http.HttpHeaders;
import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.util.StringUtilities;
import net.jalrinor.blackberry.api.advertising.app.AdConstants;
import net.jalrinor.blackberry.api.advertising.app.strings.AdStrings;

public final class AdHttp {
	
	public static HttpConnection openConnection(String url)
	{
		HttpConnection connection = null;
		try
		{
			// A null transport string means no network route is available, so nothing is opened.
			String connStr = ConnectionSelector.getInstance().getConnectionParams();
			
			if(connStr == null)
			{
				EventLogger.logEvent(957977401221134810L, "No network coverage".getBytes(), EventLogger.ERROR);
				return null;
			}
			connection = (HttpConnection) Connector.open(url + connStr);
		}
		catch(IOException ex)
		{
			// Concatenating with a string turns a null exception message into the text null, so
			// getBytes always has a string to work on.
			EventLogger.logEvent(957977401221134810L, ("" + ex.getMessage()).getBytes(), EventLogger.ERROR);
		}
		
		// Null when there is no transport or when the open failed.
		return connection;
	}
	
	public static HttpConnection openConnectionWithHeaders(String url, HttpHeaders headers, byte[] bytes)
	{
		HttpConnection connection = null;
		OutputStream os = null;
		try {
			String connStr = ConnectionSelector.getInstance().getConnectionParams();
			
			if(connStr == null)
			{
				EventLogger.logEvent(957977401221134810L, "No network coverage".getBytes(), EventLogger.ERROR);
				return null;
			}
			
			EventLogger.logEvent(957977401221134810L, ("Transport string: " + connStr).getBytes(), EventLogger.INFORMATION);
			
			connection = (HttpConnection) Connector.open(url + connStr);
			
			if (headers != null) {
				String hValue = headers.getPropertyValue("Referer");
				// Referer is dropped only when it starts with https: and the target URL does not;
				// a Referer starting with https: and a target starting with http: sends no
				// Referer, while every other pairing keeps it.
				boolean https_to_https = true;
				if (hValue != null && StringUtilities.startsWithIgnoreCase(hValue, "https:") && !StringUtilities.startsWithIgnoreCase(url, "https:")) {
					https_to_https = false;
				}
				
				int n_headers = headers.size();
				for (int i = 0; i < n_headers; ++i) {
					String key = headers.getPropertyKey(i);
					
					if (!https_to_https && key.equals("Referer")) {
						continue;
					}
					
					String value = headers.getPropertyValue(i);
					// Headers whose value is null are skipped rather than set.
					if (value != null)
					{
						connection.setRequestProperty(key, value);
					}
				}
			}
			
			// With no body the request is a GET; a body switches it to POST and sets the content
			// type and byte length before openOutputStream, because HttpConnection request setup
			// must be finished before the body is written.
			if (bytes == null) {
				connection.setRequestMethod(HttpConnection.GET);
			} else {
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				os = connection.openOutputStream();
				os.write(bytes);
				
				EventLogger.logEvent(957977401221134810L, "Sent POST data".getBytes(), EventLogger.INFORMATION);
				// The raw body bytes are logged as well as the notice.
				EventLogger.logEvent(957977401221134810L, bytes, EventLogger.INFORMATION);
			}
			
		}
		catch(IOException ex)
		{
			EventLogger.logEvent(957977401221134810L, ("" + ex.getMessage()).getBytes(), EventLogger.ERROR);
		}
		finally {
			// Only the output stream is closed here; the connection is returned open and the
			// caller owns it, including reading the response.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					EventLogger.logEvent(957977401221134810L, ("" + e.getMessage()).getBytes(), EventLogger.ERROR);
				}
			}
		}
		
		// This can be non-null even after a logged IOException during header or body setup, since
		// connection is assigned before those steps.
		return connection;
	}

    /**
     * This method generates the Origin for the url passsed,
     * i.e. the scheme followed by the host name and port (if any).
     * This is used to fix relative redirects
     * @param url The url from which we want to extract origin
     * @return The origin extracted from the url
     */
    private static String getOrigin(String url) {
        int i = url.indexOf("//");
        String scheme = url.substring(0, i);
        scheme = scheme + "//";

        //Now find the the host name and port (if any)

        url = url.substring(i + 2);
        // Without a further slash, the remainder is already the host and optional port.
        i = url.indexOf("/");
        if(i != -1) {
            url = url.substring(0, url.indexOf("/"));
        }

        return scheme + url;
    }

    /**
     * Returns null for a null, empty or non-http URL, when no transport is available, or when any
     * open or response read throws; otherwise it returns the connection for the last URL reached,
     * whose response has already been requested.
     */
    public static HttpConnection followRedirects(String url)
	{
		HttpConnection connection = null;
        String connStr;
		if(url != null && url.length() > 0 && url.startsWith("http"))
		{
			connStr = ConnectionSelector.getInstance().getConnectionParams();
	
			if(connStr == null)
			{
				// With no transport, the message depends on whether a phone call is active; it is
				// logged and then shown in a dialog that invokeLater runs later on the event
				// thread.
				PhoneCall phoneCall = Phone.getActiveCall();
	
				String message = AdStrings.getString(0) + ".";
	
				if(phoneCall != null)
				{
					message = AdStrings.getString(1);
				}
				EventLogger.logEvent(957977401221134810L, message.getBytes(), EventLogger.ERROR);
	
				UiApplication uiApplication = UiApplication.getUiApplication();
	
				uiApplication.invokeLater(new MessageRunnable(message));
	
				return null;
			}
	
			EventLogger.logEvent(957977401221134810L, ("Transport string: " + connStr).getBytes(), EventLogger.INFORMATION);
	
			try
			{
                String fullUrl = url + connStr;

                connection = (HttpConnection) Connector.open(fullUrl);

                String version = DeviceInfo.getSoftwareVersion();

                // Version strings longer than five characters are cut to their first five; a
                // nine-character version keeps only its first five characters in the profile
                // header.
                if(version.length() > 0 && version.length() > 5)
                {
                    version = version.substring(0, 5);
                }

                //set the the profile for blackberry
                connection.setRequestProperty("profile", "http://www.blackberry.net/go/mobile/profiles/uaprof/" + DeviceInfo.getDeviceName() + "_evdo/" + version + ".rdf");

                //set a standard User-Agent header
                connection.setRequestProperty("User-Agent", AdConstants.userAgent);

                // getResponseCode sends the request, so the profile and user-agent headers must be
                // set before this call.
                int responseCode = connection.getResponseCode();

	
				EventLogger.logEvent(957977401221134810L, ("Following URL to end: " + url).getBytes(), EventLogger.INFORMATION);
	
				if(responseCode >= 400 && responseCode < 500)
				{
					connection.getHeaderField("Location");
				}

                //Initialize the origin
                String origin = getOrigin(url);
	
				// The loop ends when a response is not 3xx, or breaks when Location is missing,
				// empty, or neither relative nor starting with http; after a break the 3xx
				// connection itself is returned.
				while(responseCode >= 300 && responseCode < 400)
				{
					String location = connection.getHeaderField("Location");

                    //If redirect location is relative, add the origin to
                    //convert to absolute path
                    if(location != null && location.startsWith("/")) {
                        location = origin + location;
                        EventLogger.logEvent(957977401221134810L, ("Relative Address Found" + location).getBytes(), EventLogger.INFORMATION);
                    }

					EventLogger.logEvent(957977401221134810L, ("Moving to next location: " + location).getBytes(), EventLogger.INFORMATION);
					if(location != null && location.length() > 0)
					{
						if(location.startsWith("http"))
						{
							// The previous connection is closed before the next one is opened, and
							// the transport suffix is appended again.
							closeQuietly(connection);
							connection = (HttpConnection) Connector.open(location + connStr);

							// Reading the code issues the request for the new location; the origin
							// then moves to that location so the next relative hop resolves
							// against it.
							responseCode = connection.getResponseCode();

                            //Update the origin if we have followed a redirect
                            origin = getOrigin(location);
						} else
						{
							break;
						}
					} else
					{
						break;
					}
				}
	
			}
			catch(IOException ex)
			{
				// On failure the partly followed connection is closed and null is returned.
				closeQuietly(connection);
				connection = null;
				EventLogger.logEvent(957977401221134810L, ("" + ex.getMessage()).getBytes(), EventLogger.ERROR);
			}
		}
		return connection;
	}
	
	/**
	 * Closes a connection while ignoring null; a close error is logged instead of thrown.
	 */
	public static void closeQuietly(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			}
			catch (IOException ex) {
				EventLogger.logEvent(957977401221134810L, ("" + ex.getMessage()).getBytes(), EventLogger.ERROR);
			}
		}
	}
	
	/**
	 * Closes an input stream the same way: null is ignored and a close error is logged.
	 */
	public static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			}
			catch (IOException ex) {
				EventLogger.logEvent(957977401221134810L, ("" + ex.getMessage()).getBytes(), EventLogger.ERROR);
			}
		}
	}
}
