/*
 * Reads a Protocol's values into a Thrift struct and writes the struct back through a Protocol.
 */
package com.qualarix.xscript;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

public interface SchemeReader<T extends TBase> {
	public void read(Protocol iprot, T struct) throws TException;
	public void write(Protocol oprot, T struct) throws TException;
}
