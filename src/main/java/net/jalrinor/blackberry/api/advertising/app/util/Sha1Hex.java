/*
 * Hashes bytes with SHA-1 by writing them through a DigestOutputStream into the digest, and
 * returns the 20-byte result as hex through TextUtil.toHex; null input gives null.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import java.io.IOException;

import net.rim.device.api.crypto.DigestOutputStream;
import net.rim.device.api.crypto.SHA1Digest;
import net.rim.device.api.system.EventLogger;

public final class Sha1Hex {
	
	public static String sha1Hex(byte[] bytes)
	{
		String hex = null;
		if (bytes != null) {
			SHA1Digest digest = new SHA1Digest();
			DigestOutputStream digest_stream = new DigestOutputStream(digest, null);
	
			try {
				digest_stream.write(bytes);
			} catch (IOException e) {
				// A write failure is logged, and the digest of whatever reached the stream is
				// still converted and returned.
				EventLogger.logEvent(957977401221134810L, e.getMessage().getBytes(), EventLogger.ERROR);
			}
	
			byte[] digest_sig = digest.getDigest();
	
			hex = TextUtil.toHex(digest_sig);
		}
		
		return hex;
	}

}
