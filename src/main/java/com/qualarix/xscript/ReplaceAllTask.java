/*
 * Starts a replace-all pass. With a non-empty query it readies the shared FindState for replace
 * mode, forward from position 0 with the replacement text and this editor, sets the pattern, drops
 * old matches and runs a new FindTask; exceptions are swallowed.
 */
package com.qualarix.xscript;

final class ReplaceAllTask implements Runnable {
    final ScriptEditor editor;

    ReplaceAllTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            String query = this.editor.searchInput.getText().toString();
            String replacement = this.editor.replaceInput.getText().toString();
            if (!"".equals(query)) {
                FindState state = this.editor.searcher;
                state.replaceMode = true;
                state.replacement = replacement;
                state.editor = this.editor;
                state.forward = true;
                state.position = 0;
                String pattern = query;
                // The query goes through escapeRegex only when useRegex is false.
                if (!state.useRegex) {
                    pattern = FindState.escapeRegex(query);
                }
                state.pattern = pattern;
                // Clearing leaves no ranges from an earlier search in the list.
                state.matches.clear();
                FindTask task = new FindTask(state);
                task.execute(new String[0]);
            }
        } catch (Exception e) {
        }
    }
}
