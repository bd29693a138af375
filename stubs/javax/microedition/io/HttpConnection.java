// Stand-in for the handset's API, not that product: an HTTP connection; header fields are numbered from 0 without the status line.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface HttpConnection extends OutputConnection {
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final int HTTP_OK = 200;

	public void setRequestMethod(String method) throws IOException;

	public void setRequestProperty(String key, String value) throws IOException;

	public int getResponseCode() throws IOException;

	public String getHeaderField(String name) throws IOException;

	public String getHeaderField(int n) throws IOException;

	public String getHeaderFieldKey(int n) throws IOException;

	public String getURL();

	public long getLength();

	public DataInputStream openDataInputStream() throws IOException;
}
