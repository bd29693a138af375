/*
 * Lays out a fixed-size banner ad and keeps it refreshed while it is on screen. onDisplay and
 * onExposed start an AdRefreshThread and the field's ResourceLoader, and onUndisplay and
 * onObscured stop them, with a per-screen counter that lets at most two banners per screen start a
 * refresh thread. Each refresh sends the bytes from buildRequestParams plus appendTransportParams
 * to the static adUrl, which is fetched from a lookup server. handleResponse collects tracking
 * headers, shows the content in the BannerField, restarts the transition and fires view tracking.
 * A class-wide enabled flag makes most methods return at once.
 */
package net.jalrinor.blackberry.api.advertising.app;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;

import net.rim.device.api.i18n.Locale;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.CodeModuleManager;
import net.rim.device.api.system.Display;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.util.StringUtilities;
import net.jalrinor.blackberry.api.advertising.app.strings.AdStrings;
import net.jalrinor.blackberry.api.advertising.app.web.Url;
import net.jalrinor.blackberry.api.advertising.app.util.DeviceIdentity;
import net.jalrinor.blackberry.api.advertising.app.util.AdHttp;
import net.jalrinor.blackberry.api.advertising.app.util.ConnectionSelector;

/**
 * A class extending HorizontalFieldManager which renders a banner ad.
 */
public final class Banner extends HorizontalFieldManager {

	/**
	 * Holds one of the MMA_SIZE constants and picks the pixel box used by sublayout and by the
	 * size_x/size_y request fields; the constructor resolves AUTO to a concrete size in enabled
	 * banners.
	 */
	private int mmaSize = 0;

	/**
	 * Maps each Screen object to the number of banners that have counted themselves on it through
	 * incrementScreenCount; shared by all banners.
	 */
	private static final Hashtable screenBannerCounts = new Hashtable();
	/**
	 * Endpoint for ad requests, shared by all banners and written by AdUrlFetchThread; while it is
	 * null, refresh threads start another lookup before sending.
	 */
	static String adUrl = null;
	private static String libVersion;
	private static boolean testMode = false;
	/**
	 * The most recent lookup thread; refresh threads join it before deciding whether another
	 * lookup is needed.
	 */
	static Thread initThread = null;
	/**
	 * When false, the constructor adds only the placeholder and leaves bannerField null, and the
	 * setters and display callbacks return without touching it.
	 */
	private static boolean enabled = true;

	private int zoneId;
	private byte[] requestBytes = null;
	private String userAgent = null;
	private Hashtable metadata = null;
	/**
	 * Milliseconds between refreshes, at least 60000 after construction; AdRefreshThread waits
	 * this long between passes.
	 */
	int refreshInterval;
	/**
	 * Set by startRefresh and cleared by stopRefresh; AdRefreshThread keeps looping only while it
	 * is true.
	 */
	boolean active = false;
	private static final int mcc;
	private static String isoLanguage;
	private static String displayLanguage;
	private Bitmap placeholderBitmap = null;
	private int borderColor;
	BannerField bannerField;
	private AdRefreshThread refreshThread;
	private HttpConnection connection;
	private Vector viewTrackingUrls;
	private Vector clickTrackingUrls;
	private boolean hasPlaceholder;

	public final static int MMA_SIZE_AUTO = 0;
	public final static int MMA_SIZE_SMALL = 1;
	public final static int MMA_SIZE_MEDIUM = 2;
	public final static int MMA_SIZE_LARGE = 3;
	public final static int MMA_SIZE_EXTRA_LARGE = 4;
	public final static int MMA_SIZE_EXTRA_EXTRA_LARGE = 5;

	static {
		// mcc, both languages and the library version are read once when the class loads and go
		// into every request built afterwards.
		mcc = ResourceRequest.getCountryCode();
		isoLanguage = Locale.getDefaultForSystem().getLanguage();
		displayLanguage = Locale.getDefaultForSystem().getDisplayLanguage();

		libVersion = "1.0.3.122";

		// The ad URL lookup starts at class load, so it runs alongside banner construction instead
		// of delaying the first refresh.
		startInitThread();
	}

	private static void startInitThread() {
		initThread = new AdUrlFetchThread();
		initThread.start();
	}
	 
	/**
	 * Specify the metadata that should be passed with the request to the ad server.
	 * 
	 * @param metadata
	 */
	public final void setMetadata(final Hashtable metadata) {
		this.metadata = metadata;
		// Rebuilding the bytes and handing them to a running refresh thread makes new metadata
		// apply from its next request without a restart.
		this.requestBytes = buildRequestParams();
		if (this.refreshThread != null) {
			this.refreshThread.requestBytes = this.requestBytes;
		}
	}

	/**
	 * Sets the banner size; MMA_SIZE_AUTO picks a size from the display width.
	 * 
	 * @param size - one of the MMA_SIZE constants.
	 */
	public final void setMMASize(int size) {
		if (!enabled) {
			return;
		}

		// AUTO picks the largest size whose width fits the display. For example, a 240-pixel
		// display gives 240-320<0 and 240-300<0 but 240-216>=0, so MMA_SIZE_LARGE (216x36).
		if (size == MMA_SIZE_AUTO) {
			int dw = Display.getWidth();
			if ((dw - 320) >= 0) {
				size = MMA_SIZE_EXTRA_EXTRA_LARGE;
				EventLogger.logEvent(957977401221134810L, "Auto->XXL".getBytes(),EventLogger.INFORMATION);
			} else if ((dw - 300) >= 0) {
				size = MMA_SIZE_EXTRA_LARGE;
				EventLogger.logEvent(957977401221134810L, "Auto->XL".getBytes(),EventLogger.INFORMATION);
			} else if ((dw - 216) >= 0) {
				size = MMA_SIZE_LARGE;
				EventLogger.logEvent(957977401221134810L, "Auto->L".getBytes(),EventLogger.INFORMATION);
				
			} else if ((dw - 168) >= 0) {
				size = MMA_SIZE_MEDIUM;
				EventLogger.logEvent(957977401221134810L, "Auto->M".getBytes(),EventLogger.INFORMATION);
			} else {
				size = MMA_SIZE_SMALL;
				EventLogger.logEvent(957977401221134810L, "Auto->S".getBytes(),EventLogger.INFORMATION);
			}
			
			mmaSize = size;
			// Both branches put the placeholder back as the field's background, so any size change
			// shows it again.
			if (this.hasPlaceholder) {
				this.bannerField.backgroundBitmap = this.placeholderBitmap;
			}
			
		} else {
			mmaSize = size;
			if (this.hasPlaceholder) {
				this.bannerField.backgroundBitmap = this.placeholderBitmap;
			}
		}

	}
	public final int getMMASize() {
		return mmaSize;
	}
	/**
	 * Set the border color of the banner by this variable. The color value is represented by an
	 * integer. The usual color codes in their respective hexadecimal mode can be used.
	 * 
	 * @param bannerBorder border color value, for example RGB.BLACK
	 */
	public final void setBorderColor(final int bannerBorder) {
		if (!enabled) {
			return;
		}

		this.borderColor = bannerBorder;
		this.bannerField.borderColor = bannerBorder;
	}

	/**
	 * Set whether banner is used for transition effects.
	 * @param bannerTransitionFlag transition effect check.
	 */
	public final void enableBannerTransition(final boolean bannerTransitionFlag) {
		if (!enabled) {
			return;
		}
		this.bannerField.transitionEnabled = bannerTransitionFlag;
	}
	public final void setBannerTransitionColor(final int bannerTransitionColor) {
		if (!enabled) {
			return;
		}
		this.bannerField.transitionColor = bannerTransitionColor;
	}
	
	/**
	 * Create a new Banner manager (Without Refresh Interval)
	 * 
	 * @param zoneId
	 * @param metadata
	 */
	public Banner(final int zoneId, final Hashtable metadata) {
		// Delegates with a 60000 ms interval and no placeholder.
		this(zoneId, metadata, 60000, null);

	}
	/**
	 * Creates a banner with a refresh interval and an optional placeholder image.
	 * 
	 * @param zoneId   - The zone that this ad will be requested from.
	 * @param metadata
	 *            - Extra metadata to be passed to the ad server.
	 * @param refreshTime - How often the ad will be requested
	 * @param placeholder - (optional) - to be placed until load an advertisement.
	 */
	public Banner(final int zoneId,
			final Hashtable metadata, final int refreshTime, final Bitmap placeholder) {

		super();

		Bitmap.getBitmapResource("net_rim_progress.png");
		borderColor = 255;
		refreshThread = null;
		connection = null;
		viewTrackingUrls = null;
		clickTrackingUrls = null;
		bannerField = null;
		hasPlaceholder = false;

		// A disabled banner shows only the placeholder, if one was given, and creates no field,
		// thread or log registration.
		if (!enabled) {
			if (placeholder != null) {
				this.add(new BitmapField(placeholder));
			}
			return;
		}

		this.refreshInterval = refreshTime;
		//default refresh time is 1 minute
		if( refreshInterval < 60000){
			refreshInterval = 60000;
		}
		
		// Every log call in this class uses this same GUID; the registered name carries the zone,
		// and INFORMATION is set as the minimum level.
		EventLogger.register(957977401221134810L, "Banner-" + Integer.toString(zoneId),
				EventLogger.VIEWER_STRING);
		EventLogger.setMinimumLevel(EventLogger.INFORMATION);

		this.zoneId = zoneId;
		this.metadata = metadata;

		if (placeholder != null) {
			this.placeholderBitmap = placeholder;
			this.hasPlaceholder = true;
		}
		
				
		// Initializes the device-identity singleton before its user agent is read.
		DeviceIdentity.getInstance();
		this.userAgent = DeviceIdentity.getUserAgent();

		// placeholderBitmap is still null here when no placeholder was passed.
		this.bannerField = new BannerField(this.placeholderBitmap, borderColor, userAgent);
		
		// bannerField must exist before setMMASize, which writes the placeholder into
		// bannerField.backgroundBitmap.
		add(this.bannerField);
		
		//Set MMA Size bydefault
		setMMASize(MMA_SIZE_AUTO);
		EventLogger.logEvent(957977401221134810L,
				"Banner initialized.".getBytes(), EventLogger.INFORMATION);
	}

	/**
	 * Sets whether ads are requested in test mode.
	 */
	public final void setTestModeFlag(final boolean testModeFlag) {
		// Static, so it applies to every banner. It is read only when request bytes are built, so
		// a banner already refreshing keeps its old value until setMetadata or a new startRefresh
		// rebuilds them.
		testMode = testModeFlag;
	}

	public final boolean getTestModeFlag() {
		return testMode;
	}

	/**
	 * Override default focus highlighting
	 */
	public final void setFocusOverrideFlag(final boolean overrideFocusFlag) {
		if (!enabled) {
			return;
		}

		this.bannerField.focusHighlightDisabled = overrideFocusFlag;
	}

	public final boolean getFocusOverrideFlag() {
		if (!enabled) {
			return false;
		}

		return this.bannerField.focusHighlightDisabled;
	}

	/**
	 * Sets whether the banner starts with a minimal extent.
	 */
	public final void setMinimalExtentIntially(final boolean minimalFlag) {
		if (!enabled) {
			return;
		}

		this.bannerField.hideWhenEmpty = minimalFlag;
	}
	
	/**
	 * Builds the query bytes, each pair starting with '&', e.g. zone 12 gives "&zone=12&ua=...".
	 * The fixed fields come first. The metadata pass skips any key matching a reserved name
	 * case-insensitively, so callers cannot override those fields. Only String keys with String
	 * values are sent, lower-cased and URL-encoded.
	 */
	private byte[] buildRequestParams() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			/* Minimum parameters to be sent */
			baos.write("&zone=".getBytes());
			baos.write(Integer.toString(this.zoneId).getBytes());

			baos.write("&ua=".getBytes());
			baos.write(Url.encode(AdConstants.userAgent).getBytes());

			baos.write("&udid=".getBytes());
			baos.write(("" + AdConstants.hashedDeviceId).getBytes());

			baos.write("&mcc=".getBytes());
			baos.write(("" + mcc).getBytes());

			baos.write("&key=".getBytes());
			baos.write("1".getBytes());

			if (testMode) {
				baos.write("&test=".getBytes());
				baos.write("1".getBytes());
			}

			baos.write("&type=".getBytes());
			baos.write("3".getBytes());

			baos.write("&isolang=".getBytes());
			// String concatenation writes the text "null" if the language is null.
			baos.write(("" + isoLanguage).getBytes());

			baos.write("&displang=".getBytes());
			baos.write(("" + displayLanguage).getBytes());

			baos.write("&envtype=java".getBytes());

			// Lib Version
			baos.write("&libver=".getBytes());
			baos.write(("" + libVersion).getBytes());

			if (this.metadata != null) {
				// Write customer metadata other than the reserved fields
				Object key;
				String lowerCaseKey;
				final Enumeration e = this.metadata.keys();
				while (e.hasMoreElements()) {
					key = e.nextElement();
					if (key instanceof String) {
						lowerCaseKey = ((String) key).toLowerCase();
						if (!("zone".equals(lowerCaseKey)
								|| "ua".equals(lowerCaseKey)
								|| "uip".equals(lowerCaseKey)
								|| "udid".equals(lowerCaseKey)
								|| "purid".equals(lowerCaseKey)
								|| "key".equals(lowerCaseKey)
								|| "mcc".equals(lowerCaseKey)
								|| "test".equals(lowerCaseKey)
								|| "isolang".equals(lowerCaseKey)
								|| "displang".equals(lowerCaseKey)
								|| "envtype".equals(lowerCaseKey)
								|| "libver".equals(lowerCaseKey)
								|| "type".equals(lowerCaseKey))) {
							final Object value = this.metadata
									.get(key);
							if (value instanceof String) {
								baos.write("&".getBytes());
								baos.write(Url.encode(lowerCaseKey).getBytes());
								baos.write("=".getBytes());
								baos.write(Url.encode((String) value).getBytes());
							}

						}
					}
				}
			}
		} catch (final IOException ioe) {
			EventLogger.logEvent(957977401221134810L,
					(ioe.getMessage()).getBytes(), EventLogger.ERROR);
		}
		// update the request var in the ad thread
		if (this.refreshThread != null) {
			this.refreshThread.requestBytes = baos.toByteArray();
		}

		return baos.toByteArray();
	}

	/**
	 * Called by the refresh thread before each request, so the aw flag, size and transport reflect
	 * the state at send time; it appends them to a copy of the given bytes. If a write fails, the
	 * original bytes are returned unchanged.
	 */
	byte[] appendTransportParams(final byte[] requestBytes) {

		final int W_IMAGE = 320;
		final int H_IMAGE = 53;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			baos.write(requestBytes);
			baos.write("&aw=".getBytes());

			boolean appWorldInstalled;
			appWorldInstalled = CodeModuleManager
					.getModuleHandle("net_rim_bb_appworld") != 0;
			baos.write(("" + (appWorldInstalled ? 1 : 0)).getBytes());
			
			// Size fields are left out while the size is still AUTO. For example, MMA_SIZE_MEDIUM
			// appends "&size_y=28&size_x=168", height first.
			if(mmaSize != MMA_SIZE_AUTO) {

				int sizeH = H_IMAGE;
				int sizeW = W_IMAGE;
				switch(mmaSize) {
				case MMA_SIZE_SMALL: sizeW = 120; sizeH = 20; break;
				case MMA_SIZE_MEDIUM: sizeW = 168; sizeH = 28; break;
				case MMA_SIZE_LARGE: sizeW = 216; sizeH = 36; break;
				case MMA_SIZE_EXTRA_LARGE: sizeW = 300; sizeH = 50; break;
				case MMA_SIZE_EXTRA_EXTRA_LARGE: sizeW = W_IMAGE; sizeH = H_IMAGE; break;
				}
				baos.write(("&size_y=" + sizeH).getBytes());
				baos.write(("&size_x=" + sizeW).getBytes());
			}
			// Map the connection parameters to a transport name
			final String connectionParams = ConnectionSelector.getInstance()
					.getConnectionParams();
			String transport;
			// Only these suffixes map to a name; the TCP record's is matched as a prefix, since it
			// ends in the record's uid. Any other value, or null, sends an empty transport.
			if (connectionParams != null) {
				if (connectionParams.equalsIgnoreCase(";deviceside=false")) {
					transport = "BES";
				} else if (connectionParams.equalsIgnoreCase(";deviceside=false;ConnectionType=mds-public")) {
					transport = "BIS";
				} else if (connectionParams.equalsIgnoreCase(";deviceside=true;interface=wifi")) {
					transport = "WIFI";
				} else if (StringUtilities.startsWithIgnoreCase(connectionParams, ";deviceside=true;ConnectionUID=")) {
					transport = "WAP2";
				} else if (connectionParams.equalsIgnoreCase(";deviceside=true")) {
					transport = "TCP";
				} else {
					transport = "";
				}
			} else {
				transport = "";
			}
			baos.write(("&transport=" + transport).getBytes());
			return baos.toByteArray();
		} catch (final IOException ioe) {
			EventLogger.logEvent(957977401221134810L,
					("" + ioe.getMessage()).getBytes(), EventLogger.ERROR);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return requestBytes;
	}

	/*
	 * Hits all the view tracking URLs.
	 */
	private void fireViewTracking() {
		// Fires each stored view-tracking URL in list order, skipping null or empty entries.
		if (this.viewTrackingUrls == null || this.viewTrackingUrls.isEmpty()) {
			return;
		}
		for (int i = 0; i < viewTrackingUrls.size(); i++) {
			final String viewTrackingUrl = (String) this.viewTrackingUrls
					.elementAt(i);
			if (viewTrackingUrl == null || viewTrackingUrl.length() <= 0) {
				continue;
			}

			HttpConnection viewConn = null;
			try {
				viewConn = AdHttp.openConnection(viewTrackingUrl);
				// A null connection ends the whole loop, so later URLs in the list are not fired
				// this round.
				if (viewConn == null) {
					return;
				}

				// request is fired by getting the response code.
				viewConn.getResponseCode();
			} catch (final IOException ioe) {
				ioe.printStackTrace();
			} finally {
				// Closed in every path, including failures, so each tracking hit releases its
				// connection.
				AdHttp.closeQuietly(viewConn);
			}
		}
	}

	/**
	 * Runs on the refresh thread. It closes the connection kept from the previous ad, then stores
	 * the new one in connection so the next call can close it.
	 */
	final void handleResponse(final HttpConnection response) {

		if (this.connection != null) {
			try {
				this.connection.close();
				this.connection = null;
			} catch (final IOException ioe) {
				EventLogger.logEvent(957977401221134810L,
						("" + ioe.getMessage()).getBytes(), EventLogger.ERROR);
			}
		}
		// On a null response the previous tracking lists and content are kept and no view tracking
		// fires.
		if (response == null) {
			return;
		}
		this.connection = response;
		// Fresh vectors so tracking URLs never carry over from an earlier ad.
		this.viewTrackingUrls = new Vector();
		this.clickTrackingUrls = new Vector();
		int i = 0;
		String key = null;
		try {
			// Header keys are walked by index until getHeaderFieldKey returns null. Any key
			// starting with a tracking prefix, ignoring case, adds its value, so every matching
			// header contributes a URL.
			while ((key = response.getHeaderFieldKey(i)) != null) {
				if (StringUtilities.startsWithIgnoreCase(key, "X-View-Tracking")) {
					viewTrackingUrls.addElement(response.getHeaderField(i));
				} else if (StringUtilities.startsWithIgnoreCase(key,
						"X-Click-Tracking")) {
					clickTrackingUrls.addElement(response.getHeaderField(i));
				}
				i++;
			}

			try {
				final int responseCode = response.getResponseCode();
				// A 4xx or 5xx status is logged and returns here, before the content is shown and
				// before view tracking fires.
				if (responseCode >= 400 && responseCode < 600) {
					EventLogger
							.logEvent(
									957977401221134810L,
									(("response code is: " + responseCode)
											+ " - url is: " + response.getURL())
											.getBytes(),
									EventLogger.ERROR);
					return;
				}
			} catch (final IOException noResponseCode) {
				// Missing response code is not treated as an error.
			}
			
			EventLogger.logEvent(957977401221134810L,
					("Displaying contents of URL"
					).getBytes(),
					EventLogger.INFORMATION);
			// Show the new ad and restart the transition effect if enabled.
			final BannerField field = this.bannerField;
			field.browserManager.setContent(response, field, null);
			// Any running transition is cancelled and a new TransitionThread is always created,
			// starting at step 150.
			if (field.transitionEnabled) {
				if (field.transitionThread != null) {
					field.transitionThread.cancel();
					field.transitionThread = null;
				}
				field.transitioning = true;
				field.transitionStep = 150;
				if (field.transitionThread == null) {
					field.transitionThread = new TransitionThread(field);
				}
				if (!field.transitionThread.isAlive()) {
					field.transitionThread.start();
				}
			}
		} catch (IOException e) {
			// An IOException while reading headers or setting content is logged and still falls
			// through to view tracking.
			EventLogger.logEvent(957977401221134810L, ("" + e.getMessage()).getBytes(), EventLogger.ERROR);
		}
		fireViewTracking();

	}

	
	/**
	 * Runs the banner's open menu item when the ENTER key is pressed
	 */
    public final boolean keyChar(final char key, final int status,
            final int time) {

		// ENTER runs the first item on the screen's menu whose label matches either of two
		// AdStrings entries, ignoring case, and consumes the key. Other keys, or no match, go to
		// the default handling.
		if (key == '\n') {

			final Screen activeScreen = this.getScreen();
			final Menu menu = activeScreen.getMenu(0);
			final int menuSize = menu.getSize();
			for (int i = 0; i < menuSize; i++) {
				final MenuItem menuItem = menu.getItem(i);
				final String menuItemName = menuItem.toString();
				if (menuItemName.equalsIgnoreCase(AdStrings
						.getString(12))
						|| menuItemName
								.equalsIgnoreCase(AdStrings
										.getString(13))) {
					menuItem.run();
					return true;
				}
			}
		}
		return super.keyChar(key, status, time);
	}

    /**
     * Runs the same menu search as keyChar on every click, falling back to default handling when
     * no item matches.
     */
    protected final boolean navigationClick(final int status, final int time) {
		final Screen activeScreen = this.getScreen();
		final Menu menu = activeScreen.getMenu(0);
		final int menuSize = menu.getSize();
		for (int i = 0; i < menuSize; i++) {
			final MenuItem menuItem = menu.getItem(i);
			final String menuItemName = menuItem.toString();
			if (menuItemName.equalsIgnoreCase(AdStrings
					.getString(12))
					|| menuItemName
							.equalsIgnoreCase(AdStrings
									.getString(13))) {
				menuItem.run();
				return true;
			}
		}

		return super.navigationClick(status, time);
	}
	
	/**
	 * Ignores the offered width and height and lays out to the size box plus 6 pixels, e.g.
	 * MMA_SIZE_LARGE gives 222x42. AUTO or an unknown size falls back to 320x53, giving 326x59.
	 */
	protected final void sublayout(int width, int height) {
		if (!enabled) {
			return;
		}
		
		int sizeH = 53;
		int sizeW = 320;
		switch(mmaSize) {
		case MMA_SIZE_SMALL: sizeW = 120; sizeH = 20; break;
		case MMA_SIZE_MEDIUM: sizeW = 168; sizeH = 28; break;
		case MMA_SIZE_LARGE: sizeW = 216; sizeH = 36; break;
		case MMA_SIZE_EXTRA_LARGE: sizeW = 300; sizeH = 50; break;
		case MMA_SIZE_EXTRA_EXTRA_LARGE: sizeW = 320; sizeH = 53; break;
		}

		// Adds 6 pixels of padding around the banner.
		sizeW += 6;
		sizeH += 6;
		super.sublayout(sizeW, sizeH);
	}
	
	protected final void onUndisplay() {
		stopRefresh();
		super.onUndisplay();
	}

	protected final void onObscured() {
		final Screen currentScreen = UiApplication.getUiApplication().getActiveScreen();
		
		
		// Refresh keeps running when the covering screen is a popup; any other screen stops it.
		if (!(currentScreen instanceof PopupScreen)) {
			stopRefresh();
		}

		super.onObscured();
	}

	protected final void onExposed() {
		
		// Runs on every exposure; startRefresh creates a thread only when none is alive.
		startRefresh();

		super.onExposed();
	}

	protected final void onDisplay() {
		startRefresh();
		super.onDisplay();
	}

	private void startRefresh() {
		if (!enabled) {
			return;
		}

		if (!this.active) {
			this.active = true;
		}

		// A thread starts only when none is alive and this banner counts as at most the second on
		// its screen. For example, a third banner gets id 3 and returns, though active is already
		// true.
		if (this.refreshThread == null || !this.refreshThread.isAlive()) {
			int id = this.incrementScreenCount();
			EventLogger.logEvent(957977401221134810L,
					("Banner Id is  - " + id).getBytes(), EventLogger.INFORMATION);
			if (id > 2) {
				// at most two banners refresh per screen
				return;
			}

			// Rebuilt here so testMode and metadata changes made since the last start are
			// included.
			this.requestBytes = this.buildRequestParams();
			this.refreshThread = new AdRefreshThread(this,
					this.requestBytes);
			this.refreshThread.start();
		}

		// The field's loader is replaced if it has died, otherwise only marked running again.
		if (this.bannerField.loader == null || !this.bannerField.loader.isAlive()) {
			this.bannerField.loader = new ResourceLoader();
			this.bannerField.loader.start();
		} else {
			this.bannerField.loader.running = true;
		}

	}

	private void stopRefresh() {
		if (!enabled) {
			return;
		}

		// active is cleared before the notify so the woken thread sees it and leaves its loop.
		this.active = false;
		this.decrementScreenCount();
		if (this.refreshThread != null && this.refreshThread.isAlive()) {
			synchronized (this.refreshThread) {
				this.refreshThread.notifyAll();

			}
			// Dropping the reference lets the next startRefresh create a new thread even if the
			// old one is still finishing a request.
			this.refreshThread = null;
		}

		if (this.bannerField.loader != null && this.bannerField.loader.isAlive()) {
			this.bannerField.loader.cancel();
			this.bannerField.loader = null;
		}

	}

	/**
	 * Returns this banner's 1-based position among banners counted on its screen: a screen with no
	 * entry gives 1, and one already at 1 gives 2.
	 */
	private synchronized int incrementScreenCount() {
		Screen screen = this.bannerField.getScreen();

		Integer count = (Integer) screenBannerCounts.get(screen);
		int iCount = 0;
		if (count == null) {
			iCount += 1;
		} else {
			iCount = count.intValue() + 1;
		}

		screenBannerCounts.put(screen, new Integer(iCount));
		return iCount;
	}

	
	private synchronized void decrementScreenCount() {
		Screen screen = this.bannerField.getScreen();

		Integer count = (Integer) screenBannerCounts.get(screen);
		int iCount = 0;
		// Counts above 1 drop by one; 1, 0 or a missing entry are all stored as 0, so the count
		// never goes negative.
		if (count != null && count.intValue() > 1) {
			iCount = count.intValue() - 1;
			EventLogger.logEvent(957977401221134810L,
					("Banner in reduce !!!!!!!!!!! - " + iCount).getBytes(),
					EventLogger.INFORMATION);
			screenBannerCounts.put(screen, new Integer(iCount));
		} else {
			screenBannerCounts.put(screen, new Integer(iCount));
		}
	}

	/*
	 * Fetches the adUrl from the lookup server.
	 */
	static String fetchAdUrl() {

		// Runs on AdUrlFetchThread. It returns null when there are no connection params, on a
		// non-200 status, when the length is unknown (-1) or zero, or on any error. Otherwise it
		// returns the whole body, trimmed. The connection params are appended to the lookup URL so
		// the request goes over the selected transport.
		String adUrl = null;
		HttpsConnection httpConnection = null;
		DataInputStream in = null;
		try {
			String netSettings = ConnectionSelector.getInstance()
					.getConnectionParams();
			if (netSettings == null) {
				EventLogger.logEvent(957977401221134810L,
						"No network coverage".getBytes(),
						EventLogger.ERROR);
				return null;
			}

			httpConnection = (HttpsConnection) Connector
					.open(new StringBuffer().append(
							"https://www.adlookup.example/app_includes/asdk/adsLookup.txt")
							.append(netSettings).toString());
			if (httpConnection.getResponseCode() == HttpConnection.HTTP_OK) {
				in = httpConnection.openDataInputStream();
				int len = (int) httpConnection.getLength();
				if (len > 0) {
					byte[] b = new byte[len];
					in.readFully(b);
					// new String(b) uses the default encoding; trim strips surrounding whitespace
					// such as a trailing newline.
					adUrl = (new String(b)).trim();
				}
			}
		} catch (Throwable e) {
			adUrl = null;
			EventLogger.logEvent(957977401221134810L,
					("Error while getting ad url from lookup server" + e.getMessage()).getBytes(),
					EventLogger.ERROR);
			
		} finally {
			// Both are closed on every path, including the early no-network return, because
			// finally runs after that return.
			AdHttp.closeQuietly(in);
			AdHttp.closeQuietly(httpConnection);
		}
		return adUrl;
	}


}
