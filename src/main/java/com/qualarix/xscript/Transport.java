package com.qualarix.xscript;

/*
 * Transport: the byte channel a Protocol reads from and writes to.
 * Transports without a buffer keep the defaults: no buffer, nothing left in it.
 */
public abstract class Transport {
	public abstract int read(byte[] buf, int off, int len) throws TransportException;

	public abstract void write(byte[] buf, int off, int len) throws TransportException;

	public void consume(int len) { }

	public byte[] getBuffer() {
		return null;
	}

	public int getBufferPosition() {
		return 0;
	}

	public int getBytesRemaining() {
		return -1;
	}
}
