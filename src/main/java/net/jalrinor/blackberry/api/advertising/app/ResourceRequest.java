/*
 * Pairs a requested resource with the browser content that asked for it and a retry count starting
 * at 3, as queued by ResourceLoader. Static helpers read radio and SIM state. getSubscriberImsi
 * picks the IMSI source by network type, and isOnHomeNetwork compares the current cell with the
 * network the radio is on. getCountryCode combines these, returning fixed codes for the simulator
 * or by system identifier range, and -1 on an exception inside its try.
 */
package net.jalrinor.blackberry.api.advertising.app;

import net.rim.device.api.browser.field.BrowserContent;
import net.rim.device.api.browser.field.RequestedResource;
import net.rim.device.api.system.CDMAInfo;
import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.GPRSInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.system.SIMCardInfo;

public class ResourceRequest {
        RequestedResource resource;
        BrowserContent referrer;
        int retriesLeft;
        
        public ResourceRequest(ResourceLoader loader, RequestedResource resource, BrowserContent referrer) {
                super();

                this.resource = resource;
                this.referrer = referrer;

                // Apply default retries
                //
                this.retriesLeft = 3;
        }

    /**
     * Leaves resource and referrer null and retriesLeft at 0.
     */
    public ResourceRequest() {
            super();
    }

    public static byte[] getSubscriberImsi() {
            byte[] imsi = null;

            // Network type 4 reads the IMSI from CDMAInfo. Any other type reads it from the SIM,
            // where an exception yields a ten-byte array of zeros instead of throwing.
            if (RadioInfo.getNetworkType() == 4)
            {
                    // Returns a byte array containing the IMSI.
                    imsi = CDMAInfo.getIMSI();
            } else {
                    try
                    {
                            // Returns a byte array containing the IMSI.
                            imsi = SIMCardInfo.getIMSI();
                    } catch (Exception ex) {
                            imsi = new byte[10];
                    }
            }
            return imsi;
    }

    public static boolean isOnHomeNetwork()
    {
            RadioInfo.getNetworkService();

            try
            {
                    GPRSInfo.getHomeMCC();

                    // throws for a home network code that cannot be parsed, which counts as not home
                    Integer.parseInt(Integer.toHexString(GPRSInfo.getHomeMNC()));

                    // A GPRS state of 0 counts as not being on the home network.
                    if (GPRSInfo.getGPRSState() == 0)
                    {
                            return false;
                    }

                    int mcc = GPRSInfo.getCellInfo().getMCC();
                    int mnc = GPRSInfo.getCellInfo().getMNC();

                    // The current cell has to match the network the radio is camped on.
                    if (mcc != RadioInfo.getMCC(RadioInfo.getCurrentNetworkIndex())
                            || mnc != RadioInfo.getMNC(RadioInfo.getCurrentNetworkIndex()))
                    {
                            return false;
                    }
                    return true;
            }
            catch(Exception ex)
            {
                    // Any exception from the radio calls also counts as not home.
                    return false;
            }
    }

    /**
     * Returns the mobile country code of the current network.
     *
     * @return the country code, or -1 if it cannot be determined
     */
    public static int getCountryCode() {
    	// Returns 310 only on a simulator whose IMSI starts with three bytes of 6. This check runs
    	// before the try, so an exception from it is not turned into -1.
    	boolean emulator = DeviceInfo.isSimulator() && (getSubscriberImsi()[0] == 6 && getSubscriberImsi()[1] == 6 && getSubscriberImsi()[2] == 6);

        try
        {
            if(emulator)
            {
                    return 310;
            }

            if (RadioInfo.getNetworkType() == 4)
            {
                    if (isOnHomeNetwork())
                    {
                            // The MCC's hex digits are read as decimal, so a reported 784 (0x310)
                            // becomes 310.
                            return Integer.parseInt(Integer.toHexString(RadioInfo.getMCC(RadioInfo.getCurrentNetworkIndex())));
                    }
                    else
                    {
                            // Derive the country code from the CDMA system identifier.
                            int sid = CDMAInfo.getCurrentSID();
                            // The code is chosen by SID range. For example, SID 16500 falls in
                            // 16384 to 18431 and gives 302, SID 1525 or 24576 to 25075 gives 334,
                            // and an unmatched SID gives 310.
                            if (sid >= 16384 && sid <= 18431)
                            {
                        return 302;
                            }
                            else if (sid >= 2176 && sid <= 2303)
                            {
                        return 450;
                            }
                            else if (sid >= 8576 && sid <= 8703)
                            {
                        return 530;
                            }                  
                            else if (sid >= 14464 && sid <= 14847)
                            {
                        return 405;
                            }
                            else if ((sid >= 24576 && sid <= 25075) || sid == 1525)
                            {
                        return 334;
                            }
                            else
                            {
                        return 310;
                            }

                    }
            }
            else
            {
                    // Other network types read the current network's MCC the same hex-as-decimal
                    // way, with no home-network check.
                    return Integer.parseInt(Integer.toHexString(RadioInfo.getMCC(RadioInfo.getCurrentNetworkIndex())));
            }
        }
        catch( Exception e )
        {
                // A parse failure or radio exception inside the try yields -1.
                return -1;
        }
    }
}
