// Stand-in for the handset's API, not that product: an item of an in-memory list.
package javax.microedition.pim;

import java.util.Date;
import java.util.Objects;
import java.util.Vector;

final class Item implements Contact, Event {
	private final ItemList list;
	private final Vector fields = new Vector();
	private final Vector values = new Vector();

	Item(ItemList list) {
		this.list = list;
	}

	private void add(int field, Object value) {
		fields.addElement(new Integer(field));
		values.addElement(value);
	}

	/**
	 * The attributes argument is ignored here, unlike the handset's PIM, which keeps attributes
	 * with each value.
	 */
	public void addString(int field, int attributes, String value) {
		add(field, value);
	}

	public void addStringArray(int field, int attributes, String[] value) {
		add(field, value);
	}

	public void addDate(int field, int attributes, long value) {
		add(field, new Date(value));
	}

	boolean holds(Item pattern) {
		for (int i = 0; i < pattern.fields.size(); i++) {
			int at = fields.indexOf(pattern.fields.elementAt(i));
			if (at < 0 || !Objects.deepEquals(values.elementAt(at), pattern.values.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	public void commit() {
		synchronized (list) {
			// Each commit appends the item again, so committing twice lists it twice.
			list.items.addElement(this);
		}
		StringBuffer text = new StringBuffer("PIM: added ").append(list.kind).append(':');
		for (int i = 0; i < values.size(); i++) {
			Object value = values.elementAt(i);
			text.append(" [");
			if (value instanceof String[]) {
				String[] parts = (String[]) value;
				for (int p = 0; p < parts.length; p++) {
					if (parts[p] != null) {
						text.append(' ').append(parts[p]);
					}
				}
				text.append(' ');
			} else {
				text.append(value);
			}
			text.append(']');
		}
		System.out.println(text.toString());
	}
}
