// Stand-in for the handset's API, not that product: starts the handset's own applications; prints the phone call.
package net.rim.blackberry.api.invoke;

public class Invoke {
	private Invoke() {
	}

	public static void invokeApplication(int appType, PhoneArguments args) {
		if (appType == 4) {
			System.out.println("Phone: " + args.action + " " + args.number);
		}
	}
}
