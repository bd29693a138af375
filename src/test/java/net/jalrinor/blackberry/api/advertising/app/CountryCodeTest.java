/*
 * Checks how ResourceRequest.getCountryCode derives the code from device properties: the radio's
 * code, roaming SIDs and the simulator's IMSI. Every property set here is cleared after each test.
 */
package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CountryCodeTest {
	private static final String[] SETTINGS = { "device.network.type", "device.mcc", "device.gprs.state",
			"device.sid", "device.simulator", "device.imsi", "device.home.mnc" };

	@AfterEach
	void clear() {
		for (int i = 0; i < SETTINGS.length; i++) {
			System.clearProperty(SETTINGS[i]);
		}
	}

	@Test
	void gsmHandsetReadsTheRadioCodeAsDecimal() {
		// The digits of the hex text are read as a decimal number: 0x234 gives 234, and 0x3a0,
		// which has a non-decimal digit, gives -1.
		System.setProperty("device.mcc", "0x234");
		assertEquals(234, ResourceRequest.getCountryCode());
		System.setProperty("device.mcc", "0x3a0");
		assertEquals(-1, ResourceRequest.getCountryCode());
	}

	@Test
	void cdmaHandsetAtHomeReadsTheRadioAndRoamingReadsTheSid() {
		System.setProperty("device.network.type", "4");
		System.setProperty("device.mcc", "0x302");
		assertEquals(302, ResourceRequest.getCountryCode());
		// With gprs state 0 the SID decides: 2200 gives 450, 1525 gives 334, and an unmatched SID
		// such as 99 falls back to 310.
		System.setProperty("device.gprs.state", "0");
		System.setProperty("device.sid", "2200");
		assertEquals(450, ResourceRequest.getCountryCode());
		System.setProperty("device.sid", "1525");
		assertEquals(334, ResourceRequest.getCountryCode());
		System.setProperty("device.sid", "99");
		assertEquals(310, ResourceRequest.getCountryCode());
		System.setProperty("device.gprs.state", "1");
		System.setProperty("device.home.mnc", "0xab");
		assertEquals(310, ResourceRequest.getCountryCode());
	}

	@Test
	void simulatorWithItsImsiReports310() {
		System.setProperty("device.mcc", "0x234");
		// On the simulator, the first IMSI yields 310 in place of the radio's 234, and the second
		// keeps 234.
		System.setProperty("device.simulator", "true");
		System.setProperty("device.imsi", "666010000000000");
		assertEquals(310, ResourceRequest.getCountryCode());
		System.setProperty("device.imsi", "234150000000000");
		assertEquals(234, ResourceRequest.getCountryCode());
	}
}
