/*
 * Handles one ad click on its own thread. Links starting with "http", which includes https, are
 * first resolved over the network; other links are dispatched as they are. The callback then runs
 * on this same thread after either path returns.
 */
package net.jalrinor.blackberry.api.advertising.app;

final class LinkLoaderThread extends Thread {
  private final AdClickHandler handler;
  private final String url;
  private final ClickCallback callback;

  LinkLoaderThread(AdClickHandler adClickHandler, String link, ClickCallback callback) {
    handler = adClickHandler;
    url   = link;
    this.callback  = callback;
  }

  public final void run() {
    if (url.startsWith("http")) {
      AdClickHandler.resolveAndHandle(handler, url);
    } else {
      AdClickHandler.dispatchAction(handler, url);
    }
    
    callback.onComplete();
  }
}
