package com.qualarix.xscript;

public interface SchemeReader<T extends TBase> {
	/**
	 * Reads into, or writes from, the given struct through a protocol.
	 */
	public void read(Protocol iprot, T struct) throws ProtocolException;
	public void write(Protocol oprot, T struct) throws ProtocolException;
}
