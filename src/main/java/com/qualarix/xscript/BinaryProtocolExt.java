/*
 * Packs a BitSet into ceil(vectorWidth/8) bytes on the binary protocol and unpacks it again, so a
 * write and its matching read must use the same vectorWidth; it also selects TupleScheme as the
 * scheme class.
 */
package com.qualarix.xscript;

import java.util.BitSet;

public final class BinaryProtocolExt extends BinaryProtocol{

	public final void writeBitSet(BitSet bits, int vectorWidth) throws TransportException {
		// Rounds vectorWidth bits up to whole bytes. For example, vectorWidth = 10 gives 2 bytes.
		byte[] bytes = new byte[(int) Math.ceil(vectorWidth / 8.0)];
		for (int i=0; i<bits.length(); i++) {
			if (bits.get(i)) {
				// Bit i lands in byte length-1-i/8, so with 2 bytes bit 9 sets 0x02 in bytes[0].
				bytes[bytes.length-i/8-1] |= 1<<(i%8);
			}
		}
		for(byte b : bytes){
			this.writeByte(b);
		}
	}

	public final BitSet readBitSet(int vectorWidth) throws TransportException{
		byte[] bytes = new byte[(int) Math.ceil(vectorWidth / 8.0)];
		for(int i=0;i<bytes.length;i++){
			bytes[i] = this.readByte();
		}
		BitSet bits = new BitSet();
		for (int i=0; i<bytes.length*8; i++) {
			if ((bytes[bytes.length-i/8-1]&(1<<(i%8))) > 0) {
				bits.set(i);
			}
		}
		return bits;
	}

	@Override
	public final Class<? extends SchemeReader> getSchemeClass() {
		return TupleScheme.class;
	}

}
