/*
 * Abstract SchemeReader type that Protocol.getSchemeClass returns by default.
 */
package com.qualarix.xscript;

import org.apache.thrift.TBase;

public abstract class StandardScheme<T extends TBase> implements SchemeReader<T> {
}
