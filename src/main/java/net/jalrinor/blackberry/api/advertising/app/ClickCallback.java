package net.jalrinor.blackberry.api.advertising.app;

/**
 * Callback notified when handling of an ad click has finished.
 */
public interface ClickCallback {
  /**
   * Called once the ad click handler is complete.
   */
  public void onComplete();
}
