package com.qualarix.xscript;

import java.util.List;

/**
 * Supplies the List<ReleaseInfo> generic type to JsonParser through its type field.
 */
final class ScriptListTypeToken2 extends TypeTokenBase<List<ReleaseInfo>> {
    ScriptListTypeToken2(ScriptListCallback callback) {
        this.owner = callback;
    }

    final ScriptListCallback owner;
}
