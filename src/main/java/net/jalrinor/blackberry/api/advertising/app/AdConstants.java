/*
 * Holds the user agent and hashed device id, each fetched from DeviceIdentity once when the class
 * initializes.
 */
package net.jalrinor.blackberry.api.advertising.app;

import net.jalrinor.blackberry.api.advertising.app.util.DeviceIdentity;

public final class AdConstants {
   public static final String userAgent;
   public static final String hashedDeviceId;

   static {
      userAgent = DeviceIdentity.getUserAgent();
      hashedDeviceId = DeviceIdentity.getHashedDeviceId();
   }
}
