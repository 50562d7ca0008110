/*
 * Handles taps on completion suggestions. Each tap shows the tapped API's description in
 * previewText. A second tap within 500 ms of the last one inserts the API name over the current
 * word, hides the popup, and hides the first-use tip once for good.
 */
package com.qualarix.xscript;

import android.os.SystemClock;
import android.text.Html;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

import com.qualarix.xscript.editor.XEditor;

final class TipsItemClickListener implements AdapterView.OnItemClickListener {
    final ScriptEditor editor;

    TipsItemClickListener(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultItem tip = (SearchResultItem) editor.completionAdapter.getItem(position);

        // a second tap within 500 ms inserts the suggestion
        if (SystemClock.uptimeMillis() - editor.lastClickTime < 500L) {
            XEditor xEditor = editor.editor;
            EditorMetrics match = tip.highlightQuery;
            ApiInfo api = tip.api;
            // Nothing is inserted when there is no word range, but the popup still closes.
            if (match != null) {
                String suggestion = api.apiName;
                if (suggestion != null) {
                    // Replaces wordStart..wordEnd with apiName and puts the cursor after it.
                    // Example: wordStart 10 and a 5-character name leave the cursor at 15.
                    xEditor.editable.replace(match.wordStart, match.wordEnd, suggestion);
                    Selection.setSelection(xEditor.editable, match.wordStart + suggestion.length());
                }
            }
            editor.completionPopup.setVisibility(View.GONE);
            OnlineConfigManager configMgr = OnlineConfigManager.getInstance(editor);
            // The stored flag makes the tip hiding run only on the first insertion ever.
            boolean firstAutoComplete = configMgr.getBoolean("tips_auto_complete_first", false);
            if (!firstAutoComplete) {
                if (editor.autoCompleteTip.getVisibility() != View.GONE) {
                    editor.autoCompleteTip.setVisibility(View.GONE);
                }
                OnlineConfigManager.getInstance(editor).putBoolean("tips_auto_complete_first", true);
            }
        }
        // Updated on every tap, including one that inserted, so a third quick tap also inserts.
        editor.lastClickTime = SystemClock.uptimeMillis();
        ApiInfo api = tip.api;
        // A null api or an empty description clears the preview; otherwise the HTML from
        // toHtmlDescription is shown.
        if (api == null || "".equals(api.description)) {
            editor.previewText.setText("");
        } else {
            editor.previewText.setText(Html.fromHtml(tip.api.toHtmlDescription()));
        }
    }
}
