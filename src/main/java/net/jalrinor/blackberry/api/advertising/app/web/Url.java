/*
 * Splits a URL string into scheme, path and host, plus query parameters when the part after the
 * scheme starts with //, and offers static percent-encode and percent-decode helpers. The
 * constructor drops any fragment, lower-cases the scheme and keeps the original string for
 * toString; fields it cannot fill stay null. encode replaces each reserved character with % and
 * its hex code, and each space with +, and decode reverses both.
 */
package net.jalrinor.blackberry.api.advertising.app.web;

import java.util.Hashtable;

import net.jalrinor.blackberry.api.advertising.app.util.TextUtil;

public final class Url
{
	private String scheme;
	private String path;
	private String source;
	private String host;
	/**
	 * Query name-value pairs; the table is created only when splitting the query on & yields at
	 * least one piece.
	 */
	private Hashtable params;
	
	/**
	 * Order matters: % comes first, so the percent signs added for later characters are not
	 * encoded again.
	 */
	private final static char[] RESERVED_CHARS =
		new char[] {
			'%', '!', '*', '"', '\'', '(', ')', ';', ':',
			'@', '&', '=', '+', '$', ',', '/', '?', '#', '[', ']'
	};
	
	public final String getScheme() {
		return scheme;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final String toString() {
		return source;
	}
	
	public Url(String str)
	{
		scheme = null;
		path = null;
		host = null;
		params = null;
		source = null;
		int i;
		if(str != null && str.length() > 0)
		{
			source = new String(str);
			if((i = str.indexOf('#')) >= 0)
			{
				str = str.substring(0, i);
			}
			// The scheme is everything before the first colon; a string that ends at that colon
			// has no path.
			if((i = str.indexOf(':')) >= 0)
			{
				scheme = str.substring(0, i).toLowerCase();
				if(str.length() > i + 1)
					str = str.substring(i + 1);
				else
					str = null;
			}
			if(str != null)
			{
				// path keeps the whole remainder after the scheme, including any // host part and
				// query.
				path = str;
				if(str.startsWith("//"))
				{
					String hostname = str.substring(2);
					// The query is taken from the text after //, so //host/p?a=1&b=2 gives params
					// a to 1 and b to 2, and a hostname of host/p.
					if((i = hostname.indexOf('?')) >= 0)
					{
						String query = hostname.substring(i + 1);
						hostname = hostname.substring(0, i);
						String pairs[];
						if((pairs = TextUtil.splitByString(query, "&")).length > 0)
							params = new Hashtable(pairs.length);
						for(int k = 0; k < pairs.length; k++)
						{
							String pair[] = TextUtil.splitByString(pairs[k], "=");
							// Pieces that do not split into exactly two parts, or that have an
							// empty name, are skipped.
							if(pair.length == 2 && pair[0].length() > 0)
								params.put(pair[0], pair[1]);
						}
					}
					host = hostname;
					if((i = hostname.indexOf('/')) >= 0)
					{
						host = hostname.substring(0, i);
					}
					// Any :port is removed from host, and the port itself is not stored.
					if((i = host.indexOf(':')) >= 0)
					{
						if(host.length() > i + 1)
							try {
								Integer.parseInt(host.substring(i + 1));
							} catch(NumberFormatException e) {
								System.out.println("Invalid port specified in URL.");
							}
						host = host.substring(0, i);
					}
				}
			}
		}
	}

	
	/**
	 * Example: a b/c becomes a+b%2fc, because / is replaced by % and its lower-case hex 2f before
	 * spaces turn into +.
	 */
	public static String encode(String encode) {
		String encoded = null;
		if (encode != null) {
			encoded = new String(encode);
			for (int i = 0; i < RESERVED_CHARS.length; i++) {
				char seperator = RESERVED_CHARS[i];
				if (encoded.indexOf(seperator) >= 0) {
					String[] tokens = TextUtil.splitByChar(encoded, seperator);
					// Masking with 0xff keeps the code to one byte; every reserved character is
					// ASCII at or above 0x10, so each gives two hex digits.
					String percent_char = Integer.toHexString(0xff & seperator);
					StringBuffer sb = new StringBuffer();
					for (int t = 0; t < tokens.length -1; ++t) {
						sb.append(tokens[t]);
						sb.append('%');
						sb.append(percent_char);
					}
					sb.append(tokens[tokens.length-1]);
					encoded = sb.toString();
				}
			}
			
			encoded = encoded.replace(' ', '+');
		}
		return encoded;
	}

	/**
	 * Example: a+b%2Fc gives a b/c; a % followed by fewer than two characters, or by non-hex text,
	 * is kept as written.
	 */
	public static String decode(String decode) {
		String decoded = null;
		if (decode != null) {
			// Plus signs become spaces before escapes are read, so an encoded %2b still yields a
			// literal +.
			decode = decode.replace('+', ' ');
			
			if (decode.indexOf('%') >= 0) {
				String[] tokens = TextUtil.splitByChar(decode, '%');
				
				StringBuffer sb = new StringBuffer();
				// Text before the first % is copied unchanged.
				sb.append(tokens[0]);
				
				for (int t = 1; t < tokens.length; ++t) {
					if (tokens[t].length() >= 2) {
						String percent_str = tokens[t].substring(0, 2);
						try {
							int i = Integer.parseInt(percent_str, 16);
							// Each two-digit escape yields one char with that byte value, and the
							// rest of the token follows it.
							sb.append((char) (0xff & i));
							if (tokens[t].length() > 2)
								sb.append(tokens[t].substring(2));
							
						} catch (NumberFormatException nfe) {
							sb.append('%');
							sb.append(tokens[t]);
						}
					}
					else {
						sb.append('%');
						sb.append(tokens[t]);
					}
				}
				
				decoded = sb.toString();
			}
			else {
				decoded = new String(decode);
			}	
		}
		
		return decoded;
	}
}
