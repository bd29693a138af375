// Stand-in for the handset's API, not that product: a connection that takes a body.
package javax.microedition.io;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputConnection extends Connection {
	public OutputStream openOutputStream() throws IOException;
}
