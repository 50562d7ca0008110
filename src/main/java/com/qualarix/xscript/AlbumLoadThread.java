package com.qualarix.xscript;

import java.util.List;

final class AlbumLoadThread extends Thread {
    final PhotoSelectActivity activity;

    AlbumLoadThread(PhotoSelectActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs off the UI thread, changes the activity's lists directly and calls onLoadFinished from
     * this thread.
     */
    public final void run() {
        super.run();
        this.activity.bucketList.clear();
        List buckets = ImageBucketLoader.loadImageBuckets(this.activity, this.activity.loadFilter);
        this.activity.bucketList.addAll(buckets);
        this.activity.photoList.clear();
        // Only the first bucket's children fill photoList; an empty result leaves photoList empty.
        if((buckets.size() > 0) && (((ScriptNode)buckets.get(0)).children != null)) {
            this.activity.photoList.addAll(((ScriptNode)buckets.get(0)).children);
        }

        this.activity.onLoadFinished();
    }
}
