/*
 * Shares a file by wrapping an ACTION_SEND intent that carries its file Uri in a chooser titled
 * with the file name. NEW_TASK lets a context that is not an activity start it.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Offers a file to other apps through the system chooser.
 */
public final class FileSharer {

    public static void shareFile(Context context, File file) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("*/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(send, file.getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
