/*
 * Runs a regex search over the editor content on a background thread behind a cancellable spinner
 * dialog, then selects the found match or applies replacements on the main thread. onPreExecute
 * shows the dialog, searchInBackground fills the shared FindState.matches list, and showResult,
 * reached from either onPostExecute or onCancelled, dismisses the dialog and acts on the matches.
 * The cancelled flag, set by FindTaskCancelListener, lets the search loops stop early.
 */
package com.qualarix.xscript;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FindTask extends AsyncTask<String, Boolean, Boolean> {

    final FindState state;
    boolean cancelled;
    private ProgressDialog progressDialog;

    public FindTask(FindState state) {
        this.state = state;
    }

    /**
     * Has three modes: replace collects every match, backward keeps the last match ending before
     * position, and forward keeps the first match at or after position. The result is false only
     * when compiling or searching throws.
     */
    private Boolean searchInBackground() {
        Boolean result = true;

        if (isCancelled()) {
            return result;
        }
        try {
            Pattern pattern;
            // Only the case-insensitive path adds MULTILINE, so ^ and $ match at line breaks only
            // there.
            if (state.ignoreCase) {
                pattern = Pattern.compile(state.pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
            } else {
                pattern = Pattern.compile(state.pattern);
            }
            Matcher matcher = pattern.matcher(state.editor.editor.getContent());
            if (state.replaceMode) {
                while (matcher.find() && !cancelled) {
                    state.matches.add(new int[]{matcher.start(), matcher.end()});
                }
            } else if (!state.forward) {
                // Example: text "abab", pattern "ab", position 3. Match (0,2) ends before 3 and is
                // kept; match (2,4) ends at 4, so the loop stops with (0,2). A position of 0
                // yields no match and the not-found message.
                if (state.position <= 0) {
                    return result;
                }
                while (matcher.find() && !cancelled) {
                    if (matcher.end() >= state.position) {
                        if (state.matches.size() > 0) {
                            int[] match = state.matches.get(state.matches.size() - 1);
                            state.matches.clear();
                            state.matches.add(match);
                        }
                        break;
                    }
                    state.matches.clear();
                    state.matches.add(new int[]{matcher.start(), matcher.end()});
                }
            } else if (matcher.find(state.position)) {
                state.matches.add(new int[]{matcher.start(), matcher.end()});
            }
        } catch (Exception e) {
            // Any failure, including an invalid pattern, shows the syntax error message once the
            // task is back on the main thread. Matches collected so far are kept.
            result = false;
        }

        return result;
    }

    private void showResult() {
        progressDialog.dismiss();
        progressDialog = null;

        FindState findState = state;
        ArrayList<int[]> matches = state.matches;

        if (matches.size() == 0) {
            String msg;
            if (findState.replaceMode) {
                msg = findState.editor.getString(R.string.cannot_find_replacement);
            } else {
                msg = findState.editor.getString(findState.forward ? R.string.cannot_find_pattern_forward : R.string.cannot_find_pattern_backward).replaceAll("%s", findState.pattern);
            }
            Toast.makeText(findState.editor.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } else if (findState.replaceMode) {
            Editable text = findState.editor.editor.getText();

            // Replacements run from last to first so that earlier offsets stay valid; replacing
            // (0,2) with three characters first would shift a later (5,7) to (6,8).
            for (int i = matches.size() - 1; i >= 0; --i) {
                int[] match = matches.get(i);
                text.replace(match[0], match[1], findState.replacement);
            }
        } else {
            int[] match = matches.get(0);
            findState.editor.editor.setSelection(match[0], match[1]);
            // After selecting, the view is scrolled 40 pixels down from its current offset.
            int x = findState.editor.editor.getScrollX();
            int y = findState.editor.editor.getScrollY();
            findState.editor.editor.scrollTo(x, y + 40);
        }
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return searchInBackground();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // A cancelled task gets onCancelled instead of onPostExecute, so any matches found before
        // cancelling are still applied and the dialog is dismissed.
        showResult();
    }

    @Override
    protected final void onPostExecute(Boolean taskResult) {
        if (!taskResult) {
            // The syntax error toast comes before the normal result handling, which can add a
            // not-found toast if no match was kept.
            Toast.makeText(state.editor.getApplicationContext(), state.editor.getString(R.string.syntax_error), Toast.LENGTH_LONG).show();
        }
        showResult();
    }

    @Override
    protected final void onPreExecute() {
        cancelled = false;
        progressDialog = new ProgressDialog(state.editor);
        progressDialog.setTitle(R.string.find_title);
        progressDialog.setMessage(state.editor.getText(R.string.find_search));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new FindTaskCancelListener(this));
        progressDialog.show();
    }
}
