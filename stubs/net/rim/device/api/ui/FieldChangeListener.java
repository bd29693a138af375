// Stand-in for the handset's API, not that product: told when a field changes.
package net.rim.device.api.ui;

public interface FieldChangeListener {
	public void fieldChanged(Field field, int context);
}
