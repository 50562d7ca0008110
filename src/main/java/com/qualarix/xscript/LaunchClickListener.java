/*
 * Click handler that asks Main's launcher to open the class given at construction. A tap does
 * nothing when there is no launcher or a launch is already in progress.
 */
package com.qualarix.xscript;

import android.view.View;

final class LaunchClickListener implements View.OnClickListener {
    final Class targetClass;
    final Main main;

    LaunchClickListener(Main main, Class targetClass) {
        this.main = main;
        this.targetClass = targetClass;
    }

    public final void onClick(View view) {
        if((this.main.launcher != null) && (!this.main.launcher.isBusy())) {
            this.main.launcher.launch(this.targetClass);
        }
    }
}
