/*
 * Draws the frame around the banner, with the layout inset 3 pixels on every side. The background
 * bitmap is painted under the children. On top come a three-line focus border, a translucent white
 * loading overlay with a centered 24-pixel spinner, and finally a full-size fill whose alpha is
 * the banner's transitionStep. Layout falls back to 320 by 53 for zero or oversized bounds. It
 * collapses to nothing when hideWhenEmpty is set and the browser has no width.
 */
package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.VerticalFieldManager;

final class BannerFrame extends VerticalFieldManager {
	private final BannerField banner;
	private final VerticalFieldManager innerContainer;
	private boolean focused;

	BannerFrame(BannerField banner, VerticalFieldManager layout) {
		this.banner = banner;
		this.innerContainer = layout;
		focused = false;
	}

	/**
	 * @see net.rim.device.api.ui.Field#onFocus(int)
	 */
	protected void onFocus(int direction) {
		focused = true;
		this.invalidate();
		super.onFocus(direction);
	}

	/**
	 * @see net.rim.device.api.ui.Field#onUnfocus()
	 */
	protected void onUnfocus() {
		focused = false;
		this.invalidate();
		super.onUnfocus();
	}

	
	//* @see net.rim.device.api.ui.Field#paint(net.rim.device.api.ui.Graphics)
	public void paint(Graphics graphics) 
	{
		if (banner.backgroundBitmap != null) {
			if (banner.browserManager.getHeight() > 0) 
			{
				// Once the browser has a height, the background is cut to the browser's size;
				// before that, the bitmap's own size is used.
				graphics.drawBitmap(3, 3,
						banner.browserManager.getWidth(),
						banner.browserManager.getHeight(),
						banner.backgroundBitmap, 0, 0);	
			}
			else
			{
				graphics.drawBitmap(3, 3,
						banner.backgroundBitmap.getWidth(),
						banner.backgroundBitmap.getHeight(),
						banner.backgroundBitmap, 0, 0);
			}
		    
		}

		super.paint(graphics);

		if (focused && !banner.focusHighlightDisabled) {
			graphics.setColor(banner.borderColor);
			// Three nested one-pixel rectangles form a 3-pixel border around the browser area; for
			// a 320-wide browser they are 324, 322 and 320 wide.
			graphics.drawRect(0, 0, banner.browserManager.getWidth() + 4, banner.browserManager.getHeight() + 4);
			graphics.drawRect(1, 1, banner.browserManager.getWidth() + 2, banner.browserManager.getHeight() + 2);
			graphics.drawRect(2, 2, banner.browserManager.getWidth(), banner.browserManager.getHeight());
		}

		if (banner.loading) {
			graphics.setColor(0xFFFFFF);
			// The alpha is restored after the overlay so the spinner is drawn opaque.
			int previousAlpha = graphics.getGlobalAlpha();
			graphics.setGlobalAlpha(banner.overlayAlpha);
			graphics.fillRect(3, 3, getWidth() - 6,
					getHeight() - 6);
			graphics.setGlobalAlpha(previousAlpha);

			// Centers the 24 by 24 spinner; on a 326 by 59 frame it lands at (151, 17).
			graphics.drawBitmap(getWidth() / 2 - 12, getHeight() / 2 - 12, 24,
					24, banner.spinnerBitmap, 0, 0);

		}

		// Drawn last, over everything. With transitionStep at 0 the fill is fully transparent.
		graphics.setGlobalAlpha(banner.transitionStep);
		graphics.setColor(banner.transitionColor);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	public void sublayout(int width, int height) {
		// Zero or very large bounds, above 107374, are replaced by 320 by 53.
		if (width == 0 || height == 0 || height > 107374) {
			height = 53;
			width = 320;
		}

		super.sublayout(width, height);

		if (!banner.hideWhenEmpty) {
			// The layout gets the bounds minus the 3-pixel inset on each side, such as 314 by 47
			// for the default 320 by 53.
			layoutChild(innerContainer, width - 6, height - 6);
			setPositionChild(innerContainer, 3, 3);
		} else {
			layoutChild(innerContainer, width - 6, height - 6);
			setPositionChild(innerContainer, 3, 3);
			// The empty check runs only after the child is laid out, because the browser width is
			// known only then.
			if (banner.browserManager.getWidth() == 0) {
				setExtent(0, 0);
				return;
			}
		}

		setExtent(width, height);
	}

	public boolean isFocus() {
		return super.isFocus();
	}

	public void setFocus() {
		focused = true;
		super.setFocus();
	}
}
