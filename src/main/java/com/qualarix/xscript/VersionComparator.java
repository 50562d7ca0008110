/*
 * Orders releases by calling OnlineConfigManager.isVersionNewer both ways: 1 when the first is
 * newer, -1 when the second is, 0 when neither, so newer versions sort later.
 */
package com.qualarix.xscript;

import java.util.Comparator;

final class VersionComparator implements Comparator {
    final BuildHistoryListRunnable owner;

    VersionComparator(BuildHistoryListRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        ReleaseInfo v1 = (ReleaseInfo) first;
        ReleaseInfo v2 = (ReleaseInfo) second;
        return OnlineConfigManager.isVersionNewer(v1.version, v2.version) ? 1 : OnlineConfigManager.isVersionNewer(v2.version, v1.version) ? -1 : 0;
    }
}
