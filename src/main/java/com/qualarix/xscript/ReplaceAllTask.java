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
                ScriptEditor editor = this.editor;
                // Resets the search to run forward from offset 0 in replace mode with the current
                // replacement text.
                state.replaceMode = true;
                state.replacement = replacement;
                state.editor = editor;
                state.forward = true;
                state.position = 0;
                String query2 = query;
                // The query goes through escapeRegex only when literal is false.
                if (!state.literal) {
                    query2 = FindState.escapeRegex(query);
                }
                state.pattern = query2;
                // Old matches are cleared before the FindTask starts.
                state.matches.clear();
                FindTask task = new FindTask(state, (byte) 0);
                task.execute(new String[0]);
            }
        } catch (Exception e) {
        }
    }
}
