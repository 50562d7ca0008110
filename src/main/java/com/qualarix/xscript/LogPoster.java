/*
 * Writes its stored text to the script log, stamped with the run time.
 */
package com.qualarix.xscript;

final class LogPoster implements Runnable {
	final String text;
	
	LogPoster(String text) {
		this.text = text;
	}
	
	@Override
	public final void run() {
		ScriptMessenger.writeLog(DateFormatter.formatCurrentDate("MM-dd HH:mm:ss.SSS "), "", 0, text);
	}
}
