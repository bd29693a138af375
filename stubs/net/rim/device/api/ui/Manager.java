// Stand-in for the handset's API, not that product: a field that holds fields and passes keys and lifecycle calls to them.
package net.rim.device.api.ui;

import java.util.Vector;

public abstract class Manager extends Field {
	private final Vector fields = new Vector();

	protected Manager(long style) {
		super(style);
	}

	/**
	 * Adds without checking whether the field already has a manager, unlike the handset's
	 * Manager.add, which throws IllegalStateException for a field that is already managed.
	 */
	public void add(Field field) {
		fields.addElement(field);
		field.manager = this;
	}

	protected int getFieldCount() {
		return fields.size();
	}

	protected Field getField(int index) {
		return (Field) fields.elementAt(index);
	}

	protected void layoutChild(Field field, int width, int height) {
		field.layout(width, height);
	}

	protected void setPositionChild(Field field, int x, int y) {
		field.left = x;
		field.top = y;
	}

	protected abstract void sublayout(int width, int height);

	protected void layout(int width, int height) {
		sublayout(width, height);
	}

	protected void paint(Graphics graphics) {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).paint(graphics.child(getField(i)));
		}
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < getFieldCount(); i++) {
			String part = getField(i).toString();
			if (part.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		return text.toString();
	}

	void addSelectable(Vector leaves) {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).addSelectable(leaves);
		}
	}

	private Field focusedChild() {
		Screen screen = getScreen();
		for (int i = 0; screen != null && screen.focus != null && i < getFieldCount(); i++) {
			if (screen.focus.isWithin(getField(i))) {
				return getField(i);
			}
		}
		return null;
	}

	protected boolean keyChar(char key, int status, int time) {
		Field field = focusedChild();
		return field != null && field.keyChar(key, status, time);
	}

	protected boolean navigationClick(int status, int time) {
		Field field = focusedChild();
		return field != null && field.navigationClick(status, time);
	}

	protected void onDisplay() {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).onDisplay();
		}
	}

	protected void onUndisplay() {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).onUndisplay();
		}
	}

	protected void onObscured() {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).onObscured();
		}
	}

	protected void onExposed() {
		for (int i = 0; i < getFieldCount(); i++) {
			getField(i).onExposed();
		}
	}
}
