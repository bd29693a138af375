// Stand-in for the handset's API, not that product: a field on a screen: extent, position, focus, keys and lifecycle calls.
package net.rim.device.api.ui;

import java.util.Vector;

public abstract class Field {
	int left;
	int top;
	private int width;
	private int height;
	Manager manager;
	private FieldChangeListener listener;

	protected Field() {
	}

	protected Field(long style) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	protected void setExtent(int width, int height) {
		this.width = width;
		this.height = height;
	}

	protected int getPreferredHeight() {
		return Font.getDefault().metrics.getHeight();
	}

	public Font getFont() {
		return Font.getDefault();
	}

	protected abstract void layout(int width, int height);

	protected abstract void paint(Graphics graphics);

	public Screen getScreen() {
		Field field = this;
		while (field.manager != null) {
			field = field.manager;
		}
		return field instanceof Screen ? (Screen) field : null;
	}

	/**
	 * Marks the screen for a repaint.
	 */
	public void invalidate() {
		UiApplication application = UiApplication.getUiApplication();
		if (application != null) {
			application.repaint();
		}
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Adds the focusable fields within this one, in order.
	 */
	void addSelectable(Vector leaves) {
		if (isSelectable()) {
			leaves.addElement(this);
		}
	}

	boolean isWithin(Field ancestor) {
		for (Field field = this; field != null; field = field.manager) {
			if (field == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for the field that holds the focus itself.
	 */
	public boolean isFocus() {
		Screen screen = getScreen();
		return screen != null && screen.focus == this;
	}

	public void setFocus() {
		Screen screen = getScreen();
		if (screen != null) {
			screen.moveFocus(this);
		}
	}

	protected void onFocus(int direction) {
	}

	protected void onUnfocus() {
	}

	protected boolean keyChar(char key, int status, int time) {
		return false;
	}

	protected boolean navigationClick(int status, int time) {
		return false;
	}

	protected void onDisplay() {
	}

	protected void onUndisplay() {
	}

	protected void onObscured() {
	}

	protected void onExposed() {
	}

	public void setMargin(int top, int right, int bottom, int left) {
	}

	public void setPadding(int top, int right, int bottom, int left) {
	}

	public void setChangeListener(FieldChangeListener listener) {
		this.listener = listener;
	}

	protected void fieldChangeNotify(int context) {
		if (listener != null) {
			listener.fieldChanged(this, context);
		}
	}

	/**
	 * The text the field shows, for printing a popup.
	 */
	public String toString() {
		return "";
	}

	/**
	 * Adds this field's context menu items.
	 */
	protected void makeContextMenu(Vector items) {
	}
}
