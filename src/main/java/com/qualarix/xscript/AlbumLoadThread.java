/*
 * Rebuilds the photo picker's data on a background thread. It replaces the activity's bucket list
 * with a fresh load using the activity's filter and refills the photo list from the first bucket's
 * children. It calls onLoadFinished last, after both lists are in place.
 */
package com.qualarix.xscript;

import java.util.List;

final class AlbumLoadThread extends Thread {
    final PhotoSelectActivity activity;

    AlbumLoadThread(PhotoSelectActivity arg1) {
        super();
        this.activity = arg1;
    }

    public final void run() {
        super.run();
        this.activity.bucketList.clear();
        List v0 = ImageBucketLoader.loadImageBuckets(this.activity, this.activity.loadFilter);
        this.activity.bucketList.addAll(v0);
        this.activity.photoList.clear();
        // An empty result, or a first bucket whose children are null, leaves photoList empty.
        if((v0.size() > 0) && (((ScriptNode)v0.get(0)).children != null)) {
            this.activity.photoList.addAll(((ScriptNode)v0.get(0)).children);
        }

        this.activity.onLoadFinished();
    }
}
