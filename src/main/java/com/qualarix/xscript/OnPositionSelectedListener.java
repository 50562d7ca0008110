/*
 * Callback that receives a single int position.
 */
package com.qualarix.xscript;

public interface OnPositionSelectedListener {
	void onPositionSelected(int position);
}
