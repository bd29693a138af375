// Stand-in for the handset's API, not that product: the phone; a call is active while device.call.active is true.
package net.rim.blackberry.api.phone;

public class Phone {
	private Phone() {
	}

	public static PhoneCall getActiveCall() {
		return Boolean.getBoolean("device.call.active") ? new PhoneCall() : null;
	}
}
