package net.jalrinor.blackberry.api.advertising.app;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import net.rim.device.api.ui.UiApplication;

/**
 * Runs the stand-in handset's event loop for a test class, types keys on its standard input, and
 * records what is printed.
 */
final class Handset {
	private static final StringBuffer output = new StringBuffer();
	private static PipedOutputStream keys;
	static UiApplication app;
	private static String adServerRelay;

	static synchronized void start() throws IOException {
		if (app != null) {
			return;
		}
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				output.append((char) b);
			}
		}, true));
		PipedInputStream in = new PipedInputStream();
		keys = new PipedOutputStream(in);
		System.setIn(in);
		app = new UiApplication() {
		};
		Thread events = new Thread(() -> app.enterEventDispatcher());
		events.setDaemon(true);
		events.start();
	}

	/** Starts the stand-in ad server in-process; useAdServer points the handset's relay at it. */
	static void startAdServer(String... zones) throws IOException {
		String[] args = new String[zones.length + 1];
		args[0] = Integer.toString(freePort());
		System.arraycopy(zones, 0, args, 1, zones.length);
		adserver.AdServer.main(args);
		adServerRelay = "127.0.0.1:" + args[0];
		useAdServer();
	}

	static void useAdServer() {
		System.setProperty("device.relay", adServerRelay);
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void type(String line) throws IOException {
		keys.write((line + "\n").getBytes());
		keys.flush();
	}

	static int count(String text) {
		int n = 0;
		for (int at = output.indexOf(text); at >= 0; at = output.indexOf(text, at + 1)) {
			n++;
		}
		return n;
	}

	/** Waits until the text has been printed n times, and returns the line of its n-th print. */
	static String waitFor(String text, int n) throws InterruptedException {
		for (int i = 0; i < 200 && count(text) < n; i++) {
			Thread.sleep(100);
		}
		if (count(text) < n) {
			fail("not printed " + n + " times: " + text);
		}
		int at = -1;
		for (int i = 0; i < n; i++) {
			at = output.indexOf(text, at + 1);
		}
		int end = output.indexOf("\n", at);
		return output.substring(output.lastIndexOf("\n", at) + 1, end < 0 ? output.length() : end);
	}

	/** Runs the code on the event thread, and fails the test with what it throws there. */
	static void onEventThread(Runnable runnable) {
		Throwable[] thrown = new Throwable[1];
		app.invokeAndWait(() -> {
			try {
				runnable.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] != null) {
			fail(thrown[0]);
		}
	}
}
