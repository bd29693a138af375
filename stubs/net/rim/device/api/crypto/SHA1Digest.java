// Stand-in for the handset's API, not that product: SHA-1 through java.security.
package net.rim.device.api.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Digest {
	final MessageDigest digest;

	public SHA1Digest() {
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public byte[] getDigest() {
		return digest.digest();
	}
}
