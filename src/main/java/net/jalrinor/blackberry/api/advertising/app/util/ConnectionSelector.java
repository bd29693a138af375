/*
 * Picks a URL suffix for opening network connections, based on the device service book and current
 * radio state. The single instance is built when the class initializes and scans the service book
 * once, keeping the last valid record of each of four kinds. getConnectionParams re-checks those
 * stored records against live WLAN state and coverage on every call, so records added after that
 * scan are never seen.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import net.rim.device.api.servicebook.ServiceBook;
import net.rim.device.api.servicebook.ServiceRecord;
import net.rim.device.api.system.CoverageInfo;
import net.rim.device.api.system.WLANInfo;

public final class ConnectionSelector 
{
  private static final ConnectionSelector instance = new ConnectionSelector();
  /**
   * Each record field stays null when no matching record was found, which makes
   * getConnectionParams skip that transport.
   */
  private ServiceRecord bisRecord;
  private ServiceRecord besRecord;
  private ServiceRecord wifiRecord;
  private ServiceRecord tcpRecord;

  private ConnectionSelector()
  {
    loadRecords();
  }

  public static ConnectionSelector getInstance()
  {
    return instance;
  }

  private void loadRecords()
  {
    ServiceBook sb = ServiceBook.getSB();
    final ServiceRecord[] records = sb.getRecords();
    for(int i = 0; i < records.length; ++i ){
      ServiceRecord myRecord = records[i];
      if( !myRecord.isValid() ) continue;
      // Matching is case-insensitive because cid, uid and name are lowercased before the substring
      // tests.
      final String cid = myRecord.getCid().toLowerCase();
      final String uid = myRecord.getUid().toLowerCase();
      final String name = myRecord.getName().toLowerCase();

      // Branch order matters: an ippp record with a gpmds uid whose name contains click fails both
      // ippp tests, so it is ignored.
      if( cid.indexOf("ippp") != -1 && uid.indexOf("gpmds") != -1 && name.indexOf("click") == -1 ){
        bisRecord = myRecord;
      }else if( cid.indexOf("ippp") != -1 && uid.indexOf("gpmds") == -1 ){
        besRecord = myRecord;
      }else if( cid.indexOf("wptcp") != -1 && uid.indexOf("wifi") != -1 ){
        wifiRecord = myRecord;
      }else if( cid.indexOf("wptcp") != -1 && uid.indexOf("wifi") == -1 && uid.indexOf("mms") == -1 ){
        // Records whose uid contains mms are excluded from tcpRecord.
        tcpRecord = myRecord;
      }
    }
  }

  // Returns the URL suffix of the first usable transport: wifi, BIS, BES, TCP record, plain TCP.
  public final String getConnectionParams()
  {
    String params = null;
    if( ( params == null ) && ( wifiRecord != null ) && WLANInfo.getWLANState() == 4620 )
    {
      params = ";deviceside=true;interface=wifi";
    }

    if( ( params == null ) && ( bisRecord != null ) && CoverageInfo.isCoverageSufficient(4) )
    {
      params = ";deviceside=false;ConnectionType=mds-public";
    }

    if( ( params == null ) && ( besRecord != null ) && CoverageInfo.isCoverageSufficient(2) )
    {
      params = ";deviceside=false";
    }

    if( ( params == null ) && ( tcpRecord != null ) && !tcpRecord.isDisabled() && CoverageInfo.isCoverageSufficient(1) )
    {
      // The uid is appended as stored, in its original case; lowercasing was only for matching.
      params = ";deviceside=true;ConnectionUID=" + tcpRecord.getUid();
    }

    if( ( params == null ) && ( CoverageInfo.isCoverageSufficient(1) ) )
    {
      params = ";deviceside=true";
    }
    // Stays null when none of the five conditions holds.
    return params;
  }
}
