/*
 * Runnable that invalidates the BannerFrame of the banner held by the given TransitionThread, so
 * the frame repaints.
 */
package net.jalrinor.blackberry.api.advertising.app;

final class InvalidateTask implements Runnable {
        private final TransitionThread thread;

        InvalidateTask(TransitionThread thread) {
                this.thread = thread;
        }

        public void run() {
                thread.banner.container.invalidate();
        }
}
