/*
 * Runnable that asks the floating window's controller to hide windows of the given class, doing
 * nothing if no controller is set when it runs.
 */
package com.qualarix.xscript;

final class HideWindowTask implements Runnable {
	final FloatingWindow window;
	final Class windowClass;

	HideWindowTask(FloatingWindow window, Class windowClass) {
		super();
		this.window = window;
		this.windowClass = windowClass;
	}

	@Override
    public final void run() {
        if (this.window.windowController != null) {
            this.window.windowController.hide(this.windowClass);
        }
    }
}
