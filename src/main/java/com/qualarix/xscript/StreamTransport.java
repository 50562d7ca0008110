/*
 * Passes reads and writes straight to the held streams and wraps each IOException in a
 * TransportException.
 */
package com.qualarix.xscript;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * StreamTransport: a Transport backed by streams.
 * The public constructor only sets the output stream, so reads fail unless an input stream is set.
 */
public final class StreamTransport extends Transport {
	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;

	protected StreamTransport() { }

	public StreamTransport(final OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	@Override
	public final int read(byte[] buf, int off, int len) throws TransportException {
		if(inputStream == null) {
			throw new TransportException("Cannot read from null inputStream");
		}

		int bytesRead = 0;
		try {
			// One call may return fewer than len bytes, and the count actually read is returned.
			bytesRead = inputStream.read(buf, off, len);
		} catch(IOException e) {
			// The IOException becomes the cause, and the exception type stays 0.
			throw new TransportException(e);
		}

		if(bytesRead < 0) {
			// End of stream (-1) becomes a TransportException of type 4 instead of a negative
			// count.
			throw new TransportException((byte) 0);
		}

		return bytesRead;
	}

	@Override
	public final void write(final byte[] buf, final int off, final int len) throws TransportException {
		if(outputStream == null) {
			// A missing stream raises a TransportException of type 1 through its message
			// constructor.
			throw new TransportException("Cannot write to null outputStream");
		}

		try {
			outputStream.write(buf, off, len);
		} catch(IOException e) {
			throw new TransportException(e);
		}
	}
}
