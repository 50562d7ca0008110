/*
 * Glide listener for loading a PNG file into a row icon. On failure it sets a fallback drawable on
 * the holder's icon. Both callbacks return false, so Glide still runs its normal handling for the
 * target afterwards.
 */
package com.qualarix.xscript;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

final class ImageLoadErrorListener implements RequestListener<File, GlideDrawable> {
    final FileListAdapter adapter;
    final FileViewHolder holder;

    ImageLoadErrorListener(FileListAdapter adapter, FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
        this.holder.icon.setImageResource(R.drawable.ic_folder_android);
        return false;
    }

    @Override
    public final boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
