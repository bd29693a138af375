// Stand-in for the handset's API, not that product: the app object and its event thread.
package net.rim.device.api.system;

import java.util.Vector;

public class Application {
	private static Application application;
	private final Vector queue = new Vector();
	private Thread eventThread;

	protected Application() {
		application = this;
	}

	public static Application getApplication() {
		return application;
	}

	public void invokeLater(Runnable runnable) {
		synchronized (queue) {
			queue.addElement(runnable);
			queue.notifyAll();
		}
	}

	/**
	 * Runs at once on the event thread; from any other thread it queues and waits.
	 */
	public void invokeAndWait(final Runnable runnable) {
		if (Thread.currentThread() == eventThread) {
			runnable.run();
			return;
		}
		final boolean[] done = new boolean[1];
		invokeLater(new Runnable() {
			public void run() {
				try {
					runnable.run();
				} finally {
					synchronized (done) {
						done[0] = true;
						done.notifyAll();
					}
				}
			}
		});
		synchronized (done) {
			while (!done[0]) {
				try {
					done.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * Makes the calling thread the event thread and runs queued work for good.
	 */
	public void enterEventDispatcher() {
		eventThread = Thread.currentThread();
		for (;;) {
			dispatchEvent();
		}
	}

	/**
	 * Runs the next queued runnable, waiting for one.
	 */
	protected void dispatchEvent() {
		Runnable next;
		synchronized (queue) {
			while (queue.isEmpty()) {
				try {
					queue.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			next = (Runnable) queue.elementAt(0);
			queue.removeElementAt(0);
		}
		try {
			next.run();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
