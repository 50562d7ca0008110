/*
 * Callback the option list uses to report the position of a row whose toggle was opened or closed.
 */
package com.qualarix.xscript;

public interface OnOptionSelectedListener {
	void onPositionSelected(int selectedPosition);
}
