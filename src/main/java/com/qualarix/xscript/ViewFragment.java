package com.qualarix.xscript;

import android.view.View;

/**
 * A fragment's view, null until it is created.
 */
class ViewFragment {
    View view;
}
