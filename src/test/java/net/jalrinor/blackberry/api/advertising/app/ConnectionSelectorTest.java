package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.jalrinor.blackberry.api.advertising.app.util.ConnectionSelector;

/**
 * The service book is read once, when ConnectionSelector loads: this class loads it with a record
 * of each kind, and coverage and Wi-Fi pick among them.
 */
class ConnectionSelectorTest {
	static {
		System.setProperty("device.servicebook", "IPPP,S GPMDS,Desktop;IPPP,S BES,Enterprise;"
				+ "WPTCP,WIFI1,Wi-Fi;WPTCP,WAP2 trans,WAP2;IPPP,S GPMDS,Click Server;WPTCP,MMS,MMS");
	}

	private static String params(boolean wlan, int coverage) {
		System.setProperty("device.wlan", Boolean.toString(wlan));
		System.setProperty("device.coverage", Integer.toString(coverage));
		return ConnectionSelector.getInstance().getConnectionParams();
	}

	@Test
	void picksTheFirstUsableTransport() {
		assertEquals(";deviceside=true;interface=wifi", params(true, 7));
		assertEquals(";deviceside=false;ConnectionType=mds-public", params(false, 7));
		assertEquals(";deviceside=false", params(false, 3));
		assertEquals(";deviceside=true;ConnectionUID=WAP2 trans", params(false, 1));
		assertEquals(null, params(false, 0));
	}
}
