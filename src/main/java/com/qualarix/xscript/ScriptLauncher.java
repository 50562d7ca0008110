/*
 * Starts and stops the script from background threads held in two static fields, one for starting
 * and one for stopping. Each call, while holding the instance lock, stops the previous thread of
 * its kind through ThreadUtil and starts a replacement. resetBarState restores the floating bar's
 * stored position and visibility to their defaults and clears the engine's temporary directory.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

public final class ScriptLauncher {
	private Handler mainHandler;
	Context context;
	private String dataDir;
	private String pendingText = "";
	private boolean running = true;
	private WindowManager windowManager;
	private Handler workHandler;
	public static Thread stopScriptThread;
	public static Thread scriptThread;
	
	/**
	 * dataDir is the parent of the files directory.
	 */
	public ScriptLauncher(Context context, Handler mainHandler, Handler workHandler) {
		this.workHandler = workHandler;
		this.mainHandler = mainHandler;
		this.context = context;
		dataDir = context.getFilesDir().getParentFile().getAbsolutePath();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * A failure in any step is logged and skips the steps after it, including the temp-tree
	 * deletion.
	 */
	public final void resetBarState() {
		try {
			OnlineConfigManager.getInstance(context).putInt("bar_pos_x", 0);
			OnlineConfigManager.getInstance(context).putInt("bar_pos_y", 0);
			OnlineConfigManager.getInstance(context).putBoolean("bar_shown", true);
			OnlineConfigManager.getInstance(context).putBoolean("bar_expand", true);
			if (CommandEngine.tempDir != null) {
				FileUtils.getInstance().deleteTree(CommandEngine.tempDir);
			}
			System.gc();
		} catch (Exception ex) {
			XscriptLogger.logError(ex);
		}
	}
	
	public final void startScript(Context context) {
		synchronized (this) {
			ThreadUtil.stopThread(scriptThread);
			// The new task gets this launcher, whose context later gives the directory for the
			// ".sui" file.
			scriptThread = new Thread(new ScriptStartTask(this, context));
			scriptThread.start();
		}
	}
	
	public final void stopScript(Context context) {
		// Same stop-then-replace order as startScript, for the stop thread.
		synchronized (this) {
			ThreadUtil.stopThread(stopScriptThread);
			stopScriptThread = new Thread(new ScriptStopTask(this, context));
			stopScriptThread.start();
		}
	}
}
