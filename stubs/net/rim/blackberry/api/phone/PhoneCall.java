// Stand-in for the handset's API, not that product: an active call.
package net.rim.blackberry.api.phone;

public class PhoneCall {
	PhoneCall() {
	}
}
