/*
 * Refreshes a resumed page: it closes any open menu, shows the menu button when options exist and
 * reapplies the stored options.
 */
package com.qualarix.xscript;

final class ResumeTask implements Runnable {
    final BaseFragment page;

    ResumeTask(BaseFragment page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.dismiss();
        page.setMenuButtonVisible(page.hasOptions());
        page.reloadOptions();
    }
}
