/*
 * Binds a SmartTabLayout to its EqualHeightLayout pager as a Runnable, so the binding can be
 * posted instead of run on the spot.
 */
package com.qualarix.xscript;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

final class SetViewPagerTask implements Runnable {

    final SmartTabLayout tabLayout;
    final EqualHeightLayout pager;
    final CommandEngine manager;

    SetViewPagerTask(final CommandEngine manager, final SmartTabLayout tabLayout, final EqualHeightLayout pager) {
        this.manager = manager;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @Override
    public final void run() {
        tabLayout.setViewPager(pager);
    }
}
