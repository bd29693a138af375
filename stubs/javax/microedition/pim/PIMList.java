// Stand-in for the handset's API, not that product: a list of items of one kind.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
	public Enumeration items(PIMItem matching) throws PIMException;

	public void close() throws PIMException;
}
