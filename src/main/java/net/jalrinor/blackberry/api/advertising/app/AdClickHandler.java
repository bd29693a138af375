/*
 * Turns a click on an ad link into a device action chosen by the link's URL scheme. openLink
 * starts a LinkLoaderThread. For http links that thread calls resolveAndHandle, which follows
 * redirects and looks for an SURL in a response header or the response body, then passes that SURL
 * (or the original link) to handleClickAction. Other links reach handleClickAction through
 * dispatchAction. Web and media links open in the browser; tel, cal and contact links first ask
 * the user through ActionTask on the event thread, then dial or add a calendar event or contact.
 * Besides the single shared instance, the class keeps no state between clicks.
 */
package net.jalrinor.blackberry.api.advertising.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.io.HttpConnection;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;

import net.rim.blackberry.api.browser.Browser;
import net.rim.blackberry.api.browser.BrowserSession;
import net.rim.blackberry.api.invoke.Invoke;
import net.rim.blackberry.api.invoke.PhoneArguments;
import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.io.http.HttpDateParser;
import net.rim.device.api.system.Application;
import net.rim.device.api.system.CodeModuleManager;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.StringUtilities;
import net.jalrinor.blackberry.api.advertising.app.strings.AdStrings;
import net.jalrinor.blackberry.api.advertising.app.web.Url;
import net.jalrinor.blackberry.api.advertising.app.util.AdHttp;
import net.jalrinor.blackberry.api.advertising.app.util.ConnectionSelector;
import net.jalrinor.blackberry.api.advertising.app.util.DateParser;
import net.jalrinor.blackberry.api.advertising.app.util.TextUtil;

public final class AdClickHandler {
  private static final AdClickHandler instance =
      new AdClickHandler();
  
  public static final AdClickHandler getInstance() {
    return instance;
  }
  
  private AdClickHandler() {
  }

  /**
   * Runs on the loader thread, not the event thread, because each prompt is shown with
   * invokeAndWait and the thread blocks until the user answers. A null scheme matches no branch
   * and is logged as unsupported.
   */
  private void handleClickAction(final String pageUrl) {
    System.out.println("********** in handleClickAction for: "+pageUrl);
    final Url uri = new Url(pageUrl);
    String uriScheme = uri.getScheme();
    
    EventLogger.logEvent(957977401221134810L, ("Final scheme for navigation = " + uriScheme).getBytes(), EventLogger.INFORMATION);
    
    if ("http".equals(uriScheme) || "https".equals(uriScheme)) { 
      String pageLink = uri.toString();
      boolean shouldOpen = false;
      
      // Media links are always handed to the browser; other pages only from a UI application.
      if (pageLink.endsWith(".sdp") || pageLink.endsWith(".mpg") || pageLink.endsWith(".mpeg") || pageLink.endsWith(".mp4")
          || pageLink.endsWith(".3gp") || pageLink.endsWith(".mov") || pageLink.endsWith(".avi") || pageLink.endsWith(".wmv")) {
        shouldOpen = true;
      } else if (Application.getApplication() instanceof UiApplication) {
        shouldOpen = true;
      }
      
      if (shouldOpen) {
        openInBrowser(pageLink);
      }
    } else if ("tel".equals(uriScheme)) { 
      String number = Url.decode(uri.getPath());
      
      if (number != null && number.length() > 0) {
        // The trimmed number is the popup title and the message is empty; the untrimmed number is
        // what gets dialed.
        ActionTask action = new ActionTask(this, number.trim(), "", 1); // confirmation popup
        
        UiApplication.getUiApplication().invokeAndWait(action);
        
        // Any value other than 1, including the default 0, counts as declined, and nothing is
        // dialed.
        if (action.result == 1) {
          PhoneArguments phoneArgs = new PhoneArguments("call", number);
          
          try {
            // If the invocation fails, the stack trace is printed and no call is made.
            Invoke.invokeApplication(4, phoneArgs);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } else if ("app".equals(uriScheme)) { 
      String appId = Url.decode(uri.getPath());
      
      if (appId != null && appId.length() > 0) {
        // A handle of 0 means the module is not installed; in that case the link is ignored
        // without telling the user.
        if (CodeModuleManager.getModuleHandle("net_rim_bb_appworld") != 0) { // check if the application world module is present
          Invocation invokeAppWorldInvocation = new Invocation(
            null,
            null,
            "net.rim.bb.appworld.Content",  // top level component ID is Application World
            false,              // will be handled by application world even if a handler registered
            "open"        // Application World will use the open action to request a specific item
          );

          String[] invokeArgs = {
            appId
          };
          
          invokeAppWorldInvocation.setArgs(invokeArgs);
          
          // The registry is looked up under this class's name, which acts as the invoking
          // application's ID.
          Registry r = Registry.getRegistry(this.getClass().getName());
          
          try {
            r.invoke(invokeAppWorldInvocation);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } else if ("cal".equals(uriScheme)) { 
      String calData = uri.getPath();
      
      if (calData != null && calData.length() > 0) {
        // The path is expected as summary/location/start/end, each part URL-encoded; with fewer
        // than four parts the link is ignored. For example, "Lunch/Cafe/s/e" splits into four
        // parts, and "Lunch" becomes the argument of format string 17.
        String[] calDataElems = TextUtil.splitByString(calData, "/");
        
        if (calDataElems.length >= 4) {
          String[] args = { Url.decode(calDataElems[0]).trim() };
          String title = AdStrings.getFormattedString(17, args);
          StringBuffer buffer = new StringBuffer();
          buildCalendarDetails(buffer, calDataElems);          
          ActionTask action = new ActionTask(this, title, buffer.toString(), 1); // confirmation popup
          
          UiApplication.getUiApplication().invokeAndWait(action);
          
          if (action.result == 1 && calDataElems.length >= 4) {
            try {
              EventList eventList = (EventList)PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
              Event event = eventList.createEvent();
              
              event.addString(Event.SUMMARY, PIMItem.ATTR_NONE, Url.decode(calDataElems[0]));
              event.addString(Event.LOCATION, PIMItem.ATTR_NONE, Url.decode(calDataElems[1]));
              
              // Start and end are set only when both parse to non-negative values; otherwise the
              // event is still created, just without times.
              long start = DateParser.parseDateTime(Url.decode(calDataElems[2]));
              long end = DateParser.parseDateTime(Url.decode(calDataElems[3]));
              
              if (start >= 0l && end >= 0l) {
                event.addDate(Event.START, PIMItem.ATTR_NONE, start);
                event.addDate(Event.END, PIMItem.ATTR_NONE, end);
              }
              
              boolean emptyCalendar = false;
              // items(event) uses the new event as a matching template. Any match counts as a
              // duplicate, so nothing is committed and message 9 is shown instead of message 8.
              Enumeration e = eventList.items(event);
              
              if (e == null || !e.hasMoreElements()) {
                emptyCalendar = true;
              }
              
              String infoMessage;
              
              if (emptyCalendar) {
                event.commit();
                
                infoMessage = AdStrings.getString(8) + ".";
              } else {
                infoMessage = AdStrings.getString(9) + ".";
              }
              
              // The result dialog is also run through invokeAndWait, so the list is closed only
              // after the user dismisses it.
              UiApplication.getUiApplication().invokeAndWait(new ActionTask(this, infoMessage, null, 2)); // information dialog
              eventList.close();
            } catch (PIMException e) {
              e.printStackTrace();
            }
          }
        }
      }
    } else if ("contact".equals(uriScheme)) {
      String contactData = uri.getPath();
      
      if (contactData != null && contactData.length() > 0) {
        // The path layout is name/street/locality/region/postal code/phone/email/url. Only the
        // name is required, and each later field is read only when the array reaches its index.
        String[] contactDataElems = TextUtil.splitByString(contactData, "/");
        
        if (contactDataElems.length != 0) {
          String[] args = { Url.decode(contactDataElems[0]).trim() };
          String title = AdStrings.getFormattedString(16, args);
          StringBuffer buffer = new StringBuffer();
          buildContactDetails(buffer, contactDataElems);
          ActionTask action = new ActionTask(this, title, buffer.toString(), 1); // confirmation popup
          
          UiApplication.getUiApplication().invokeAndWait(action);
          
          if (action.result == 1) {
            try {
              ContactList contactList = (ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
              Contact contact = contactList.createContact();
              
              if (contactList.isSupportedField(Contact.NAME)) {
                // Only the given-name slot is filled; the other slots of the name array stay null.
                String[] nameElems = new String[5];
                nameElems[Contact.NAME_GIVEN] = Url.decode(contactDataElems[0]);
                contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, nameElems);
              }

              // Address parts are read only when elements 1 to 4 are all present (length above 4).
              // Blank parts are left null, and the address is added only if at least one part is
              // not blank.
              if (contactDataElems.length > 4 && contactList.isSupportedField(Contact.ADDR)) {
                boolean hasAddressElems = false;
                String[] addressElems = new String[7];
                
                String temp = Url.decode(contactDataElems[1]).trim();
                
                if (isNotBlank(temp)) {
                  addressElems[Contact.ADDR_STREET] = temp;
                  hasAddressElems = true;
                }
                
                temp = Url.decode(contactDataElems[2]).trim();

                if (isNotBlank(temp)) {
                  addressElems[Contact.ADDR_LOCALITY] = temp;
                  hasAddressElems = true;
                }

                temp = Url.decode(contactDataElems[3]).trim();

                if (isNotBlank(temp)) {
                  addressElems[Contact.ADDR_REGION] = temp;
                  hasAddressElems = true;
                }

                temp = Url.decode(contactDataElems[4]).trim();

                if (isNotBlank(temp)) {
                  addressElems[Contact.ADDR_POSTALCODE] = temp;
                  hasAddressElems = true;
                }

                if (hasAddressElems) {
                  contact.addStringArray(Contact.ADDR, Contact.ATTR_NONE, addressElems);
                }
              }
              
              // The phone is stored as a home number, so it is skipped on lists that do not
              // support the home attribute for TEL.
              if (contactDataElems.length > 5 && contactList.isSupportedField(Contact.TEL) && 
                  contactList.isSupportedAttribute(Contact.TEL, Contact.ATTR_HOME)) {
                String temp = Url.decode(contactDataElems[5]).trim();
                
                if (isNotBlank(temp)) {
                  contact.addString(Contact.TEL, Contact.ATTR_HOME, temp);
                }                  
              }
              
              if (contactDataElems.length > 6 && contactList.isSupportedField(Contact.EMAIL)) {
                String temp = Url.decode(contactDataElems[6]).trim();
                
                if (isNotBlank(temp)) {
                  contact.addString(Contact.EMAIL, Contact.ATTR_NONE, temp);
                }
              }
              
              if (contactDataElems.length > 7 && contactList.isSupportedField(Contact.URL)) {
                String temp = Url.decode(contactDataElems[7]).trim();
                
                if (isNotBlank(temp)) {
                  contact.addString(Contact.URL, Contact.ATTR_NONE, temp);
                }                  
              }
              
              boolean emptyContactList = false;
              // This is the same duplicate check as for calendar events: the contact is committed,
              // with message 10, only when no existing contact matches it; otherwise message 11 is
              // shown.
              Enumeration e = contactList.items(contact);
              
              if (e == null || !e.hasMoreElements()) {
                emptyContactList = true;
              }
              
              String infoMessage;
              
              if (emptyContactList) {
                contact.commit();
                
                infoMessage = AdStrings.getString(10) + "."; 
              }
              else {
                infoMessage = AdStrings.getString(11) + ".";
              }
              
              UiApplication.getUiApplication().invokeAndWait(new ActionTask(this, infoMessage, null, 2)); // information dialog
              contactList.close();
            }
            catch (PIMException e) {
            }
          }
        }
      }
    }    
    else if ("map".equals(uriScheme)) {
      // Map links are not handled.
    } else if ("rtsp".equals(uriScheme)) {
      // Unlike http links, rtsp links go to the browser without checking the media extension or
      // the application type.
      openInBrowser(uri.toString());
    } else {
      EventLogger.logEvent(957977401221134810L, ("Unsupported scheme: " + uriScheme).getBytes(), EventLogger.WARNING);
    }
  }
  
  /**
   * Builds the body of the confirmation prompt. Element 0 is left out because it is already in the
   * title. Blank elements add nothing, not even a newline. Elements are URL-decoded, as when they
   * are stored; elements 2 and 3 are then parsed with HttpDateParser and shown as
   * "MM/dd/yyyy hh:mm a" after a label.
   */
  private static void buildCalendarDetails(StringBuffer buffer, String[] calDataElems) {
    int len = calDataElems.length;
    
    if (len == 0)
      return;

    for (int i = 0; i < len; ++i) {  
      if (calDataElems[i] == null || calDataElems[i].trim().length() <= 0)
        continue;
      
      // Element 0 is skipped here because it is already in the title. Each later non-blank element
      // begins on a new line.
      if (i != 0) {
        buffer.append("\n");
      
        if (i == 2 || i == 3) {
          if (calDataElems[i] == null || calDataElems[i].trim().length() <= 0) {
            continue;
          }
          
          String parsableDateTime = Url.decode(calDataElems[i]).trim();
          SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
          String dateTimeStr = dateFormat.formatLocal(HttpDateParser.parse(parsableDateTime));
          
          // The start time gets the label from string 2 and the end time the label from string 3.
          if (i == 2) {
            buffer.append(AdStrings.getString(2) + ": ");
          } else {
            buffer.append(AdStrings.getString(3) + ": ");
          }
          
          buffer.append(dateTimeStr);
        } else {
          buffer.append(Url.decode(calDataElems[i]).trim());
        }
      }
    }
  }
  
  /**
   * Builds the body of the contact prompt. Element 0 is left out because it is in the title. Blank
   * elements add no separator. Region follows ", ", postal code follows " ", and the phone gets
   * the string 4 label; every other element starts a new line. For example, the parts X, "1 Main
   * St", "Town", "ST", "12345" give "\n1 Main St\nTown, ST 12345". If the region is blank, the
   * postal code follows the town after a single space.
   */
  private static void buildContactDetails(StringBuffer buffer, String[] contactDataElems) {
    int len = contactDataElems.length;
    
    if (len == 0)
      return;

    for (int i = 0; i < len; ++i) {
      if (contactDataElems[i] == null || contactDataElems[i].trim().length() <= 0)
        continue;
      
      if (i != 0) {
        if (i == 3) {
          buffer.append(", ");
        } else if (i == 4) {
          buffer.append(" ");
        } else {
          buffer.append("\n");
        }
        
        if (i == 5) {
          buffer.append(AdStrings.getString(4) + ": ");
        }
        
        buffer.append(Url.decode(contactDataElems[i]).trim());
      }
    }
  }
  
  private static boolean isNotBlank(String s) {
    s = s.trim();
    
    return (s != null && s.length() > 0);
  }
  
  /**
   * Runs on the loader thread, so the two-second pause at the end also delays the ClickCallback.
   */
  private static void openInBrowser(String mediaUrl) {
    BrowserSession sess = Browser.getDefaultSession();
    
    EventLogger.logEvent(957977401221134810L, ("URL to Browser. " + mediaUrl).getBytes(), EventLogger.INFORMATION);
    
    // Strip the connection parameters before handing the URL to the browser; without coverage
    // there are none.
    String connectionParams = ConnectionSelector.getInstance().getConnectionParams();
    int cp_idx = (connectionParams == null) ? -1 : mediaUrl.indexOf(connectionParams);
    String mediaUrlBrowser = (cp_idx == -1) ? mediaUrl : mediaUrl.substring(0, cp_idx);
    
    EventLogger.logEvent(957977401221134810L, ("Temp_URL to Browser. " + mediaUrlBrowser).getBytes(), EventLogger.INFORMATION);
    sess.displayPage(mediaUrlBrowser);
    
    // Pause briefly after handing the URL to the browser.
    try { Thread.sleep(2000); } catch (InterruptedException ignore) {}
  }
  
  /**
   * Returns at once and does the work on a new thread, which calls the callback when it finishes.
   * A null or empty link starts no thread, so the callback is never called.
   */
  public final void openLink(String link, ClickCallback callback) {
    if (null != link && link.length() != 0) {
      LinkLoaderThread linkLoaderThread = new LinkLoaderThread(this, link, callback);
      
      linkLoaderThread.start();
    }
  }

  /**
   * Finds the SURL in three stages. First it uses the X-BBADS-SURL header when that is non-empty
   * and does not start with "ver". Otherwise it reads the whole body and takes the text between
   * <surl> tags. If both fail or an IOException occurs, it scans every header for a value starting
   * with "X-BBADS-SURL", ignoring case. The result may be null or empty, and resolveAndHandle
   * treats either as no SURL.
   */
  private static String resolveSurl(HttpConnection hc) {
    String surl = "";
    boolean hasSurl = false;
    
    try {
      surl = hc.getHeaderField("X-BBADS-SURL");
      
      if (surl != null && surl.length() > 0 && !surl.startsWith("ver")) {
        hasSurl = true;
      } else {
        // The body is read in 255-byte chunks into a DataBuffer that grows as needed, until read
        // returns -1.
        byte[] readBuffer = new byte[255];
        InputStream in = hc.openDataInputStream();
        int bytesRead;
        DataBuffer buffer = new DataBuffer(readBuffer.length, true);
        
        while ((-1 != (bytesRead = in.read(readBuffer)))) {  
          buffer.write(readBuffer, 0, bytesRead);  
        }
        AdHttp.closeQuietly(in);
        
        surl = extractSurl(new String(buffer.getArray(), buffer.getArrayStart(), buffer.getArrayLength()));
        
        hasSurl = (surl != null && surl.length() > 0);
      }
    } catch (IOException e) {
      EventLogger.logEvent(957977401221134810L, ("" + e.getMessage()).getBytes(), EventLogger.ERROR);
    }
    
    if (!hasSurl) {
      try {
        String key = null;
        String value = null;
        String surlHeader = "X-BBADS-SURL";

        // getHeaderFieldKey returns null past the last header, which ends the loop. If several
        // values match, the last one wins.
        for (int i = 0; (key = hc.getHeaderFieldKey(i)) != null; i++) {
          value = hc.getHeaderField(key);
          
          if (StringUtilities.startsWithIgnoreCase(value, surlHeader)) {
            surl = value;
          }
        }
      } catch (IOException e) {
        EventLogger.logEvent(957977401221134810L, ("" + e.getMessage()).getBytes(), EventLogger.ERROR);
      }
    }
    
    return surl;
  }
  
  private static String extractSurl(String surlXml) {
    String surl = null;
    int ndx = 0;
    int endTagNdx = 0;
    
    while ((ndx = surlXml.indexOf("<surl>", ndx)) >= 0) {
      // Moves past the six characters of "<surl>" so the closing tag is searched only after the
      // opening one.
      ndx += 6;
      endTagNdx = surlXml.indexOf("</surl>", ndx);
      
      if (endTagNdx > 0) {
        surl = surlXml.substring(ndx, endTagNdx);
        break;
      }
    }
    
    return surl;
  }
  
  /**
   * Does blocking network I/O on the calling thread. The result goes through the same scheme
   * dispatch as a non-http link. Without a connection (no transport, which the dialog reports, or
   * an IOException) nothing is dispatched.
   */
  static void resolveAndHandle(AdClickHandler adClickHandler, String link) {
    HttpConnection hc = AdHttp.followRedirects(link);
    if (hc == null) {
      return;
    }
    // The SURL must be read before the connection is closed, because the search may use the
    // response body and headers.
    String surl = resolveSurl(hc);
    AdHttp.closeQuietly(hc);
    
    // Fall back to the original link when no SURL was found.
    if (surl == null || surl.length() <= 0) {
      surl = link;
    }
    
    EventLogger.logEvent(957977401221134810L, ("Final location: " + link).getBytes(), EventLogger.INFORMATION);
    
    // The SURL is dispatched by scheme just like a direct link, so it can also be a tel, cal or
    // contact link.
    adClickHandler.handleClickAction(surl);
  }
  
  /**
   * Handles links that need no network step; it runs on the caller's thread, which for openLink is
   * the loader thread.
   */
  static void dispatchAction(AdClickHandler adClickHandler, String link) {
    adClickHandler.handleClickAction(link);
  }
}
