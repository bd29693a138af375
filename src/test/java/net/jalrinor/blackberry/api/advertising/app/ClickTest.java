/*
 * Opens ad links through AdClickHandler, one test per kind of target, and checks the result in
 * what the handset prints: browser loads, calls, PIM entries, dialogs and invocations. Popups are
 * answered by typing lines on the handset's standard input. Counts run over all output since the
 * handset started, so each assert relies on its text being printed by that test alone.
 */
package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalrinor.blackberry.api.advertising.app.util.DateParser;
import net.rim.device.api.ui.container.MainScreen;

class ClickTest {

	@BeforeAll
	static void start() throws Exception {
		Handset.start();
	}

	/** Opens the link as a click on an ad does, typing each popup's keys, one line or more, as it shows. */
	private static void click(String link, String... keys) throws Exception {
		// The completion callback releases this permit, and the 20-second wait for it fails the
		// test if the click never finishes. Popups are counted first, so each key waits for a
		// popup shown after the call.
		Semaphore done = new Semaphore(0);
		int popups = Handset.count("Popup:");
		AdClickHandler.getInstance().openLink(link, () -> done.release());
		for (String key : keys) {
			Handset.waitFor("Popup:", ++popups);
			Handset.type(key);
		}
		assertTrue(done.tryAcquire(20, TimeUnit.SECONDS), link);
	}

	@Test
	void enterOnADisplayedBannerOpensItsTargetInTheBrowserWithoutConnectionParameters() throws Exception {
		Handset.startAdServer("7=http://www.example.com/shop;deviceside=true");
		MainScreen screen = new MainScreen();
		screen.add(new Banner(7, null));
		Handset.onEventThread(() -> Handset.app.pushScreen(screen));
		Handset.waitFor("Browser field: loaded http://ads.adserver.example/image/7.png", 1);

		Handset.type("");
		// the click address answers with a relative redirect to the landing address
		Handset.waitFor("Ad server: GET http://ads.adserver.example/landing/7", 1);
		// waitFor returns the whole printed line, so this checks that the zone target's
		// ;deviceside=true was cut off.
		assertEquals("Browser: http://www.example.com/shop", Handset.waitFor("Browser: http://www.example.com/", 1));
	}

	@Test
	void aPhoneTargetIsCalledOnYesAndNotOnNoOrEscape() throws Exception {
		// An empty line takes the default yes, "down\n" types down then Enter for no, and esc
		// closes the popup. Only the first of these may place the call.
		click("tel:5551234", "");
		click("tel:5551234", "down\n");
		click("tel:5551234", "esc");
		assertEquals(1, Handset.count("Phone: call 5551234"));
	}

	@Test
	void aCalendarTargetIsSavedOnceAndFoundTheSecondTime() throws Exception {
		// The start's %20 and the end's + both decode to a space before the date is read.
		String link = "cal:Lunch/Cafe/2026-12-24%2012:00/2026-12-24+13:30";
		click(link, "");
		click(link, "");
		// DateParser reads the text as GMT while the printed times are local, so the expected text
		// is formatted in the test's own time zone.
		SimpleDateFormat local = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
		assertEquals("Start: " + local.format(DateParser.parseDateTime("2026-12-24 12:00")),
				Handset.waitFor("Start: ", 2));
		assertEquals("End: " + local.format(DateParser.parseDateTime("2026-12-24 13:30")), Handset.waitFor("End: ", 2));
		assertEquals(1, Handset.count("PIM: added event: [Lunch] [Cafe]"));
		assertEquals(1, Handset.count("Dialog: Event added to your calendar."));
		assertEquals(1, Handset.count("Dialog: This event is already in your calendar."));
	}

	@Test
	void aContactTargetIsSavedWithItsAddress() throws Exception {
		click("contact:Jane%20Doe/1 Main St/Springfield/IL/62701/5551234/jane@example.com", "");
		Handset.waitFor("PIM: added contact: [ Jane Doe ] [ 1 Main St Springfield IL 62701 ] [5551234] [jane@example.com]", 1);
		Handset.waitFor("Dialog: Contact added to your address book.", 1);
	}

	@Test
	void anAppTargetIsInvokedOnlyWhenAppWorldIsInstalled() throws Exception {
		// No popup is answered here. Without net_rim_bb_appworld in device.modules nothing is
		// invoked; with it, the registry prints the id, the action and the app number.
		click("app:42");
		assertEquals(0, Handset.count("Invoke: "));
		System.setProperty("device.modules", "net_rim_bb_appworld");
		click("app:42");
		System.clearProperty("device.modules");
		assertEquals(1, Handset.count("Invoke: net.rim.bb.appworld.Content open 42"));
	}

	@Test
	void theTargetComesFromTheHeaderElseTheSurlBodyElseTheLink() throws Exception {
		// The X-BBADS-SURL header wins over a <surl> body, the body is used when there is no
		// header, and with neither the clicked link itself is opened.
		new ScriptedServer().on("/header", 200, "<surl>rtsp://media.example/body</surl>", "X-BBADS-SURL", "rtsp://media.example/header")
				.on("/body", 200, "<surl>rtsp://media.example/body</surl>")
				.on("/none", 200, "no target");
		click("http://ads.example/header");
		click("http://ads.example/body");
		click("http://ads.example/none");
		Handset.waitFor("Browser: rtsp://media.example/header", 1);
		Handset.waitFor("Browser: rtsp://media.example/body", 1);
		Handset.waitFor("Browser: http://ads.example/none", 1);
	}

	@Test
	void withNoCoverageAClickShowsTheNoNetworkDialogAndItsInCallWordingAndCompletes() throws Exception {
		System.setProperty("device.coverage", "0");
		click("http://ads.example/x");
		Handset.waitFor("Dialog: No network coverage.", 1);
		// While a call is active, the no-coverage dialog uses different wording.
		System.setProperty("device.call.active", "true");
		click("http://ads.example/x");
		Handset.waitFor("Dialog: The network cannot be used during a phone call.", 1);
		System.clearProperty("device.call.active");
		// a link that needs no resolving still goes to the browser
		click("rtsp://media.example/clip.sdp");
		Handset.waitFor("Browser: rtsp://media.example/clip.sdp", 1);
		System.clearProperty("device.coverage");
	}
}
