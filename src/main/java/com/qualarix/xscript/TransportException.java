package com.qualarix.xscript;

import org.apache.thrift.TException;

public final class TransportException extends TException {
	/**
	 * Types set here are 0 by default and for wrapped causes, 1 for a message alone, and 4 for end
	 * of input.
	 */
	protected int type = 0;

	public TransportException() { }

	// The argument is ignored; this always marks the end of the input
	public TransportException(final byte type) {
		super();
		this.type = 4;
	}

	public TransportException(final String message) {
		super(message);
		this.type = 1;
	}

	public TransportException(final String message, final byte type) {
		super(message);
	}

	public TransportException(final Throwable cause) {
		super(cause);
		this.type = 0;
	}
}
