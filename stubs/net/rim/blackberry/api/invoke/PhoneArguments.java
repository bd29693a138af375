// Stand-in for the handset's API, not that product: the arguments of a phone call.
package net.rim.blackberry.api.invoke;

public class PhoneArguments {
	final String action;
	final String number;

	public PhoneArguments(String action, String number) {
		this.action = action;
		this.number = number;
	}
}
