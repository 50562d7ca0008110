/*
 * Captures List<ReleaseInfo> as a Gson TypeToken, so loadHistory can parse cached JSON into a
 * typed list.
 */
package com.qualarix.xscript;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ScriptListTypeToken extends TypeToken<List<ReleaseInfo>> {
    final ScriptDetailFragment owner;

    ScriptListTypeToken(ScriptDetailFragment owner) {
        super();
        this.owner = owner;
    }
}
