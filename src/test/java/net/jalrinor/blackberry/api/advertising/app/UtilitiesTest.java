/*
 * Checks the helper classes as pure functions of their input. Only the device identity test
 * depends on system properties, which it sets and leaves set.
 */
package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

import net.jalrinor.blackberry.api.advertising.app.strings.AdStrings;
import net.jalrinor.blackberry.api.advertising.app.util.DateParser;
import net.jalrinor.blackberry.api.advertising.app.util.DeviceIdentity;
import net.jalrinor.blackberry.api.advertising.app.util.TextUtil;
import net.jalrinor.blackberry.api.advertising.app.web.Url;

class UtilitiesTest {

	@Test
	void urlSplitsSchemeAndPathAndKeepsTheSource() {
		// The scheme is lowercased and the fragment is dropped from the path, while toString gives
		// the source text unchanged.
		Url url = new Url("HTTP://host.example:8080/a/b?x=1#frag");
		assertEquals("http", url.getScheme());
		assertEquals("//host.example:8080/a/b?x=1", url.getPath());
		assertEquals("HTTP://host.example:8080/a/b?x=1#frag", url.toString());
		assertEquals("Jane%20Doe/x", new Url("contact:Jane%20Doe/x").getPath());
		// Nothing after the colon gives a null path, not an empty one.
		assertNull(new Url("tel:").getPath());
	}

	@Test
	void urlEncodesReservedCharactersAndDecodesThem() {
		// Encoding writes a space as + and escapes in lowercase hex. Decoding accepts uppercase
		// hex and leaves a malformed escape as it is.
		assertEquals("a+b%2fc%25d%26e", Url.encode("a b/c%d&e"));
		assertEquals("a b/c%d&e", Url.decode("a+b%2Fc%25d%26e"));
		assertEquals("100%zz%", Url.decode("100%zz%"));
	}

	@Test
	void textUtilSplitsKeepingEmptyPiecesAndWritesHex() {
		assertArrayEquals(new String[] { "a", "", "b" }, TextUtil.splitByChar("a,,b", ','));
		// Matches are taken left to right without overlap, so "aaa" splits into an empty piece and
		// "a".
		assertArrayEquals(new String[] { "", "a" }, TextUtil.splitByString("aaa", "aa"));
		assertArrayEquals(new String[] { "t", "p", "", "e" }, TextUtil.splitByString("t/p//e", "/"));
		// Each byte becomes two lowercase hex digits: -1 gives ff and 10 gives 0a.
		assertEquals("00ff0a", TextUtil.toHex(new byte[] { 0, -1, 10 }));
	}

	@Test
	void dateParserReadsGmtAndRejectsEachMalformedForm() {
		// 1970-01-02 01:30 GMT is one day of 86400000 ms plus 90 minutes of 60000 ms, 91800000 in
		// all.
		assertEquals(86400000L + 90 * 60000L, DateParser.parseDateTime("1970-01-02 01:30"));
		assertEquals(-1, DateParser.parseDateTime(null));
		assertEquals(-1, DateParser.parseDateTime("1970-01-02T01:30"));
		assertEquals(-1, DateParser.parseDateTime("1970-01-02  01:30"));
		assertEquals(-1, DateParser.parseDateTime("1970-01 01:30"));
		assertEquals(-1, DateParser.parseDateTime("1970-0x-02 01:30"));
		assertEquals(-1, DateParser.parseDateTime("1970-01-02 01:3y"));
	}

	@Test
	void deviceIdentityGivesTheUserAgentAndTheHashedId() throws Exception {
		System.setProperty("device.name", "9800");
		System.setProperty("device.software", "6.0.0.141");
		System.setProperty("device.vendor", "105");
		System.setProperty("device.id", "12345");
		assertEquals("BlackBerry9800/6.0.0.141 Profile/MIDP-2.0 Configuration/CLDC-1.1 VendorID/105",
				DeviceIdentity.getUserAgent());
		// The hashed id is the hex SHA-1 of the text on this line followed by device.id, so it is
		// 40 characters long.
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("YOUR_SHARED_SECRET12345".getBytes());
		assertEquals(TextUtil.toHex(sha1), DeviceIdentity.getHashedDeviceId());
		assertEquals(40, DeviceIdentity.getHashedDeviceId().length());
	}

	@Test
	void adStringsFillThePlaceholder() {
		// Index 17 has one placeholder, which is filled from the array.
		assertEquals("Add Lunch to your calendar?", AdStrings.getFormattedString(17, new String[] { "Lunch" }));
		assertEquals("Open Link", AdStrings.getString(13));
	}
}
