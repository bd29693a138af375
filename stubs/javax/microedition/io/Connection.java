// Stand-in for the handset's API, not that product: a connection.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	public void close() throws IOException;
}
