/*
 * Click handler for one breadcrumb label: it takes the absolute path stored as the label's tag and
 * makes the owning fragment navigate there.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.TextView;

final class PathClickListener implements View.OnClickListener {
    final ScriptListFragment owner;
    final TextView label;

	PathClickListener(ScriptListFragment fragment, TextView textView) {
		owner = fragment;
		label = textView;
	}

	public final void onClick(View view) {
		owner.navigateTo(label.getTag().toString());
	}
}
