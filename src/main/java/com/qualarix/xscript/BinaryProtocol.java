/*
 * Moves single bytes over its Transport, one byte per call. Each of the other reads and writes
 * declared here throws UnsupportedOperationException, so only byte-wise exchange works through
 * this protocol. The session id is fixed at construction.
 */
package com.qualarix.xscript;

import java.nio.ByteBuffer;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;

/*
 * BinaryProtocol: writes and reads single bytes over its Transport; the other values are not supported.
 */
public class BinaryProtocol extends Protocol {
	private final long sessionId;

	public BinaryProtocol() {
		// Has no transport and a session id of -1. Both byte methods go through transport, so
		// moving bytes needs the two-argument form.
		this(null, -1L);
	}

	public BinaryProtocol(Transport transport, long sessionId) {
		super(transport);
		this.sessionId = sessionId;
	}

	public void writeByte(byte b) throws TransportException {
		// Wraps the byte in a one-element array and writes just that element (offset 0, length 1).
		transport.write(new byte[] { b }, 0, 1);
	}

	@Override
	public byte readByte() throws TransportException {
		byte[] b = new byte[1];
		// A read that delivers fewer than one byte, such as 0 or -1 at end of stream, raises
		// TransportException with code 4 instead of returning the new array's initial zero.
		if (transport.read(b, 0, 1) < 1) {
			throw new TransportException((byte) 4);
		}
		return b[0];
	}

	/**
	 * Struct, field, map, list, set, string, binary and wider numeric calls all throw, so a caller
	 * fails at the first one of them it makes.
	 */
	public void writeStructEnd() { throw new UnsupportedOperationException(); }
	public void writeFieldEnd() { throw new UnsupportedOperationException(); }
	public void writeFieldStop() { throw new UnsupportedOperationException(); }
	public StructName readStructBegin() { throw new UnsupportedOperationException(); }
	public void readStructEnd() { throw new UnsupportedOperationException(); }
	public void writeMapBegin(TMap map) { throw new UnsupportedOperationException(); }
	public TMap readMapBegin() { throw new UnsupportedOperationException(); }
	public void writeListBegin(ListHeader list) { throw new UnsupportedOperationException(); }
	public ListHeader readListBegin() { throw new UnsupportedOperationException(); }
	public SetHeader readSetBegin() { throw new UnsupportedOperationException(); }
	public void writeFieldBegin(TField field) { throw new UnsupportedOperationException(); }
	public TField readFieldBegin() { throw new UnsupportedOperationException(); }
	public void writeString(String str) { throw new UnsupportedOperationException(); }
	public String readString() { throw new UnsupportedOperationException(); }
	public void writeBinary(ByteBuffer bin) { throw new UnsupportedOperationException(); }
	public ByteBuffer readBinary() { throw new UnsupportedOperationException(); }
	public void writeI32(int value) { throw new UnsupportedOperationException(); }
	public int readI32() { throw new UnsupportedOperationException(); }
	public short readI16() { throw new UnsupportedOperationException(); }
	public void writeI64(long value) { throw new UnsupportedOperationException(); }
	public long readI64() { throw new UnsupportedOperationException(); }
	public boolean readBool() { throw new UnsupportedOperationException(); }
	public double readDouble() { throw new UnsupportedOperationException(); }
}
