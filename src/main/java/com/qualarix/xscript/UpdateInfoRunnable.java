/*
 * Sets the header's version and date for the release that showLatestRecord picked. useBaseName
 * chooses between the online version in name and the installed one in fallbackName.
 */
package com.qualarix.xscript;

import java.util.Date;

final class UpdateInfoRunnable implements Runnable {
    final boolean useBaseName;
    final String name;
    final String fallbackName;
    final ReleaseInfo releaseInfo;
    final ScriptDetailFragment owner;

    UpdateInfoRunnable(ScriptDetailFragment owner, boolean useBaseName, String name, String fallbackName, ReleaseInfo releaseInfo) {
        this.owner = owner;
        this.useBaseName = useBaseName;
        this.name = name;
        this.fallbackName = fallbackName;
        this.releaseInfo = releaseInfo;
    }

    @Override
    public void run() {
        if (owner.dateView == null) {
            return;
        }
        owner.versionView.setText(useBaseName ? name : fallbackName);
        // time holds seconds and Date takes milliseconds, so 86400 becomes 86400000.
        owner.dateView.setText(DateFormatter.formatDate("yyyy-MM-dd", new Date(releaseInfo.time * 1000L)));
    }
}
