/*
 * Serves reads from buffer between pos and limit, copying bytes out and then advancing pos; every
 * write throws.
 */
package com.qualarix.xscript;

/*
 * ByteArrayTransport: a read-only Transport over a byte array.
 */
public final class ByteArrayTransport extends Transport {
	byte[] buffer;
	int pos;
	int limit;

	@Override
	public final int read(byte[] buf, int off, int len) {
		int bytesRemaining;
		// A request longer than limit - pos is cut short, e.g. len 10 with 4 left copies 4 and
		// returns 4, and returns 0 once exhausted.
		if(len > (bytesRemaining = getBytesRemaining())) {
			len = bytesRemaining;
		}

		if(len > 0) {
			System.arraycopy(buffer, pos, buf, off, len);

			consume(len);
		}

		return len;
	}

	@Override
	public final void consume(int len) {
		pos += len;
	}

	@Override
	public final byte[] getBuffer() {
		return buffer;
	}

	@Override
	public final int getBufferPosition() {
		return pos;
	}

	@Override
	public final void write(byte[] buf, int off, int len) {
		throw new UnsupportedOperationException("No writing allowed!");
	}

	@Override
	public final int getBytesRemaining() {
		return limit - pos;
	}
}
