/*
 * Runs a singleton looper thread that turns script commands into toasts, sounds, media playback,
 * floating-bar changes and log lines, mostly by forwarding messages to PlayerService. parseCommand
 * splits comma-separated command strings into CommandInfo fields, and dispatchMessage switches on
 * each message's what code. Most string parameters are Base64 decoded first. logToLua sends
 * HTML-formatted lines through LuaState, and writeLog appends plain entries under a class-wide
 * lock.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.qualarix.xscript.center.Command;

import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.keplerproject.luajava.LuaState;

public class ScriptMessenger {
	/**
	 * Assigned on the looper thread by LooperThread; null until that thread has run.
	 */
	public Handler handler;
	private MediaPlayer mediaPlayer;
	private Thread thread;
	public static ScriptMessenger instance;
	/**
	 * Volatile so the constructor's polling loop sees the write made on the looper thread.
	 */
	volatile boolean ready = false;
	
	/**
	 * The first call builds the instance, which blocks the caller until the looper thread is
	 * ready.
	 */
	public static ScriptMessenger getInstance() {
		if (instance == null) {
			synchronized (ScriptMessenger.class) {
				if (instance == null) {
					instance = new ScriptMessenger();
				}
			}
		}
		return instance;
	}
	
	private ScriptMessenger() {
		// thread is always null here, so construction always starts the looper thread. If the 10
		// ms sleep is interrupted, the wait ends early and handler may still be null.
		if (thread == null) {
			thread = new Thread(new LooperThread(this));
			thread.start(); 
			try {
				while(!ready) {
					Thread.sleep(10);
				}
			} catch (Exception e) {
				XscriptLogger.warmUp();
			}
		}
	}
	
	public static void handleBarCode(int code) {
		handleBarCommand(String.valueOf(code));
	}

	/**
	 * level and line arrive as text and msg as Base64; the decoded text goes to the Lua console
	 * with HTML line breaks, and goes unchanged to writeLog.
	 */
	public static void logToLua(Context context,String level, String line,
							   String msg) {
		try {
			int lineNo;
			try {
				lineNo = parseIntOrDefault(line);
			} catch (Exception e) {
				lineNo = 0;
			}
			String text = decodeBase64(msg);
			String prefix =  DateFormatter.formatCurrentDate("MM-dd HH:mm:ss.SSS ");
			// For line "12" the console shows the timestamp, the 行:[12] tag, then the text; a line
			// of 0, -1 or one that cannot be parsed omits the tag.
			if (lineNo > 0) {
				LuaState.sendMessage(
						context,
						prefix + "&nbsp;&nbsp;&nbsp;&nbsp;行:["
								+ lineNo + "] "
								+ text.replaceAll("\\n",
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br/>"));
			} else {
				LuaState.sendMessage(
						context,
						prefix+"&nbsp;&nbsp;&nbsp;&nbsp;"
								+ text.replaceAll("\\n",
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br/>"));
			}
			//log
			writeLog(prefix, level, lineNo, text);
		} catch (Exception | Error ex) {
			XscriptLogger.logError(ex);
		}
	}
	
	/**
	 * Runs the write on the looper thread; if the handler is not yet set the text is dropped, and
	 * any exception is swallowed.
	 */
	public static void postLog(String msg) {
		try {
			ScriptMessenger instance = getInstance();
			if (instance.handler != null) {
				instance.handler.post(new LogPoster(msg));
			}
		} catch (Exception ignored) { }
	}
	
	
	/**
	 * Drops the entry unless both Command.current and msg are set; a null or empty dateString is
	 * replaced with the current time.
	 */
	static void writeLog(String dateString, String level, int lineNo, String msg) {
		synchronized (ScriptMessenger.class) {
			try {
				if (Command.current != null) {
					if (msg != null) {
						if (TextUtils.isEmpty(dateString)) {
							dateString =  DateFormatter.formatCurrentDate("MM-dd HH:mm:ss.SSS ");
						}
						ScriptLogWriter.writeLog(dateString, level, lineNo, msg);
					}
				}
			} catch (Exception | Error ex) {
				XscriptLogger.logError(ex);
			}
		}
	}
	
	
	/**
	 * Returns true when the message is consumed. A null message counts as consumed, while a null
	 * obj or an unknown what code returns false, so default handling follows.
	 */
	boolean dispatchMessage(Message message) {
		if (message == null) return true;
		CommandInfo info = (CommandInfo) message.obj;
		if (info == null) return false;
		switch (message.what) {
			case 1002: {
				handleBarCommand(info.param1);
				return true;
			}
			case 106: {
				int duration = parseIntOrDefault(info.param1);
				try {
					Message msg = new Message();
					msg.what = 106;
					msg.arg1 = duration;
					PlayerService.sendMessage(msg);
				} catch (Exception | Error ex) {
					XscriptLogger.logError(ex);
				}
				return true;
			}
			case 107: {
				String text = info.param1;
				String duration = info.param2;
				String styleText = info.param3;
				try {
					int dur = parseIntOrDefault(duration);
					// -1 means param2 was empty or could not be parsed; break reaches the final
					// return true, so no toast message is sent.
					if (dur == -1) {
						break;
					}
					Bundle b = new Bundle();
					b.putInt("1", dur == -1 ? 1500 : dur);
					b.putString("2", decodeBase64(text));
					if (!TextUtils.isEmpty(styleText)) {
						b.putParcelable("3", 
												  new ToastStyle(decodeBase64(styleText)));
					}
					Message msg = new Message();
					msg.what = 2;
					msg.setData(b);
					PlayerService.sendMessage(msg);
				} catch (Exception | Error ex) {
					XscriptLogger.logError(ex);
				}
				return true;
			}
			case 108: {
				String path = info.param1;
				int loop = parseIntOrDefault(info.param2);
				int rate = parseIntOrDefault(info.param3);
				try {
					path = decodeBase64(path);
					File file = new File(path);
					// Files over 1048576 bytes are refused with a console message; a missing file
					// has length 0 and passes this check.
					if (file.length() > 1048576) {
						ToastHelper.printToConsole("notify.sound 最大只能播放1M的音频文件\n播放较大文件请换用notify.player");
						return true;
					}
					// Each command makes a new pool; the listener plays the sample once loading
					// completes, with loop and rate from param2 and param3.
					SoundPool soundpool = new ReleasingSoundPool(this);
					soundpool.load(path, 1);
					soundpool.setOnLoadCompleteListener(new SoundLoadListener2(this, loop, rate));
				} catch (Exception | Error ex) {
					XscriptLogger.logError(ex);
				}
				return true;
			}
			case 109: {
				String path = info.param1;
				try {
					path = decodeBase64(path);
					File f = new File(path);
					// The missing-file report does not return, so a bad path still reaches
					// setDataSource, whose failure is caught below; a decoded "STOP" is not
					// reported.
					if ((!f.exists()) || (f.exists() && f.isDirectory())) {
						if (!path.equals("STOP")) {
							StringBuilder sb = new StringBuilder();
							sb.append("播放音频失败:文件[")
							   .append(path)
							   .append("]不存在");
							ToastHelper.printToConsole(sb.toString());
						}
					}
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
					if (!path.equals("STOP")) {
						// Only a player that is currently playing is stopped and replaced; "STOP"
						// just stops it and keeps the instance, which is reset before it takes a file.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer = new MediaPlayer();
						}
						mediaPlayer.reset();
						mediaPlayer.setDataSource(path);
						mediaPlayer.prepare();
						mediaPlayer.start();
					} else {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
					}
				} catch (Exception | Error ex) {
					XscriptLogger.logError(ex);
				}
				return true;
			}
			case 701: {
				logToLua(XscriptApp.getContext(), info.param1, info.param2, info.param3);
				return true;
			}
			case 1000: {
				String text = info.param1;
				try {
					PlayerService.sendMessage(new WaitableMessage(23, decodeBase64(text)).message);
				} catch (Exception | Error ex) {
					XscriptLogger.logError(ex);
				}
				return true;
			}
			case 1001: {
				try {
					PlayerService.sendUiMessage(24);
				} catch (Exception | Error ex) {
					XscriptLogger.reportLog(ex);
				}
				return true;
			}
			default:
				return false;
		}
		return true;
	}
	
	
	// Fields are separated by "|r.t|": [1] title, [2] Base64 detail, [3] and later trace text
	public static void notifyScriptError(String command) {
		// For "x|r.t|Oops|r.t|<b64>|r.t|a|r.t|b" the title is "Oops", and displayText starts at
		// the first "a" in command, which gives "a\nb".
		String[] tokenArray = command.split("\\|r\\.t\\|");
		String title;
		if (tokenArray.length  > 1) title = tokenArray[1];
		else title = "脚本执行出错,错误码8.";
		String displayText;
		if (tokenArray.length  > 3) {
			int startIndex = command.indexOf(tokenArray[3]);
			displayText = command.substring(startIndex).replaceAll("\\|r\\.t\\|", "\n");
		} else {
			displayText = "";
		}
		String text;
		if (tokenArray.length  > 2) {
			text = new String(Base64.decode(tokenArray[2].getBytes(), Base64.NO_WRAP));
		} else {
			text = "";
		}
		// The anchored pattern trims only the first line of text, up to its last
		// "files/script/zip//"; on displayText it applies to every line.
		text = text.replaceAll("^.+files/script/zip//", "");
		displayText = displayText.replaceAll(".+files/script/zip//", "");
		int lineNo = 0;
		try {
			// The first ":...:" group gives the line number: "main.lua:12: bad" yields 12, and no
			// match or a non-number leaves 0.
			String regex = "(:.*?:)";
			Pattern r = Pattern.compile(regex);
			Matcher m = r.matcher(text);
			String lineStr = "";
			if(m.find()) {
				lineStr = m.group(1);
			}
			lineStr = lineStr.replaceAll(":", "").trim();
			lineNo = Integer.parseInt(lineStr);
		} catch (Exception ignored) {
		}
		text = stripLogMarkers(text);
		displayText = stripLogMarkers(displayText);
		Bundle data = new Bundle();
		data.putString("title", title);
		String message;
		if (tokenArray.length > 3) {
			message = text + "\n" + displayText;
		} else {
			message = text;
		}
		data.putString("message", message);
		Message msg = new Message();
		msg.what = 1;
		msg.setData(data);
		PlayerService.sendMessage(msg);
		//写日志
		writeLog(null, "", lineNo, title + "\n" + text + "\n" + displayText);
	}
	
	private static String stripLogMarkers(String text) {
		String regex = "(:.*?:)";
		Pattern r = Pattern.compile(regex);
		Matcher m = r.matcher(text);
		Locale.getDefault().getLanguage().contains("zh");
		while(m.find()) {
		}
		return text;
	}
	
	/**
	 * Handles the floating bar commands
	 * @param opt command code
	 */
	public static void handleBarCommand(String opt) {
		try {
			// An empty or non-numeric opt parses to -1 and falls to default, so nothing is done;
			// each case stores its bar flag before sending its UI message.
			switch (parseIntOrDefault(opt)) {
				case 1003: {
					//缩小
					OnlineConfigManager sp = OnlineConfigManager.getInstance(XscriptApp.getContext());
					sp.putBoolean("bar_expand", false);
					PlayerService.sendUiMessage(27);
					break;
				}
				case 1004: {
					//显示
					OnlineConfigManager sp = OnlineConfigManager.getInstance(XscriptApp.getContext());
					sp.putBoolean("bar_expand", true);
					PlayerService.sendUiMessage(28);
					break;
				}
				case 1005: {
					//悬浮条
					OnlineConfigManager sp = OnlineConfigManager.getInstance(XscriptApp.getContext());
					sp.putBoolean("bar_shown", false);
					PlayerService.sendUiMessage(32);
				}
				break;
				case 1006: 
				{
					//显示
					OnlineConfigManager sp = OnlineConfigManager.getInstance(XscriptApp.getContext());
					sp.putBoolean("bar_shown", true);
					PlayerService.sendUiMessage(34);
				}
				break;
				default:
					break;
			}
		} catch (Exception | Error ex) {
			XscriptLogger.logError(ex);
		}
	}
	
	/**
	 * The first comma token is the integer id and the next 20 fill param1 to param20, with "" for
	 * missing ones. Empty tokens are skipped, so "7,,a" gives param1 "a". Null, empty or a
	 * non-numeric id returns null.
	 */
	public static CommandInfo parseCommand(String msg) {
		try {
			CommandInfo info = new CommandInfo();
			StringTokenizer tokenizer = new StringTokenizer(msg, ",");
			if (!tokenizer.hasMoreTokens()) return null;
			info.id = Integer.parseInt(tokenizer.nextToken());
			for (int i = 1; i < 21; ++i) {
				String token;
				if (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
				} else {
					token = "";
				}
				switch (i) {
					case 1:
						info.param1=token;
						break;
					case 2:
						info.param2=token;
						break;
					case 3:
						info.param3=token;
						break;
					case 4:
						info.param4=token;
						break;
					case 5:
						info.param5=token;
						break;
					case 6:
						info.param6=token;
						break;
					case 7:
						info.param7=token;
						break;
					case 8:
						info.param8=token;
						break;
					case 9:
						info.param9=token;
						break;
					case 10:
						info.param10=token;
						break;
					case 11:
						info.param11=token;
						break;
					case 12:
						info.param12=token;
						break;
					case 13:
						info.param13=token;
						break;
					case 14:
						info.param14=token;
						break;
					case 15:
						info.param15=token;
						break;
					case 16:
						info.param16=token;
						break;
					case 17:
						info.param17=token;
						break;
					case 18:
						info.param18=token;
						break;
					case 19:
						info.param19=token;
						break;
					case 20:
						info.param20=token;
						break;
					default:
						break;
				}
			}
			return info;
		} catch (Exception ignored) { }
		return null;
	}
	
	/**
	 * Returns -1 for empty, blank, null or unparsable text, logging every case but empty; a real
	 * "-1" looks the same.
	 */
	private static int parseIntOrDefault(String text) {
		int result = -1;
		try {
			if (!text.equals("")) {
				result = Integer.parseInt(text.trim());
			}
		} catch (Exception ex) {
			XscriptLogger.logError(ex);
		}
		return result;
	}
	
	private static String decodeBase64(String text) {
		// the bytes are decoded with the platform default charset
		return new String(Base64.decode(text, Base64.NO_WRAP));
	}
}
