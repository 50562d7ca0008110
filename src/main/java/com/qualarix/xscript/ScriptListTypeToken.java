package com.qualarix.xscript;

import java.util.List;

/**
 * Carries the List<ReleaseInfo> element type for JSON parsing in loadHistory.
 */
final class ScriptListTypeToken extends TypeTokenBase<List<ReleaseInfo>> {
    final ScriptDetailFragment owner;

    ScriptListTypeToken(ScriptDetailFragment owner) {
        super();
        this.owner = owner;
    }
}
