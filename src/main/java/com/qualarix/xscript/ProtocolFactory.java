package com.qualarix.xscript;

import java.io.Serializable;

/*
 * ProtocolFactory: creates a Protocol that reads from and writes to the given Transport.
 */
public interface ProtocolFactory extends Serializable {
	/**
	 * Implementations must stay serializable, because this interface extends Serializable.
	 */
	public Protocol getProtocol(Transport trans);
}
