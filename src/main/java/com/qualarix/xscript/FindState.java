/*
 * Holds the options and results of one find or replace in a ScriptEditor. find records the caret
 * position and the prepared pattern, then starts a FindTask, which reads these fields and fills
 * matches.
 */
package com.qualarix.xscript;

import java.util.ArrayList;

public final class FindState {
    public String pattern = "";

    public ArrayList<int[]> matches = new ArrayList<int[]>();

    public ScriptEditor editor;

    public int position = 0;

    public boolean forward = true;

    public boolean replaceMode = false;

    public CharSequence replacement = "";

    public boolean useRegex = false;
    /**
     * Case-insensitive by default; FindTask picks its compile flags from this field.
     */
    boolean ignoreCase = true;

    /**
     * Backslash-escapes each regex metacharacter so the text matches literally, e.g. "a.b*"
     * becomes "a\.b\*".
     */
    public static String escapeRegex(String input) {
        StringBuilder builder = new StringBuilder();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char chr = input.charAt(i);
            if (".^$[]{}*+?|()\\".indexOf(chr) >= 0) {
                builder.append('\\');
            }
            builder.append(chr);
        }
        return builder.toString();
    }

    public final void find(String pattern, boolean forward, ScriptEditor editor) {
        this.replaceMode = false;
        editor.editor.requestFocus();

        this.editor = editor;
        this.forward = forward;
        // A forward search starts at the selection end, so the currently selected match is
        // skipped; a backward search starts at the selection start.
        this.position = this.forward ? editor.editor.getSelectionEnd() : editor.editor.getSelectionStart();
        // With useRegex set, the pattern is used unchanged. Otherwise it is escaped to match the
        // text exactly.
        this.pattern = this.useRegex ? pattern : escapeRegex(pattern);
        this.matches.clear();
        new FindTask(this).execute();
    }
}
