// Stand-in for the handset's API, not that product: a screen: a delegate manager, the focus and the menu.
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.ui.component.Menu;

public abstract class Screen extends Manager {
	private final Manager delegate;
	Field focus;

	protected Screen(Manager delegate) {
		super(0L);
		this.delegate = delegate;
		super.add(delegate);
	}

	public void add(Field field) {
		delegate.add(field);
	}

	public Manager getDelegate() {
		return delegate;
	}

	protected void sublayout(int width, int height) {
		layoutChild(delegate, width, height);
		setExtent(width, delegate.getHeight());
	}

	/**
	 * Focus goes to the first focusable field within the given one; fields that lose it get
	 * onUnfocus, and fields on the new chain get onFocus.
	 */
	void moveFocus(Field field) {
		Vector leaves = new Vector();
		field.addSelectable(leaves);
		Field old = focus;
		if (leaves.isEmpty() || leaves.firstElement() == old) {
			return;
		}
		Field leaf = (Field) leaves.firstElement();
		focus = leaf;
		for (Field f = old; f != null && f != this; f = f.manager) {
			if (!leaf.isWithin(f)) {
				f.onUnfocus();
			}
		}
		for (Field f = leaf; f != null && f != this; f = f.manager) {
			if (old == null || !old.isWithin(f)) {
				f.onFocus(1);
			}
		}
	}

	/**
	 * A trackball roll down: focus goes to the next focusable field, and stays on the last one.
	 */
	void rollDown() {
		Vector leaves = new Vector();
		addSelectable(leaves);
		int next = leaves.indexOf(focus) + 1;
		if (next < leaves.size()) {
			moveFocus((Field) leaves.elementAt(next));
		}
	}

	/**
	 * The context items of the fields on the focus chain.
	 */
	public Menu getMenu(int instance) {
		Vector items = new Vector();
		for (Field field = focus; field != null; field = field.manager) {
			field.makeContextMenu(items);
		}
		return new Menu(items) {
		};
	}
}
