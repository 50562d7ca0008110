package com.qualarix.xscript;

import android.os.Parcel;

/**
 * Script data rebuilt from a Parcel by ScriptParcelCreator.
 */
final class ScriptData {
    ScriptData(Parcel parcel) {
    }
}
