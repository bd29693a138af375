/*
 * Shows Banners on the shared Handset event loop and checks what they send and show, through the
 * lines that the ad server and the banner code print. Handset.start and the ad server run once for
 * the class. Before each test, useAdServer points device.relay back at that server, because a
 * ScriptedServer made in an earlier test repoints it at itself. Screens pushed by earlier tests
 * often stay on the stack, so the @Order values decide which banners lie below and which requests
 * each count sees.
 */
package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Ordered so that the tests with a scripted relay run before other banners are on the screens, and
 * the one that pops screens, which restarts the banners below, runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BannerTest {
	/**
	 * The posted form opens with &zone=N&, so the closing ampersand keeps zone 9 from also
	 * matching a zone such as 90.
	 */
	private static final String POSTED_9 = "Ad server: posted &zone=9&";
	private static final String POSTED_10 = "Ad server: posted &zone=10&";

	@BeforeAll
	static void start() throws Exception {
		// a TCP record in the service book, so the transport is WAP2
		System.setProperty("device.servicebook", "WPTCP,WAP2 trans,WAP2");
		Handset.start();
		// Only zones 7 and 8 get ads. The /ad post of any other zone is answered with 404, which
		// is enough for the tests that only count posts or check the frame.
		Handset.startAdServer("7=http://shop.example/", "8=http://shop.example/8");
	}

	@BeforeEach
	void useAdServer() {
		Handset.useAdServer();
	}

	private static MainScreen show(Banner... banners) {
		MainScreen screen = new MainScreen();
		for (Banner banner : banners) {
			screen.add(banner);
		}
		// The push runs through invokeAndWait, so the screen is on the stack when show returns.
		// show() with no banners pushes an empty screen, and pop(show()) uses it to cover and
		// uncover the screens below.
		Handset.onEventThread(() -> Handset.app.pushScreen(screen));
		return screen;
	}

	private static void pop(Screen screen) {
		Handset.onEventThread(() -> Handset.app.popScreen(screen));
	}

	@Test
	@Order(3)
	void displayedBannerPostsItsRequestShowsTheAnswerAndFiresViewTracking() throws Exception {
		Hashtable metadata = new Hashtable();
		metadata.put("Gender", "f");
		metadata.put("ZONE", "99");
		metadata.put("age", Integer.valueOf(30));
		// Metadata keys go out lowercased ("Gender" gives gender=f). The ZONE entry and the
		// Integer-valued age entry must not reach the form, as the asserts below require.
		Banner banner = new Banner(8, metadata);
		banner.setTestModeFlag(true);
		banner.setMetadata(metadata);
		show(banner);

		String request = Handset.waitFor("Ad server: posted &zone=8&", 1);
		// The udid is 40 hex digits, the SHA-1 form that DeviceIdentity gives, and test=1 comes
		// from setTestModeFlag.
		assertTrue(request.matches(".*&ua=BlackBerry9700%2f5\\.0\\.0\\.1036\\+Profile.*&udid=[0-9a-f]{40}&mcc=310&key=1"
				+ "&test=1&type=3&isolang=en&displang=English&envtype=java&libver=1\\.0\\.3\\.122.*"), request);
		assertTrue(request.contains("&gender=f"), request);
		assertFalse(request.contains("99") || request.contains("age="), request);
		// With device.display.width unset the banner is extra-extra-large, which the request gives
		// as 320 by 53.
		assertTrue(request.endsWith("&aw=0&size_y=53&size_x=320&transport=WAP2"), request);
		Handset.waitFor("Browser field: loaded http://ads.adserver.example/image/8.png (", 1);
		Handset.waitFor("Ad server: GET http://ads.adserver.example/view/8", 1);
	}

	@Test
	@Order(6)
	void aPopupKeepsTheBannerRefreshingAndAnyOtherScreenOrUndisplayStopsIt() throws Exception {
		MainScreen screen = show(new Banner(10, null));
		Handset.waitFor(POSTED_10, 1);
		Thread.sleep(500);
		int posts = Handset.count(POSTED_10);
		int stops = Handset.count("Thread exiting as screen is not active");

		PopupScreen popup = new PopupScreen(new VerticalFieldManager());
		Handset.onEventThread(() -> Handset.app.pushScreen(popup));
		pop(popup);
		Thread.sleep(1000);
		// A popup pushed and popped must neither stop the banner's thread nor trigger an extra
		// post within this second.
		assertEquals(posts, Handset.count(POSTED_10));
		assertEquals(stops, Handset.count("Thread exiting as screen is not active"));

		// Covering the banner with a full screen stops its thread, and uncovering it makes the
		// banner post again.
		pop(show());
		Handset.waitFor(POSTED_10, posts + 1);
		Handset.waitFor("Thread exiting as screen is not active", stops + 1);

		pop(screen);
		Handset.waitFor("Thread exiting as screen is not active", stops + 2);
	}

	@Test
	@Order(4)
	void aThirdBannerOnOneScreenDoesNotRefresh() throws Exception {
		int posts = Handset.count(POSTED_9);
		show(new Banner(9, null), new Banner(9, null), new Banner(9, null));
		// This print shows the third banner was registered, yet only two posts are expected to
		// arrive.
		Handset.waitFor("Banner Id is  - 3", 1);
		Handset.waitFor(POSTED_9, posts + 2);
		Thread.sleep(1500);
		assertEquals(posts + 2, Handset.count(POSTED_9));
	}

	@Test
	@Order(1)
	void anErrorStatusKeepsTheAdAndFiresNoTracking() throws Exception {
		// Answers are used in turn and the last one is kept. The first /ad call gets a 200 ad
		// tracked at /ok, and every later call gets a 500 tracked at /error.
		ScriptedServer server = new ScriptedServer()
				.on("/ad", 200, "<a href=\"http://shop.example/first\">first ad</a>", "X-View-Tracking-1", "http://t.example/ok")
				.on("/ad", 500, "failed", "X-View-Tracking-1", "http://t.example/error");
		MainScreen screen = show(new Banner(7, null));
		for (int i = 0; i < 100 && server.hits("/ok") == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, server.hits("/ok"));
		int errors = Handset.count("response code is: 500");
		pop(show());
		Handset.waitFor("response code is: 500", errors + 1);
		Thread.sleep(500);
		assertEquals(0, server.hits("/error"));
		// The menu still offers Open Link, so the banner kept the first ad after the error.
		Handset.onEventThread(() -> assertEquals("Open Link", screen.getMenu(0).getItem(0).toString()));
	}

	@Test
	@Order(2)
	void aFailedImageIsRetriedThenDropped() throws Exception {
		ScriptedServer server = new ScriptedServer().on("/ad", 200, "<img src=\"/missing.png\">");
		show(new Banner(7, null));
		for (int i = 0; i < 100 && server.hits("/missing.png") < 4; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		// The unscripted image path is answered 404 each time. After up to ten seconds of polling
		// and one more second, exactly four fetches must have been made, with none after the
		// fourth.
		assertEquals(4, server.hits("/missing.png"));
	}

	@Test
	@Order(5)
	void autoSizeFollowsTheDisplayWidthAndAnExplicitSizeSetsTheExtent() {
		System.setProperty("device.display.width", "240");
		assertEquals(Banner.MMA_SIZE_LARGE, new Banner(7, null).getMMASize());
		System.setProperty("device.display.width", "167");
		assertEquals(Banner.MMA_SIZE_SMALL, new Banner(7, null).getMMASize());
		System.clearProperty("device.display.width");
		assertEquals(Banner.MMA_SIZE_EXTRA_EXTRA_LARGE, new Banner(7, null).getMMASize());

		Banner banner = new Banner(7, null);
		banner.setMMASize(Banner.MMA_SIZE_MEDIUM);
		show(banner);
		Handset.onEventThread(() -> {
			// An explicit medium size lays the field out at 174 by 34. The size is read on the
			// event thread after the push has been handled.
			assertEquals(174, banner.getWidth());
			assertEquals(34, banner.getHeight());
		});
	}

	/** Reads the screenshot on the event thread, once the repaints queued so far are done. */
	private static int framePixel(File shot) {
		int[] rgb = new int[1];
		Handset.onEventThread(() -> {
			try {
				// Pixel (1,1) is where the test expects the frame. The alpha byte is masked off so
				// the value compares with a plain 0xRRGGBB colour.
				rgb[0] = ImageIO.read(shot).getRGB(1, 1) & 0xFFFFFF;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		return rgb[0];
	}

	@Test
	@Order(5)
	void theBorderColorAndTheFocusOverrideChangeWhatTheFramePaints() throws Exception {
		File shot = File.createTempFile("banner", ".png");
		System.setProperty("device.screenshot", shot.getPath());
		Banner banner = new Banner(11, null);
		banner.setBorderColor(0x00ff00);
		show(banner);
		assertEquals(0x00ff00, framePixel(shot));
		banner.setFocusOverrideFlag(true);
		// The repaint that this asks for is queued ahead of framePixel's own event-thread call. So
		// the file it reads shows the focus-override frame, white in place of the green border.
		Handset.onEventThread(() -> banner.invalidate());
		assertEquals(0xffffff, framePixel(shot));
		System.clearProperty("device.screenshot");
	}
}
