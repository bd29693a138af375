// Stand-in for the handset's API, not that product: an in-memory list of committed items.
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

final class ItemList implements ContactList, EventList {
	final String kind;
	final Vector items = new Vector();

	ItemList(String kind) {
		this.kind = kind;
	}

	public Contact createContact() {
		return new Item(this);
	}

	public Event createEvent() {
		return new Item(this);
	}

	public boolean isSupportedField(int field) {
		return true;
	}

	public boolean isSupportedAttribute(int field, int attribute) {
		return true;
	}

	/**
	 * The committed items that hold every value set in the pattern.
	 */
	public synchronized Enumeration items(PIMItem matching) {
		Vector found = new Vector();
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			if (item.holds((Item) matching)) {
				found.addElement(item);
			}
		}
		return found.elements();
	}

	public void close() {
	}
}
