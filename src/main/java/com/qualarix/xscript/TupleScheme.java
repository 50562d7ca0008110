/*
 * Abstract SchemeReader type that BinaryProtocolExt.getSchemeClass returns instead of
 * StandardScheme.
 */
package com.qualarix.xscript;

import org.apache.thrift.TBase;

public abstract class TupleScheme<T extends TBase> implements SchemeReader<T> {
}
