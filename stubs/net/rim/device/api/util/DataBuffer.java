// Stand-in for the handset's API, not that product: a growing byte array.
package net.rim.device.api.util;

import java.io.ByteArrayOutputStream;

public class DataBuffer {
	private final ByteArrayOutputStream bytes;

	public DataBuffer(int size, boolean bigEndian) {
		bytes = new ByteArrayOutputStream(size);
	}

	public void write(byte[] data, int offset, int length) {
		bytes.write(data, offset, length);
	}

	public byte[] getArray() {
		return bytes.toByteArray();
	}

	public int getArrayStart() {
		return 0;
	}

	public int getArrayLength() {
		return bytes.size();
	}
}
