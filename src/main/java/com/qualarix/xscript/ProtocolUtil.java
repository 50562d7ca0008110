package com.qualarix.xscript;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TType;

/*
 * ProtocolUtil: skips over values of a given type in a Protocol.
 */
public final class ProtocolUtil {
	// Maximum nesting depth allowed while skipping
	private static int maxDepth = Integer.MAX_VALUE;

	/*
	 * Reads and discards one value of the given type
	 * @param protocol protocol to read from
	 * @param fieldType type of the value to be skipped
	 */
	public static void skip(final Protocol protocol, final byte fieldType) throws TException {
		// Starts with maxDepth levels. Each struct, list, map or set level uses one.
		skip(protocol, fieldType, maxDepth);
	}

	private static void skip(final Protocol protocol, final byte fieldType, final int depth) throws TException {
		// The depth is checked before any read, so exceeding it consumes no input at this level.
		if(depth <= 0) {
			throw new TException("Maximum skip depth exceeded");
		}

		switch(fieldType) {
		case TType.BOOL: protocol.readBool(); break;
		case TType.BYTE: protocol.readByte(); break;
		case TType.I16: protocol.readI16(); break;
		case TType.I32: protocol.readI32(); break;
		case TType.I64: protocol.readI64(); break;
		case TType.DOUBLE: protocol.readDouble(); break;
		case TType.STRING: protocol.readBinary(); break;
		case TType.STRUCT:
			StructName structName = protocol.readStructBegin();
			for(;;) {
				TField fieldHeader = protocol.readFieldBegin();
				// Type 0 is the field stop. It ends the struct before readStructEnd.
				if(fieldHeader.type == TType.STOP) break;
				skip(protocol, fieldHeader.type, depth -1);
			}
			protocol.readStructEnd();
			break;
		case TType.LIST:
			ListHeader listHeader = protocol.readListBegin();

			// Elements are skipped one at a time. A size of zero or less reads none.
			for(int i=0; i<listHeader.size; i++) {
				skip(protocol, listHeader.elemType, depth-1);
			}
			break;
		case TType.MAP: 
			TMap mapHeader = protocol.readMapBegin();

			for(int i=0; i<mapHeader.size; i++) {
				// Within each entry the key is skipped before the value, matching wire order.
				skip(protocol, mapHeader.keyType, depth - 1);
				skip(protocol, mapHeader.valueType, depth -1);
			}
			break;
		case TType.SET:
			SetHeader setHeader = protocol.readSetBegin();

			for(int i=0; i<setHeader.size; i++) {
				skip(protocol, setHeader.elemType, depth-1);
			}
			break;
		}
	}
}
