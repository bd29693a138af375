/*
 * Shows an ad banner: a non-editable browser content manager sits inside a BannerLayout, which
 * sits inside a BannerFrame. The frame paints the background, the focus border, the loading
 * overlay and the transition fill. As the RenderingApplication, this class answers size queries
 * with a fixed 320 by 53. It opens connections for requests with no referrer directly and hands
 * referred resources to the ResourceLoader when one is set and alive. URL request and redirect
 * events set the loading flag and pass the URL to AdClickHandler. onComplete, the ClickCallback
 * method, clears the flag, and each change of the flag repaints the frame.
 */
package net.jalrinor.blackberry.api.advertising.app;

import javax.microedition.io.HttpConnection;

import net.rim.device.api.browser.field.BrowserContent;
import net.rim.device.api.browser.field.BrowserContentManager;
import net.rim.device.api.browser.field.Event;
import net.rim.device.api.browser.field.RedirectEvent;
import net.rim.device.api.browser.field.RenderingApplication;
import net.rim.device.api.browser.field.RenderingOptions;
import net.rim.device.api.browser.field.RenderingSession;
import net.rim.device.api.browser.field.RequestedResource;
import net.rim.device.api.browser.field.UrlRequestedEvent;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.container.VerticalFieldManager;
import net.jalrinor.blackberry.api.advertising.app.util.AdHttp;

public final class BannerField extends VerticalFieldManager implements RenderingApplication, ClickCallback {
    BrowserContentManager browserManager = null;
    Bitmap backgroundBitmap = null;
    int borderColor;

    private String userAgent;
    boolean transitionEnabled = true;
    private AdClickHandler clickHandler = AdClickHandler.getInstance();
    /**
     * True from a handled URL event until onComplete. While it is set, further URL events are
     * dropped and BannerFrame draws the white overlay and spinner.
     */
    boolean loading = false;
    /**
     * Global alpha, out of 255, of the white overlay drawn while loading.
     */
    int overlayAlpha = 180;
    Bitmap spinnerBitmap = Bitmap.getBitmapResource("net_rim_progress.png");


    /**
     * Global alpha of the fill painted over the whole frame. TransitionThread lowers it by 3 per
     * tick and stops once it goes below zero, so 255 fades over 86 ticks.
     */
    int transitionStep = 0;

    /**
     * Color of the fill BannerFrame paints last, with transitionStep as its alpha.
     */
    int transitionColor = 0;

    /**
     * When set, BannerFrame collapses to zero size while the browser manager has zero width.
     */
    boolean hideWhenEmpty = false;
    boolean focusHighlightDisabled = false;

    /**
     * Background thread for resources requested by loaded content. While it is null or not alive,
     * such requests are dropped.
     */
    ResourceLoader loader = null;

    /**
     * The BannerFrame, invalidated whenever loading changes so the overlay appears or disappears.
     */
    VerticalFieldManager container;

    TransitionThread transitionThread;
    boolean transitioning = true;

    /**
     * Milliseconds TransitionThread sleeps per tick, so 86 ticks take about 3.9 seconds.
     */
    int transitionInterval = 45;


    public BannerField(Bitmap backgroundBitmap, int borderColor, String userAgent) {
        this.backgroundBitmap = backgroundBitmap;
        this.borderColor = borderColor;
        this.userAgent = userAgent;
        
        this.browserManager = new BrowserContentManager(0x0040000000000000L);
        this.browserManager.setEditable(false);
        
        RenderingSession session = this.browserManager.getRenderingSession();
        RenderingOptions renderingOptions = session.getRenderingOptions();

        // Sets the browser's rendering properties; one of them carries the user agent passed to
        // the constructor.
        renderingOptions.setProperty(4550690918222697397L, 2, false);
        renderingOptions.setProperty(4550690918222697397L, 0x18, this.userAgent);
        renderingOptions.setProperty(4550690918222697397L, 0x12, true);
        renderingOptions.setProperty(4550690918222697397L, 5, true);
        renderingOptions.setProperty(4550690918222697397L, 0x11, true);
        renderingOptions.setProperty(4550690918222697397L, 7, true);
        renderingOptions.setProperty(4550690918222697397L, 0x22, false);
        this.browserManager.setMargin(0, 0, 0, 0);
        this.browserManager.setPadding(0, 0, 0, 0);
        
        EventLogger.logEvent(957977401221134810L, "Rendering Options for Browser Field 1 set.".getBytes(), EventLogger.INFORMATION);

        // Nesting order is browser manager, then BannerLayout, then BannerFrame, then this field.
        // Both inner managers read this field's members when laying out and painting.
        BannerLayout layout = new BannerLayout(this);
        container = new BannerFrame(this, layout);
        
        layout.add(browserManager);
        container.add(layout);
        add(container);
        EventLogger.logEvent(957977401221134810L, "Banner initialized.".getBytes(), EventLogger.INFORMATION);
    }
    
    
	/**
     * Browser callback handler for invocation of a URL
     * 
     */
    private void onBrowserEvent(Event event)
    {
        // url stays null for other event types. It is still logged and, unless a load is underway,
        // passed to openLink.
        String url = null;
        if( event != null )
        {
            if( event instanceof UrlRequestedEvent )
            {
                url = ((UrlRequestedEvent)event).getURL();
                
            }
            else if( event instanceof RedirectEvent )
            {
                url = ((RedirectEvent)event).getLocation();
            }
            
            EventLogger.logEvent(957977401221134810L, ("URL event for " + url).getBytes(), EventLogger.INFORMATION);
            
            // Only the first event is acted on until onComplete clears loading; later ones are
            // logged and then ignored.
            if (loading)
            	return;
            loading = true;
            // Repaint so BannerFrame shows the overlay and spinner while the link is being opened.
            container.invalidate();
            this.clickHandler.openLink(url, this);
        }
    }
    
    /**
     * This method handles an event that has occurred
     */
    public Object eventOccurred( Event event )
    {
    	// Events with UID 10006 or 10010 go to onBrowserEvent, and all others are ignored. The
    	// method always returns null.
    	switch (event.getUID()) {
		case 10006:
			this.onBrowserEvent(event);
			break;
		case 10010:
			this.onBrowserEvent(event);
			break;
		default:
			break;
		}
    	
        return null;
    }
    
    /**
     * Fixed at 320 by 53, the same size BannerFrame.sublayout falls back to.
     */
    public int getAvailableHeight(BrowserContent browserContent) {
        return 53;
    }

    public int getAvailableWidth(BrowserContent browserContent) {
        return 320;
    }

    public String getHTTPCookie(String url) {
        return null;
    }

    public int getHistoryPosition(BrowserContent browserContent) {
        return 0;
    }

    public HttpConnection getResource(final RequestedResource resource,
                                      BrowserContent referrer) {
        // no connection for a missing or cache-only resource
        if ((resource == null) || (resource.isCacheOnly())) {
            return null;
        }

        String url = resource.getUrl();
        
        if (url == null) {
        	return null;
        }
        
        // A request with no referrer is opened on the calling thread and the connection is
        // returned. Referred requests are queued, answered later through resourceReady, and get
        // null here.
        if (referrer == null) {
            return AdHttp.openConnectionWithHeaders(resource.getUrl(), resource.getRequestHeaders(), null);	
        }
        else {
        	// resources of loaded content are fetched by the background loader
        	if (loader != null && loader.isAlive()) {
                // Each queued request starts with three retries.
                loader.enqueue(new ResourceRequest(loader, resource, referrer));
        	}
        }

        return null;

    }


    /**
     * Each runnable runs on a new thread of its own rather than on the caller's thread.
     */
    public void invokeRunnable(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

	/**
	 * Clears loading and repaints to remove the overlay; nothing happens when no load is underway.
	 */
	public void onComplete () {
		if (loading) {
			loading = false;
            container.invalidate();
        }
	}
}
