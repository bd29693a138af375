/*
 * Background thread that fetches resources requested by browser content, one at a time in FIFO
 * order, from a queue shared with enqueue. Each request is opened with AdHttp and attached to its
 * resource. The referrer's resourceReady is called once a response code has been read. Failed
 * requests are requeued at the tail while retries remain. The thread waits on the queue while it
 * is empty, and after cancel it stops and discards whatever is still queued.
 */
package net.jalrinor.blackberry.api.advertising.app;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

import net.rim.device.api.browser.field.BrowserContent;
import net.rim.device.api.browser.field.RequestedResource;
import net.rim.device.api.system.EventLogger;
import net.jalrinor.blackberry.api.advertising.app.util.AdHttp;
import net.jalrinor.blackberry.api.advertising.app.util.RecordList;

public final class ResourceLoader extends Thread {
	RecordList queue;

	/**
	 * Cleared only by cancel, and checked at each loop turn and again before waiting.
	 */
	boolean running = false;

	public ResourceLoader() {
		super();

		queue = new RecordList();
		running = true;
	}

	public void cancel() {
		running = false;
		// Wakes the loader if it is waiting, so it sees that running is false and exits.
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	public void run() {
		while (running) {
			ResourceRequest rr = null;

			// The head is taken under the lock, but the fetch runs outside it, so enqueue never
			// blocks on network I/O.
			synchronized (queue) {
                if (!queue.isEmpty()) {
                        rr = (ResourceRequest) queue.elementAt(0);

                        queue.removeElementAt(0);

                }
			}

			if (rr != null) {
                RequestedResource resource = rr.resource;
                BrowserContent referrer = rr.referrer;

                if (referrer != null) {
	                HttpConnection conn = AdHttp.openConnectionWithHeaders(resource.getUrl(), resource.getRequestHeaders(), null);
	                boolean error = false;
	                if (conn == null) {
	                        error = true;
	                }
	                else
	                {
	                        resource.setHttpConnection(conn);
	                        try {
	                                // Reading the response code makes the request complete before
	                                // the referrer is told the resource is ready. An IOException
	                                // here counts as a failure.
	                                conn.getResponseCode();
	
	                                referrer.resourceReady(resource);
	                        } catch (IOException e) {
	                        		AdHttp.closeQuietly(conn);
	                        		error = true;
	                        }
	                }
	
	                // requeue a failed request while retries are left
	                if (error) {
	                        // Post-decrement means a request with 3 retries is tried at most four
	                        // times: it is requeued after failures with counts 3, 2 and 1, and
	                        // dropped at 0.
	                        if (rr.retriesLeft-- > 0) {
	                                enqueue(rr);
	                        }
	                }
                }
			}

			if (running) {
				synchronized (queue) {
					// Emptiness and running are checked under the same lock enqueue and cancel use
					// to notify, so neither a request added nor a cancel before this point is missed.
					if (running && queue.isEmpty()) {
						try {
							queue.wait();
						} catch (InterruptedException e) {
							EventLogger.logEvent(957977401221134810L, ("ERROR: " + e.getMessage()).getBytes(), EventLogger.ERROR);
						}
					}
				}
			}
		}

        // drop any requests still queued when the thread stops
        if (queue != null && !queue.isEmpty()) {
                queue.removeAllElements();
        }

        // exit the thread
        EventLogger.logEvent(957977401221134810L, "Thread exiting as screen is not active... ".getBytes(), EventLogger.INFORMATION);
	}

	void enqueue(final ResourceRequest resource) {
        if (resource == null)
                return;

        // lock the loader and the queue while adding
        synchronized (this) { 
			synchronized (queue) {
                        System.out.println("Adding resource: " + resource.resource.getUrl());
                        queue.addElement(resource);
                        // Wakes the loader if it is waiting on the queue.
                        queue.notify();
			}
        }
	}

}
