/*
 * Colors Lua source in an Editable, using token triples from a native parser and a shared pool of
 * ColorSpan objects. highlight parses the text up to until and removes every pooled span. It then
 * recolors and reattaches pooled spans for the tokens ending at or after start. The highlighting
 * flag and the stored range block repeated calls until resetIfStale clears them, which it does at
 * most once every 200 ms.
 */
package com.qualarix.xscript;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spanned;

import java.util.ArrayList;

import org.keplerproject.luajava.LuaState;

public final class LuaHighlighter {
	private static final int colorPurple = Color.parseColor("#800080");
	private static final int colorGreen = Color.parseColor("#008800");
	private static final int colorBlue = Color.parseColor("#000088");
	private static final int colorNavy = Color.parseColor("#000080");
	private static final int colorComment = Color.parseColor("#3F7F5F");
	private static final int colorBlack = Color.parseColor("#000000");

	/**
	 * Static, so all instances share it. Spans are reused by index from one call to the next.
	 */
	private static ArrayList<ColorSpan> spans = new ArrayList<ColorSpan>();

	private static boolean enabled = true;

	private static int delayMillis = 0;

	private long lastTime;
	private int rangeEnd = -1;
	private int rangeStart = -1;
	public boolean highlighting;
	public String language = "";

	public LuaHighlighter() {
		// Starts busy, so highlight returns false until resetIfStale first clears the flag.
		this.highlighting = true;
		this.lastTime = 0L;
	}

	public static void resetDelay() {
		delayMillis = 400;
	}

	public static void enable() {
		enabled = true;
	}

	public final boolean highlight(Editable editable, int start, int until) {
		boolean result = false;
		if (enabled) {
			if (this.highlighting || "".equals(this.language)) {
				return false;
			}
			// A request inside the last highlighted range is skipped. After 0..500 has been
			// highlighted, a call for 100..400 does nothing until the range is reset.
			if (this.rangeStart <= start && this.rangeEnd >= until) {
				return false;
			}
			if (!this.language.equalsIgnoreCase("lua")) {
				return false;
			}
			this.highlighting = true;
			this.rangeStart = start;
			this.rangeEnd = until;
			// the parser returns triples of (token type, start, end)
			final int[] tokens = LuaState.highlightJniParse(editable.subSequence(0, until).toString());
			if (tokens == null) {
				this.highlighting = false;
				return false;
			}
			final int length = tokens.length;
			// An empty token array, or one whose length is not a multiple of three, counts as a
			// failed parse.
			if (length <= 0 || length % 3.0f != 0.0f) {
				this.highlighting = false;
				return false;
			}
			int cachedCount = LuaHighlighter.spans.size();
			for (final ColorSpan colorSpan : LuaHighlighter.spans) {
				editable.removeSpan(colorSpan);
			}
			int usedCount = 0;
			int i = 0;
			while (i < length) {
				final int tokenType = tokens[i];
				int color = 0;
				switch (tokenType) {
				// An unknown token type ends the pass early, so only the spans already reattached
				// stay on the text.
				default:
					this.highlighting = false;
					return false;
				case 1:
					color = LuaHighlighter.colorPurple;
					break;
				case 2:
					color = LuaHighlighter.colorComment;
					break;
				case 3:
					color = LuaHighlighter.colorGreen;
					break;
				case 4:
					color = LuaHighlighter.colorBlue;
					break;
				case 5:
					color = LuaHighlighter.colorNavy;
					break;
				case 6:
					color = LuaHighlighter.colorBlack;
					break;
				}
				final int tokenStart = tokens[i + 1];
				final int tokenEnd = tokens[i + 2];
				// Tokens that end before start get no span. Pooled spans past usedCount stay
				// detached.
				if (tokenEnd >= start) {
					ColorSpan span;
					if (usedCount >= cachedCount) {
						span = new ColorSpan(color);
						LuaHighlighter.spans.add(span);
					}
					else {
						span = LuaHighlighter.spans.get(usedCount);
						span.color = color;
					}
					++usedCount;
					try {
						// Offsets the Editable rejects throw and are ignored.
						editable.setSpan(span, tokenStart, tokenEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					catch (Exception ex) {}
				}
				i += 3;
			}
			this.highlighting = false;
			result = true;
		}
		return result;
	}

	public final void resetIfStale() {
		if (SystemClock.uptimeMillis() - this.lastTime > 200L || this.lastTime == 0L) {
			this.highlighting = false;
			this.rangeStart = (this.rangeEnd = -1);
			this.lastTime = SystemClock.uptimeMillis();
		}
	}
}
