/*
 * Creates a BinaryProtocol over each given transport, passing the session id -1.
 */
package com.qualarix.xscript;

public final class SessionFactory implements ProtocolFactory {
	private final long sessionId;

	public SessionFactory() {
		this.sessionId = -1L;
	}

	@Override
	public final Protocol getProtocol(Transport transport) {
		return new BinaryProtocol(transport, this.sessionId);
	}
}
