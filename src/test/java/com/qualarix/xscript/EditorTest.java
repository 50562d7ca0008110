/*
 * Robolectric tests that drive the script editor activity through its user-facing jobs. Each test
 * starts from a small Lua script written to the app's files directory and opens it through the
 * detail page's edit action. It then checks one job: drawing and colouring, saving, the leave
 * dialog, undo and redo, find and replace, go-to-line, font size, symbol keys, completion, the
 * function bar or playing. open() turns the started intent into a built activity, idles the main
 * looper and draws the window once, so layout-dependent state exists before any assertion.
 * Searches finish off the main thread, so the find tests poll with idleUntil, and RecordingCanvas
 * captures draw calls so the gutter output can be checked.
 */
package com.qualarix.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarix.xscript.editor.XEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The code editor's jobs, each on a .lua file opened the way the script detail page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Six newline-terminated lines, 68 characters in all. "local" starts at offset 0, "print"
     * begins the third line at offset 21, and "n =" occurs exactly twice: at offset 6 in the first
     * line and at offset 54 in the fifth.
     */
    private static final String SCRIPT = "local n = 1\n-- count\nprint(\"hi\", n)\nfor i = 1, 3 do\n  n = n + i\nend\n";

    private Application app;
    private File file;

    @Before
    public void writeScript() throws Exception {
        // The file is rewritten before every test, so each test starts from SCRIPT. Tests that
        // need other content overwrite it before calling open().
        app = RuntimeEnvironment.getApplication();
        file = new File(app.getFilesDir(), "count.lua");
        Files.write(file.toPath(), SCRIPT.getBytes(StandardCharsets.UTF_8));
    }

    /** ScriptDetailFragment's edit action, then the activity it starts. */
    private ScriptEditor open() {
        // The edit action only starts an activity on the application, so the intent is taken from
        // the shadow's queue of started activities.
        ScriptDetailFragment.openScriptEditor(app, new ScriptInfo(file));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScriptEditor.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent so its extras reach the editor; setup()
        // takes it through create, start and resume.
        ScriptEditor activity = Robolectric.buildActivity(ScriptEditor.class, intent).setup().get();
        idle();
        // the screen is drawn once, as on a device before the first touch
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the whole window is drawn once.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static void idle() {
        // Runs tasks already posted and delayed ones that fall due within the next 100 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets FindTask's background search end and its result reach the main thread. */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms real sleep plus 10 ms of looper time, so the wait ends after
        // about 5 s even if the condition never holds. Callers assert afterwards, so a timeout
        // shows as a failed assertion and not a hang.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Depth-first search that checks the root before its children, and children in index order. It
     * returns the first TextView whose text equals the given string, or null when none does.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Records what XEditor draws as line numbers and the current-line band. */
    private static final class RecordingCanvas extends Canvas {
        /**
         * The four lists are filled in step, so index i in each describes the same call.
         */
        final List<String> lineNumbers = new ArrayList<>();
        final List<Float> lineNumberLefts = new ArrayList<>();
        final List<Float> lineNumberRights = new ArrayList<>();
        final List<Paint> rectPaints = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // Every call through this overload is recorded, trimmed so padded numbers compare
            // equal to plain ones.
            lineNumbers.add(text.substring(start, end).trim());
            lineNumberLefts.add(x);
            // The right edge is x plus the width of the same range measured with the paint used to
            // draw it.
            lineNumberRights.add(x + paint.measureText(text, start, end));
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // The Paint object itself is kept, so a test can check that a given paint was used for
            // some rectangle.
            rectPaints.add(paint);
            super.drawRect(left, top, right, bottom, paint);
        }
    }

    @Test
    public void opensWithLineNumbersAndLuaColoursAndSaves() throws Exception {
        // The header shows the name without its extension: "count.lua" appears as "count".
        ScriptEditor activity = open();
        XEditor editor = activity.editor;
        assertEquals(SCRIPT, editor.getText().toString());
        assertEquals("count", ((TextView) activity.findViewById(R.id.editor_filename)).getText().toString());

        RecordingCanvas canvas = new RecordingCanvas();
        editor.draw(canvas);
        // containsAll is used because the list holds every text drawn through the overload; 1 and
        // 6 are the first and last lines of the six-line script. The list is printed if the check
        // fails.
        assertTrue(canvas.lineNumbers.toString(), canvas.lineNumbers.containsAll(java.util.Arrays.asList("1", "2", "3", "6")));
        // The current-line band must be drawn with the editor's own linePaint.
        assertTrue(canvas.rectPaints.contains(editor.linePaint));
        int keyword = 0;
        int comment = 0;
        // Each span is matched by the exact text it covers; if several cover "local", the last one
        // found sets the value. A colour left at 0 makes the checks below fail.
        for (ColorSpan span : editor.getText().getSpans(0, editor.length(), ColorSpan.class)) {
            String token = editor.getText().subSequence(editor.getText().getSpanStart(span), editor.getText().getSpanEnd(span)).toString();
            if (token.equals("local")) {
                keyword = span.color;
            } else if (token.equals("-- count")) {
                comment = span.color;
            }
        }
        assertEquals(0xFF800080, keyword);
        assertEquals(0xFF3F7F5F, comment);

        // Saving writes the whole buffer, so the file must hold the inserted line followed by the
        // unchanged script.
        editor.getText().insert(0, "-- edited\n");
        activity.findViewById(R.id.editor_save_button).performClick();
        assertEquals("-- edited\n" + SCRIPT, read(file));
        // saved text leaves without asking
        activity.findViewById(R.id.editor_back_button).performClick();
        // Once the text is saved, back finishes the activity without showing the discard dialog.
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics gives real text measurement, so the measured widths used for the gutter
     * bounds are not zero.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrolledGutterNumbersEachLineWholeInItsColumn() throws Exception {
        StringBuilder lines = new StringBuilder();
        // Forty lines of the form "print(i)", written over SCRIPT before open() so the editor
        // loads them.
        for (int i = 1; i <= 40; i++) {
            lines.append("print(").append(i).append(")\n");
        }
        Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        XEditor editor = open().editor;
        // Layout line index 20 is the 21st line, and the gutter numbers lines from 1.
        editor.scrollTo(0, editor.getLayout().getLineTop(20));
        RecordingCanvas canvas = new RecordingCanvas();
        // A parent view translates by minus the child's scroll before drawing it; this reproduces
        // that, so the visible lines land inside the bitmap.
        canvas.translate(0, -editor.getScrollY());
        editor.draw(canvas);
        // the first visible line is line 21; each number lies whole in the gutter, left of the text
        assertEquals("21", canvas.lineNumbers.get(0));
        for (int i = 0; i < canvas.lineNumbers.size(); i++) {
            // The gutter is the editor's left padding, so a number fits when it starts at or after
            // 0 and ends at or before paddingLeft.
            assertTrue(canvas.lineNumberLefts.get(i) >= 0);
            assertTrue(canvas.lineNumberRights.get(i) <= editor.getPaddingLeft());
        }
    }

    @Test
    public void leavingWithChangesAsksAndEachAnswerDoesWhatItSays() throws Exception {
        ScriptEditor activity = open();
        // Appending makes the buffer differ from the saved file, which is what triggers the
        // dialog.
        activity.editor.getText().append("print(2)\n");

        activity.findViewById(R.id.editor_back_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message quotes the full file name, extension included, and ends with a newline.
        assertEquals("Discard changes to \"count.lua\" ?\n", shadowOf(dialog).getMessage().toString());
        // The neutral answer only closes the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // The hardware back key reaches the same dialog as the back button.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The positive answer discards the change: the activity finishes and the file still holds
        // SCRIPT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(SCRIPT, read(file));

        // A fresh activity on the same file checks the negative answer, which saves the appended
        // text and then finishes.
        activity = open();
        activity.editor.getText().append("print(2)\n");
        activity.findViewById(R.id.editor_back_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(SCRIPT + "print(2)\n", read(file));
    }

    @Test
    public void undoAndRedo() {
        ScriptEditor activity = open();
        Editable text = activity.editor.getText();
        // Replaces "local" (offsets 0 to 5) with "global". One undo restores the whole of SCRIPT,
        // so the replace is a single undo step.
        text.replace(0, 5, "global");

        activity.findViewById(R.id.editor_undo_button).performClick();
        idle();
        assertEquals(SCRIPT, text.toString());

        activity.findViewById(R.id.editor_redo_button).performClick();
        idle();
        assertEquals(SCRIPT.replaceFirst("local", "global"), text.toString());
    }

    @Test
    public void findNextAndPreviousReplaceAndReplaceAll() throws Exception {
        final ScriptEditor activity = open();
        final XEditor editor = activity.editor;
        // The search button shows the bottom panel that holds the search fields.
        activity.findViewById(R.id.editor_search_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editor_bottom_content).getVisibility());
        activity.searchInput.setText("n =");
        final int first = SCRIPT.indexOf("n =");
        // From SCRIPT's layout, first is 6 and second is 54.
        final int second = SCRIPT.lastIndexOf("n =");

        // The handlers are called directly with a null view, as their argument is not needed here.
        activity.aBarFindNextOnClick(null);
        idleUntil(() -> editor.getSelectionStart() == first);
        // A match is selected in full: "n =" at 6 selects 6 to 9.
        assertEquals(first + 3, editor.getSelectionEnd());
        activity.aBarFindNextOnClick(null);
        idleUntil(() -> editor.getSelectionStart() == second);
        assertEquals(second, editor.getSelectionStart());
        // Searching back from the second match returns to the first.
        activity.aBarFindBackOnClick(null);
        idleUntil(() -> editor.getSelectionStart() == first);
        assertEquals(first, editor.getSelectionStart());

        // The replace row is shown directly, without going through its toggle.
        activity.findViewById(R.id.ll_replace).setVisibility(View.VISIBLE);
        activity.replaceInput.setText("m =");
        // Replace acts on the current match, which the backward search left at offset 6, so only
        // the first occurrence changes.
        activity.aBarReplaceButtomOnClick(null);
        idle();
        assertEquals(SCRIPT.replaceFirst("n =", "m ="), editor.getText().toString());

        // Replace-all runs in the background, so the test waits until no "n =" is left.
        activity.aBarReplaceButtomAllOnClick(null);
        idleUntil(() -> !editor.getText().toString().contains("n ="));
        assertEquals(SCRIPT.replace("n =", "m ="), editor.getText().toString());

        // Resetting the toast record makes the latest toast the one from this search.
        ShadowToast.reset();
        activity.searchInput.setText("while");
        activity.aBarFindNextOnClick(null);
        idle();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // "while" does not occur in the text, so the search reports it and leaves the text as it
        // is.
        assertEquals("\"while\" not found below the cursor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findBracesBackwardFromTheEndAndReportsABadPattern() throws Exception {
        final ScriptEditor activity = open();
        final XEditor editor = activity.editor;
        // "t = {}" is appended at offset 68, so the braces start at 68 + 4 = 72.
        editor.getText().append("t = {}\n");
        activity.searchInput.setText("{}");
        activity.aBarFindNextOnClick(null);
        idleUntil(() -> editor.getSelectionStart() == SCRIPT.length() + 4);
        assertEquals(SCRIPT.length() + 4, editor.getSelectionStart());

        // every match lies before the caret: the nearest one is picked
        editor.setSelection(editor.length());
        activity.searchInput.setText("n =");
        activity.aBarFindBackOnClick(null);
        idleUntil(() -> editor.getSelectionStart() == SCRIPT.lastIndexOf("n ="));
        assertEquals(SCRIPT.lastIndexOf("n ="), editor.getSelectionStart());

        activity.searcher.useRegex = true;
        // An unclosed group is not a valid regular expression, so the search must report it with a
        // toast.
        activity.searchInput.setText("(");
        activity.aBarFindNextOnClick(null);
        idleUntil(() -> ShadowToast.showedToast("Syntax error in the search pattern"));
        assertTrue(ShadowToast.showedToast("Syntax error in the search pattern"));
    }

    @Test
    public void goToLineTopAndBottom() {
        ScriptEditor activity = open();
        XEditor editor = activity.editor;

        activity.aBarGotoLineOnClick(null);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's form holds the line-number field as its second child.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SCRIPT.indexOf("print"), editor.getSelectionStart());

        // a line past the end puts the caret at the end
        activity.aBarGotoLineOnClick(null);
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText("99");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The script has only six lines, so 99 is past the end and the caret goes to offset 68.
        assertEquals(SCRIPT.length(), editor.getSelectionStart());

        // The top and bottom actions move the caret to 0 and to the text length.
        activity.aBarPagnTopOnClick(null);
        idle();
        assertEquals(0, editor.getSelectionStart());
        activity.aBarPagnBottomOnClick(null);
        idle();
        assertEquals(SCRIPT.length(), editor.getSelectionStart());
    }

    @Test
    public void fontSizeIsKeptAcrossOpenings() {
        ScriptEditor activity = open();
        float size = activity.editor.textSize;

        activity.editor.onTextContextMenuItem(R.id.editor_menu_font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.font_size_larger).performClick();
        dialog.findViewById(R.id.font_size_larger).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two presses of the larger button add 2, so each press adds 1.
        assertEquals(size + 2, activity.editor.textSize, 0.01);
        activity.finish();

        // A fresh editor opens with the enlarged size, so the choice is stored once the dialog is
        // confirmed.
        assertEquals(size + 2, open().editor.textSize, 0.01);
    }

    @Test
    public void symbolKeysInsertAtTheCaret() {
        ScriptEditor activity = open();
        // The caret sits right after "local", at offset 5.
        activity.editor.setSelection(5);

        // The symbol key is found by its label text among the panel's views.
        textView(activity.findViewById(R.id.editor_panel), "(").performClick();
        idle();
        assertEquals("local( n = 1", activity.editor.getText().toString().split("\n")[0]);
        // The caret moves past the inserted character, from 5 to 6.
        assertEquals(6, activity.editor.getSelectionStart());
    }

    @Test
    public void typingOffersApiNamesAndADoubleTapInsertsOne() {
        ScriptEditor activity = open();
        XEditor editor = activity.editor;
        editor.setSelection(editor.length());
        // Inserting at the end with the caret there starts completion for the prefix "notify.to",
        // which matches exactly one API name.
        editor.getText().insert(editor.length(), "notify.to");

        assertEquals(View.VISIBLE, activity.completionPopup.getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.completions_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("notify.toast", ((SearchResultItem) list.getAdapter().getItem(0)).api.apiName);

        // the first tap only previews; a second one within 500 ms inserts
        for (int i = 0; i < 6; i++) {
            idle();
        }
        list.performItemClick(null, 0, 0);
        // The first tap leaves the text as typed.
        assertEquals(SCRIPT + "notify.to", editor.getText().toString());
        list.performItemClick(null, 0, 0);
        // The second tap replaces the typed prefix with the whole name, not appending it, and the
        // popup closes.
        assertEquals(SCRIPT + "notify.toast", editor.getText().toString());
        assertEquals(View.GONE, activity.completionPopup.getVisibility());
    }

    @Test
    public void functionBarFillsParametersAndInsertsTheCall() {
        ScriptEditor activity = open();
        // With the caret at 0, the call built below is inserted at the start of the text.
        activity.editor.setSelection(0);
        activity.findViewById(R.id.tab_next).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_function_bar).getVisibility());

        ListView categories = (ListView) activity.findViewById(R.id.symbol_category);
        // The category whose label equals this string.
        textView(categories, "通知").performClick();
        idle();
        GridView functions = activity.symbolGrid;
        ((View) textView(functions, "notify.vibrate").getParent().getParent()).performClick();
        idle();

        ViewGroup content = (ViewGroup) activity.findViewById(R.id.function_bar_content);
        EditText ms = null;
        // The last EditText in the content is taken as the parameter field; for this call there is
        // one, for its duration.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) {
                ms = (EditText) content.getChildAt(i);
            }
        }
        assertNotNull(ms);
        ms.setText("300");
        // The title rebuilds the call text as the parameter is typed.
        assertEquals("notify.vibrate(300)", ((TextView) activity.findViewById(R.id.function_bar_title)).getText().toString());

        activity.findViewById(R.id.btn_paste).performClick();
        idle();
        // The call is inserted at offset 0 followed by a newline, ahead of the first script line.
        assertTrue(activity.editor.getText().toString().startsWith("notify.vibrate(300)\nlocal n"));
    }

    @Test
    public void playSendsTheScriptToThePlayerWithCode0() {
        ScriptEditor activity = open();
        // 2: the player window is closed, so it is shown first
        ScriptConfig.playerWindowState = 2;
        try {
            activity.findViewById(R.id.editor_play_button).performClick();
        } finally {
            ScriptConfig.playerWindowState = 0;
        }

        // Two services start, in order: SHOW first, then SEND_DATA carrying code 0 and the
        // script's absolute path; nothing else is started.
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), show.getComponent().getClassName());
        assertEquals("wei.mark.standout.SHOW", show.getAction());
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals("wei.mark.standout.SEND_DATA", send.getAction());
        assertEquals(0, send.getIntExtra("requestCode", -1));
        assertEquals(file.getAbsolutePath(), send.getBundleExtra("data").getString("filePath"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
