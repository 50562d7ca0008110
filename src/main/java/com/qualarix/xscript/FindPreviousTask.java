/*
 * Searches with the text of ScriptEditor's search field by calling searcher.find with false and
 * the editor. It skips a missing searcher or an empty query and swallows exceptions.
 */
package com.qualarix.xscript;

final class FindPreviousTask implements Runnable {
    final ScriptEditor editor;

    FindPreviousTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            if (editor.searcher != null) {
                String query = editor.searchInput.getText().toString();
                if (!"".equals(query)) {
                    editor.searcher.find(query, false, editor);
                }
            }
        } catch (Exception e) {
        }
    }
}
