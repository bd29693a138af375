// Stand-in for the handset's API, not that product: a service book record.
package net.rim.device.api.servicebook;

public class ServiceRecord {
	private final String[] values;

	ServiceRecord(String[] values) {
		this.values = values;
	}

	public String getCid() {
		return values[0];
	}

	public String getUid() {
		return values[1];
	}

	public String getName() {
		return values[2];
	}

	public boolean isValid() {
		return values.length < 4 || !"invalid".equals(values[3]);
	}

	public boolean isDisabled() {
		return values.length > 3 && "disabled".equals(values[values.length - 1]);
	}
}
