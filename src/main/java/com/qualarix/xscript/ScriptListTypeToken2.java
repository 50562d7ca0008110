package com.qualarix.xscript;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Supplies the List<ReleaseInfo> generic type to JsonParser through its type field.
 */
final class ScriptListTypeToken2 extends TypeToken<List<ReleaseInfo>> {
    ScriptListTypeToken2(ScriptListCallback callback) {
        this.owner = callback;
    }

    final ScriptListCallback owner;
}
