/*
 * Declares the read and write calls that a wire format supplies for structs, fields, containers,
 * strings and primitives, all acting on the transport given to the constructor. Struct and
 * container reads return header objects such as StructName, ListHeader and SetHeader, and their
 * sizes tell a caller how many values to read next, as ProtocolUtil.skip does. getSchemeClass
 * names the scheme used for generated structs, StandardScheme unless a subclass overrides it.
 */
package com.qualarix.xscript;

import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;

/*
 * Protocol: base class for encoding and decoding values over a Transport.
 * Subclasses implement a concrete wire format.
 */
public abstract class Protocol {
	protected Protocol(Transport trans) {
		this.transport = trans;
	}

	/**
	 * Shared with subclasses; the constructor sets it, but it is not final, so a subclass can
	 * replace it.
	 */
	protected Transport transport;

	/*
	 * Struct related methods
	 * */
	public abstract void writeStructEnd();
	public abstract void writeFieldEnd();
	/**
	 * Writes the marker that ends a struct's field list; readers stop at a field whose type is
	 * TType.STOP.
	 */
	public abstract void writeFieldStop() throws TransportException;
	public abstract StructName readStructBegin();
	public abstract void readStructEnd();

	/*
	 * Map/List/Set related methods
	 * */
	public abstract void writeMapBegin(TMap map) throws TransportException;
	public abstract TMap readMapBegin() throws ProtocolExceptionImpl, TransportException;
	public abstract void writeListBegin(ListHeader list) throws TransportException;
	public abstract ListHeader readListBegin() throws ProtocolExceptionImpl, TransportException;
	public abstract SetHeader readSetBegin() throws ProtocolExceptionImpl, TransportException;

	/*
	 * Field related methods
	 * */
	public abstract void writeFieldBegin(TField field)throws TransportException;
	public abstract TField readFieldBegin() throws ProtocolExceptionImpl, TransportException;
	/**
	 * Does nothing here; a subclass that keeps state between messages can override it to clear
	 * that state.
	 */
	public void reset() { }
	/**
	 * String methods throw the wider TException, not just TransportException.
	 */
	public abstract void writeString(String str) throws TException;
	public abstract String readString() throws TException;
	/**
	 * Binary values travel as ByteBuffer, and ProtocolUtil.skip reads STRING values through
	 * readBinary.
	 */
	public abstract void writeBinary(ByteBuffer bin) throws TransportException;
	public abstract ByteBuffer readBinary() throws ProtocolExceptionImpl, TransportException;

	/*
	 * Primitives reading/writing methods
	 * */
	public abstract void writeI32(final int value) throws TransportException;
	public abstract int readI32() throws ProtocolExceptionImpl, TransportException;
	public abstract short readI16() throws ProtocolExceptionImpl, TransportException;
	public abstract void writeI64(final long value) throws TransportException;
	public abstract long readI64() throws ProtocolExceptionImpl, TransportException;
	public abstract boolean readBool() throws ProtocolExceptionImpl, TransportException;
	public abstract byte readByte() throws ProtocolExceptionImpl, TransportException;
	public abstract double readDouble() throws ProtocolExceptionImpl, TransportException;

	public Class<? extends SchemeReader> getSchemeClass() {
		return StandardScheme.class;
	}
}
