/*
 * Fills the script detail header from the fragment's current script: display name, formatted file
 * size, author, placeholder dashes and an icon. Each view is skipped when null, and nothing
 * happens without a script.
 */
package com.qualarix.xscript;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

final class UpdateHeaderRunnable implements Runnable {

    UpdateHeaderRunnable(ScriptDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        if (this.fragment.script != null) {
            if (this.fragment.nameView != null) {
                this.fragment.nameView.setText(this.fragment.script.getDisplayName());
            }
            if (this.fragment.sizeView != null) {
                // Size is the script file's length on disk, formatted by FileUtils.
                String scriptSize = FileUtils.formatSize(this.fragment.script.scriptFile.length());
                this.fragment.sizeView.setText(scriptSize);
            }
            if (this.fragment.authorView != null) {
                this.fragment.authorView.setText(this.fragment.script.author);
            }
            if (this.fragment.versionView != null) {
                // Version and date show a dash here rather than values from the script.
                this.fragment.versionView.setText("-");
            }
            if (this.fragment.dateView != null) {
                this.fragment.dateView.setText("-");
            }
            if (this.fragment.iconView != null) {
                // A script icon is loaded with Glide, center-cropped then rounded, with padding
                // removed so the image fills the view.
                if (this.fragment.script.icon != null) {
                    this.fragment.iconView.setPadding(0, 0, 0, 0);
                    Glide.with(this.fragment).load(this.fragment.script.icon).transform(new BitmapTransformation[]{
                            new CenterCrop(this.fragment.getContext()),
                            RoundedCornerTransformation.get(this.fragment.getContext())
                    }).into(this.fragment.iconView);
                } else {
                    // Without an icon, a type-specific drawable is shown inset by 10 dp; other
                    // types only get the padding and keep whatever image the view held.
                    if (this.fragment.script.type == ScriptType.XSCRIPT) {
                        int padding = DensityUtil.dpToPx(10.0F);
                        this.fragment.iconView.setPadding(padding, padding, padding, padding);
                        this.fragment.iconView.setImageResource(R.drawable.ic_file_xscript);
                    } else if (this.fragment.script.type == ScriptType.JS) {
                        int padding = DensityUtil.dpToPx(10.0F);
                        this.fragment.iconView.setPadding(padding, padding, padding, padding);
                        this.fragment.iconView.setImageResource(R.drawable.ic_file_js);
                    } else {
                        int padding = DensityUtil.dpToPx(10.0F);
                        this.fragment.iconView.setPadding(padding, padding, padding, padding);
                    }
                }
            }
        }
    }

    final ScriptDetailFragment fragment;
}
