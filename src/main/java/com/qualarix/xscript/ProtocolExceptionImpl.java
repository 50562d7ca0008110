/*
 * Checked TException that Protocol's read methods declare, with an int type field fixed at 0.
 */
package com.qualarix.xscript;

import org.apache.thrift.TException;

public final class ProtocolExceptionImpl extends TException {
	protected int type = 0;

	public ProtocolExceptionImpl() { }

	public ProtocolExceptionImpl(final String message) {
		super(message);
	}

}
