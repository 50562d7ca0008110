package com.qualarix.xscript;

import android.content.Intent;

/**
 * Receives the preview broadcasts that PicturePreviewReceiver passes on.
 */
final class PicturePreview {
    void handleBroadcast(Intent intent) { }
}
