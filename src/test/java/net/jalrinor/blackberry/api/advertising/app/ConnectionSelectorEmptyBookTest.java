/*
 * With no service book records, turning Wi-Fi on gives no Wi-Fi transport: coverage 7 yields plain
 * direct TCP and coverage 6 yields no parameters.
 */
package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.jalrinor.blackberry.api.advertising.app.util.ConnectionSelector;

class ConnectionSelectorEmptyBookTest {

	@Test
	void withNoRecordsFallsBackToPlainTcpOrNone() {
		System.setProperty("device.wlan", "true");
		System.setProperty("device.coverage", "7");
		assertEquals(";deviceside=true", ConnectionSelector.getInstance().getConnectionParams());
		System.setProperty("device.coverage", "6");
		assertNull(ConnectionSelector.getInstance().getConnectionParams());
	}
}
