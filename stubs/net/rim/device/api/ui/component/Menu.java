// Stand-in for the handset's API, not that product: a menu.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.MenuItem;

public abstract class Menu {
	private final Vector items;

	protected Menu(Vector items) {
		this.items = items;
	}

	public int getSize() {
		return items.size();
	}

	public MenuItem getItem(int index) {
		return (MenuItem) items.elementAt(index);
	}
}
