/*
 * ScriptLauncher.startScript runs this on a fresh thread. It reads the script path from the
 * PlayerService singleton, prepares the .pid and .sui files in the files directory, and submits
 * ScriptPlayTask through ThreadUtil. It then runs the shell command through CommandRunner and
 * inspects the result.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Checks the script file, writes the settings values to ".sui", runs the shell with --runScript
 * and maps its failure output to exit tasks. UI message 14 follows the run or a logged exception;
 * the early returns for a missing service or script skip it.
 */
final class ScriptStartTask implements Runnable {
	final ScriptLauncher launcher;
	final Context context;
	
	ScriptStartTask(ScriptLauncher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			PlayerService service = PlayerService.getInstance();
			
			if (service == null) {
				ToastHelper.makeText(XscriptApp.getContext(), "服务未启动", 3000);
				return;
			}
			
			// Cleared before any check, so a run that stops at the script check still leaves
			// isPlaying false.
			service.isPlaying = false;
			launcher.resetBarState();
			//脚本校验
			File file = new File(service.scriptPath);
			if (TextUtils.isEmpty(service.scriptPath)
				|| !file.exists() || file.isDirectory()) {
				ToastHelper.makeText(context, "脚本未载入", 3000);
				return;
			}
			File pidFile = new File(context.getFilesDir(), ".pid");
			// Made writable by all users, not only the owner, because ownerOnly is false.
			pidFile.createNewFile();
			pidFile.setWritable(true, false);

			//环境初始化
			String shellPath = LibInstaller.getShellPath(context);
			// Octal 0755: the owner may read, write and execute, and everyone else may read and
			// execute.
			FileUtils.setPermissions(shellPath, 0755);

			// Gives e.g. "<shell> --runScript <package> <dataDir> '/sdcard/a b.lua' <uid> <flag>";
			// only the script path is quoted, so its spaces stay in one argument.
			String command = shellPath + " --runScript " + context.getPackageName() + " " + new File(XscriptApp.getInstance().getApplicationInfo().dataDir)
																									  .getAbsolutePath() + " " + shellQuote(service.scriptPath) + " " + Process
							.myUid() + " " + DeviceUtils.isChineseLanguage();
			//配置表

			ScriptInfo scriptInfo = new ScriptInfo(file);

			// settingsUi is a JSON object whose keys name controls and whose values carry a
			// "type"; each supported type adds a default value under its key.
			String  uiText = scriptInfo.settingsUi;
			if (!TextUtils.isEmpty(uiText)) {
				try {
					// Collect the values of the script's settings UI into the ".sui" file
					JSONObject bundle = new JSONObject();
					JSONObject scriptUiObj = new JSONObject(uiText);
					Iterator<?> scriptUiObjKeys = scriptUiObj.keys();
					while (scriptUiObjKeys.hasNext()) {
						// Each key has its own try, so a malformed entry is reported and skipped
						// while the others still load.
						try {
							String key = (String) scriptUiObjKeys.next();
							JSONObject keyObj = (JSONObject) scriptUiObj.get(key);
							String type = keyObj.optString("type", "");

							if ("TextView".equalsIgnoreCase(type)) {
								continue;
							}
							
							if ("EditText".equalsIgnoreCase(type)) {
								Gson converter = new Gson();
								FormItemConfig cfg = converter.fromJson(keyObj.toString(), FormItemConfig.class);
								if (cfg != null) {
									bundle.put(key, cfg.hint);
								}
								continue;
							}

							if ("SwitchButton".equalsIgnoreCase(type)) {
								Gson converter = new Gson();
								SwitchConfig cfg = converter.fromJson(keyObj.toString(), SwitchConfig.class);
								if (cfg != null) {
									// Stored in brackets: checked true becomes "[true]".
									bundle.put(key, "[" + String.valueOf(cfg.checked) + "]");
								}
								continue;
							}

							if ("RadioGroup".equalsIgnoreCase(type)) {
								Gson converter = new Gson();
								RadioConfig cfg = converter.fromJson(keyObj.toString(), RadioConfig.class);
								if (cfg != null) {
									// Uses the selected value, else the first item; with neither,
									// and for unknown types, the key gets no value.
									if (!TextUtils.isEmpty(cfg.selected)) {
										bundle.put(key, cfg.selected);
										continue;
									} else if (cfg.items != null) {
										if (cfg.items.length > 0) {
											bundle.put(key, cfg.items[0]);
											continue;
										}
									}
								}
							}
						} catch (Exception | Error ex) {
							XscriptLogger.reportException(ex);
						}

					}

					File suiFile = new File(launcher.context.getFilesDir(), ".sui");
					suiFile.delete();
					
					File uiFile = scriptInfo.uiFile;
					if (uiFile != null && uiFile.exists()) {
						String savedText = FileUtils.readText(uiFile);
						if (!TextUtils.isEmpty(savedText)) {
							JSONObject savedObj = new JSONObject(savedText);
							Iterator savedKeys = savedObj.keys();
							// Saved values are put after the defaults, so a saved key replaces the
							// default for the same key.
							while (savedKeys.hasNext()) {
								String savedKey = (String) savedKeys.next();
								String text = savedObj.getString(savedKey);
								bundle.put(savedKey, text);
							}
						}
					}
					FileOutputStream fos = null;
					BufferedOutputStream bos = null;
					try {
						fos = new FileOutputStream(suiFile);
						bos = new BufferedOutputStream(fos);
						// The JSON text is encoded with the platform default charset.
						bos.write(bundle.toString().getBytes());
					} catch (IOException e) {
						// a failed write is ignored; the file is still made readable
					} finally {
						FileUtils.closeQuietly(bos);
						FileUtils.closeQuietly(fos);
					}
					// Made readable by all users, even when the write failed.
					suiFile.setReadable(true, false);
				} catch (Exception | Error ex) {
					XscriptLogger.reportException(ex);
				}
			}

			ThreadUtil.runTask(new ScriptPlayTask(this, service));

			ShellResult result = CommandRunner.runCommand(new String[] { command }, true, true, false, 0);
			// The checks run in order and the first match wins, so output with both "Killed" and
			// "Permission denied" counts as a normal exit. Empty output submits no exit task, and
			// neither does output containing "[finish!]" with no earlier match.
			if (!result.isSuccess()) {
				String output =  result.output;
				if (!TextUtils.isEmpty(output)) {
					if (output.contains("Terminated") || output.contains("Killed")) {
						ThreadUtil.runTask(new ScriptExitNormalTask(this, service));
					} else if (output.contains("Permission denied")) {
						ToastHelper.printToConsole("权限不足1");
						XscriptLogger.reportLog("权限不足1", result.output);
						ThreadUtil.runTask(new ScriptExitDenied1Task(this, service));
					} else if (output.contains("Unallowed user")) {
						ToastHelper.printToConsole("权限不足2");
						XscriptLogger.reportLog("权限不足2", result.output);
						ThreadUtil.runTask(new ScriptExitDenied2Task(this, service));
					} else if (output.contains("not allowed")) {
						ToastHelper.printToConsole("权限不足3");
						XscriptLogger.reportLog("权限不足3", result.output);
						ThreadUtil.runTask(new ScriptExitDenied3Task(this, service));
					} else if (output.contains("Segmentation fault")) {
						ToastHelper.printToConsole("错误码1.");
						XscriptLogger.reportLog("错误码1", result.output);
						ThreadUtil.runTask(new ScriptCoreCrash1Task(this, service));
					} else if (!output.contains("[finish!]")) {
						ToastHelper.printToConsole("错误码2.");
						XscriptLogger.reportLog("错误码2", result.output);
						ThreadUtil.runTask(new ScriptCoreCrash2Task(this, service));
					}
				}
			}
		} catch (Exception ex) {
			XscriptLogger.logError(ex);
		}
		PlayerService.sendUiMessage(14);
	}

	/**
	 * Wraps arg in single quotes and rewrites each ' as '\'' so the shell rejoins it: a'b becomes
	 * 'a'\''b'.
	 */
	private static String shellQuote(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}
}
