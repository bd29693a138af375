// Stand-in for the handset's API, not that product: a stream that feeds a digest.
package net.rim.device.api.crypto;

import java.io.IOException;
import java.io.OutputStream;

public class DigestOutputStream extends OutputStream {
	private final SHA1Digest digest;
	private final OutputStream out;

	public DigestOutputStream(SHA1Digest digest, OutputStream out) {
		this.digest = digest;
		this.out = out;
	}

	public void write(int b) throws IOException {
		digest.digest.update((byte) b);
		if (out != null) {
			out.write(b);
		}
	}
}
