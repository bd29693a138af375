// Stand-in for the handset's API, not that product: one in-memory list per kind for the life of the process.
package javax.microedition.pim;

import java.util.Hashtable;

public class PIM {
	public static final int CONTACT_LIST = 1;
	public static final int EVENT_LIST = 2;
	public static final int READ_WRITE = 3;

	private static final PIM instance = new PIM();
	private final Hashtable lists = new Hashtable();

	private PIM() {
	}

	public static PIM getInstance() {
		return instance;
	}

	public synchronized PIMList openPIMList(int pimListType, int mode) throws PIMException {
		Integer key = new Integer(pimListType);
		ItemList list = (ItemList) lists.get(key);
		if (list == null) {
			list = new ItemList(pimListType == CONTACT_LIST ? "contact" : "event");
			lists.put(key, list);
		}
		return list;
	}
}
