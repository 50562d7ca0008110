package com.qualarix.xscript;

public final class ProtocolExceptionImpl extends ProtocolException {
	/**
	 * Both constructors here leave type at 0.
	 */
	protected int type = 0;

	public ProtocolExceptionImpl() { }

	public ProtocolExceptionImpl(final String message) {
		super(message);
	}

}
