/*
 * Gives static access to localized strings from one resource bundle, looked up by integer key;
 * getFormattedString fills the looked-up pattern's placeholders from the replace array through
 * MessageFormat.
 */
package net.jalrinor.blackberry.api.advertising.app.strings;

import net.rim.device.api.i18n.MessageFormat;
import net.rim.device.api.i18n.ResourceBundle;

public final class AdStrings {

    private AdStrings() {
    }

    private static ResourceBundle bundle = ResourceBundle.getBundle( 2339603681155148015L, "net.jalrinor.blackberry.api.advertising.resource.AdSDK" );

    public static String getString(int key) {
        return bundle.getString(key);
    }

    public static String getFormattedString(int key, String[] replace) {
        return MessageFormat.format(bundle.getString(key), replace);
    }
}
