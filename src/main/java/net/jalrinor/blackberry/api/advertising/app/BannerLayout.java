/*
 * Gives the browser manager the full size but places it at (-1, -1) and reports an extent 2 pixels
 * smaller, hiding a one-pixel edge on each side.
 */
package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.ui.container.VerticalFieldManager;

final class BannerLayout extends VerticalFieldManager {
    private final BannerField banner;

    BannerLayout(BannerField banner) {
        this.banner = banner;
    }

    /**
     * @see net.rim.device.api.ui.Manager#sublayout(int, int)
     */
    public void sublayout(final int width, final int height) {
        layoutChild(banner.browserManager, width, height);
        setPositionChild(banner.browserManager, -1, -1);
        setExtent(width - 2, height - 2);
    }
}
