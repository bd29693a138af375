/*
 * Static helpers that hex-encode byte arrays and split strings on a character or a substring,
 * returning null for null input.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

public final class TextUtil 
{
  public static String toHex( final byte[] val )
  {
    String res = null;
    if( val != null )
    {
      final StringBuffer strBuff = new StringBuffer();
      for( int i = 0; i < val.length; i++ )
      {
        // Masking maps a signed byte to 0..255, so -1 becomes "ff", and single digits get padded:
        // 10 gives "0a".
        final String tempStr = Integer.toHexString( val[i] & 0xFF );
        strBuff.append( tempStr.length() == 1 ? "0" + tempStr : tempStr );
      }
      res = strBuff.toString();
    }
    return res;
  }

  public static String[] splitByChar( String str, char sep )
  {
    String strList[] = null;

    if( str != null )
    {
      // The first pass counts separators, giving parts = separators + 1, so "a,,b" yields three
      // parts including an empty one.
      int cnt = 0, start = 0;
      {
        int pos=0;
        cnt = 1;
        while( ( pos = str.indexOf( sep, start ) ) != -1 )
        {
          start = pos + 1;
          cnt++;
        }
      }

      strList = new String[ cnt ];
      if( cnt == 1 )
      {
        strList[0] = new String( str );
      }
      else
      {
        // The second pass cuts at each separator in turn, shortening str, and the remainder
        // becomes the last part, so "a,b," ends with "".
        for(int i=0; i<( cnt - 1 ); i++)
        {
          int pos = str.indexOf( sep );
          strList[i] = str.substring( 0, pos );
          str = str.substring( pos + 1 );
        }
        strList[( cnt - 1 )] = str;
      }
    }

    return( strList );
  }

  public static String[] splitByString( String str, String sep )
  {
    String strList[] = null;

    if( str != null && sep != null )
    {
      int cnt = 0, start = 0, len = sep.length();
      {
        int pos=0;
        cnt = 1;
        while( ( pos = str.indexOf( sep, start ) ) != -1 )
        {
          // Advancing by the separator length keeps matches from overlapping: "aaa" split by "aa"
          // gives "" and "a".
          start = pos + len;
          cnt++;
        }
      }

      strList = new String[ cnt ];
      if( cnt == 1 )
      {
        strList[0] = new String( str );
      }
      else
      {
        for(int i=0; i<( cnt - 1 ); i++)
        {
          int pos = str.indexOf( sep );
          strList[i] = str.substring( 0, pos );
          str = str.substring( pos + len );
        }
        strList[( cnt - 1 )] = str;
      }
    }

    return( strList );
  }
}
