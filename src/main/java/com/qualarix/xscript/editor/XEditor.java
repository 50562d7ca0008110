/*
 * Extends EditText into a code editor that paints a line-number gutter and a current-line band
 * beside the text. On each draw it also runs a syntax highlighter over only the rows near the
 * viewport. It adds its own context menu, keyboard shortcuts, auto-indent on Enter and fling
 * scrolling. onDraw refreshes the cached layout and editable fields, which the clipboard checks,
 * the Enter handler and the menu actions then read, so those paths rely on at least one draw
 * having run. Gutter width flows from updateLineNumberWidth into the view's left padding, while
 * onScrollChanged and onTouchEvent keep a FastScroller thumb and a ScrollRunnable fling in step
 * with scrolling. Undo and redo histories travel through EditorSavedState, and several static
 * flags are shared by every editor instance.
 */
package com.qualarix.xscript.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ParagraphStyle;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarix.xscript.DateFormatter;
import com.qualarix.xscript.R;
import com.qualarix.xscript.ScriptEditor;
import com.qualarix.xscript.FastScroller;
import com.qualarix.xscript.LuaHighlighter;
import com.qualarix.xscript.EditHistory;
import com.qualarix.xscript.EditorTextWatcher;
import com.qualarix.xscript.GotoLineListener;
import com.qualarix.xscript.DismissListener;
import com.qualarix.xscript.FontSizeDecListener;
import com.qualarix.xscript.FontSizeIncListener;
import com.qualarix.xscript.FontSizeConfirmListener;
import com.qualarix.xscript.EditorMetrics;
import com.qualarix.xscript.ShortArrayHolder;
import com.qualarix.xscript.ScrollRunnable;
import com.qualarix.xscript.EditorSavedState;
import com.qualarix.xscript.ContextMenuListener;
import com.qualarix.xscript.EditorListener;
import com.qualarix.xscript.DensityUtil;
import com.qualarix.xscript.XscriptLogger;
import com.qualarix.xscript.utils.HintedImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

// 编辑器
public class XEditor extends EditText {
    private static final ParagraphStyle[] EMPTY_SPANS = new ParagraphStyle[0];
    public static boolean debugEnabled = true;
    private static float defaultTextSize = 20.0F;
    /**
     * Pixel offset from a dimension resource, added to the vertical coordinates that findMatchAt
     * reports.
     */
    private final int lineNumberPadding;

    /**
     * Matches runs of word characters, dots and underscores, so findMatchAt treats "foo.bar_baz"
     * as a single word.
     */
    private final Pattern wordPattern;
    /**
     * Extra 3dp added, together with lineNumberPadding, to the Y offsets computed in findMatchAt.
     */
    private final int linePadding;
    /**
     * onDraw paints line numbers when either this or lineNumbersEnabled is true.
     * updateLineNumberWidth looks only at lineNumbersEnabled when it sizes the gutter padding.
     */
    private boolean forceLineNumbers = false;
    private boolean lineNumbersEnabled = true;

    /**
     * One rectangle shared by all editors to receive canvas clip bounds, which is why onDraw reads
     * it inside a synchronized block.
     */
    private static Rect clipRect = new Rect();
    /**
     * Minimum gutter width. updateLineNumberWidth never sets gutterWidth below it and adds the
     * number column on top of it.
     */
    public int baseGutterWidth;

    public FastScroller fastScroller;
    /**
     * Holds the same two Path objects as rectPath and linePath, so drawing into either field also
     * changes the array's contents.
     */
    private Path[] selectionPaths;
    /**
     * Gutter width last applied to the left padding. It is compared with the new width so
     * setPadding runs only when the width really changes.
     */
    private int gutterWidth;
    public TextPaint textPaint;
    /**
     * Running logical line number while onDraw walks the visible rows. It advances only on rows
     * that start a new logical line.
     */
    private int lineNumber;
    /**
     * True when the next visual row begins a new logical line. Wrapped continuation rows leave it
     * false, so they get no number.
     */
    private boolean drawLineNumber;
    private Layout layout;
    private boolean scrollPending;
    /**
     * Line count the gutter width was last measured for. onDraw recomputes the width whenever the
     * current count differs.
     */
    private int lastLineCount;
    /**
     * Pixel width of the widest line number plus 5dp, measured by updateLineNumberWidth.
     */
    private int lineNumberWidth;
    /**
     * Digit count of the current line total. onDraw draws only this many trailing characters of a
     * space-padded number, which right-aligns shorter numbers.
     */
    private int lineNumberDigits;
    private VelocityTracker velocityTracker;
    private String encoding;
    public String filePath;
    public String label;
    private String lastText;
    private int scrollMode;
    private boolean horizontallyScrolling;
    public Paint gutterPaint;
    public Paint lineNumberPaint;
    /**
     * Right edge of the number column. It is shifted by scrollX while horizontal scrolling is on,
     * so the numbers stay in view.
     */
    private int lineNumberX;
    /**
     * Key handed to DateFormatter.formatCurrentDate when the date menu item inserts text.
     */
    private String snippetKey;
    public TextPaint hintPaint;
    /**
     * Matches each newline. countLines counts one line plus one per match.
     */
    private final Pattern newlinePattern;
    public Path linePath = new Path();
    public Path rectPath = new Path();
    public Paint linePaint;
    private int touchMode;
    private float scaleFactor;
    /**
     * Counter used during onDraw to compare each visible row with the caret's row.
     */
    private int visibleLine;
    public long lastClickTime;
    public CRC32 crc;
    public int savedLength;
    public long savedChecksum;
    public Paint editorPaint;
    public Paint whitespacePaint;
    public Path newlinePath = new Path();
    public Path tabPath = new Path();
    public boolean multiTouchSupported;
    public String fileExtension;
    /**
     * Created lazily on the first fast touch release and reused for later flings.
     */
    private ScrollRunnable flingRunnable;
    public int scrollOffset;
    public float textSize;
    public LuaHighlighter highlighter;
    public boolean autoIndent;
    public boolean wordWrap;
    public EditorListener listener;
    public TextWatcher textWatcher;

    /**
     * Sets the per-instance defaults that the drawing and editing code reads. Both history stacks
     * start empty, and no edit offset is recorded yet.
     */
    public XEditor(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.snippetKey = "0";
        // Ties the array to the two public Path fields, so both names refer to the same objects.
        this.selectionPaths = new Path[]{this.rectPath, this.linePath};
        this.baseGutterWidth = 0;
        this.gutterWidth = 0;
        this.lineNumber = 0;
        this.drawLineNumber = true;
        // Stays null until onDraw first assigns getText(). Code that reads editable before then,
        // such as the Enter handler, sees null.
        this.editable = null;
        this.undoStack = new EditHistory();
        this.redoStack = new EditHistory();
        this.skipNextRecord = false;
        this.scrollPending = false;
        this.lastLineCount = 0;
        this.lineNumberWidth = 0;
        this.lineNumberDigits = 0;
        this.editOffsets = new ArrayList<>();
        // -1 means no edit offset has been recorded yet.
        this.lastEditIndex = -1;
        this.encoding = "UTF-8";
        this.filePath = "";
        this.label = "";
        this.lastText = "";
        this.scrollMode = 0;
        this.horizontallyScrolling = false;
        this.lineNumberX = 0;
        this.autoIndent = true;
        // Used by countLines. Compiling it once here avoids rebuilding it on every draw.
        this.newlinePattern = Pattern.compile("(\n)");
        // Same value that ACTION_UP restores in onTouchEvent.
        this.touchMode = 7;
        this.scaleFactor = 0.5F;
        this.listener = null;
        this.textWatcher = new EditorTextWatcher(this);
        // Adds the no-suggestions flag to whatever input type the XML attributes produced, instead
        // of replacing it.
        this.setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.wordPattern = Pattern.compile("[\\w\\._]+");
        // Resolved once from resources, so a configuration change after construction does not
        // update it.
        this.lineNumberPadding = this.getResources().getDimensionPixelOffset(R.dimen.editor_line_number_padding);
        // Converted from dp to pixels once, at construction time.
        this.linePadding = DensityUtil.dpToPx(3.0F);
    }

    /**
     * Static accessors like this one let other classes reach private state. This one returns the
     * value it has just stored.
     */
    public static int setLastEditIndex(XEditor editor, int lastEditIndex) {
        editor.lastEditIndex = lastEditIndex;
        return editor.lastEditIndex;
    }

    /**
     * Returns the list object itself rather than a copy, so changes a caller makes are seen by
     * this editor.
     */
    public static ArrayList<Integer> getEditOffsets(XEditor editor) {
        return editor.editOffsets;
    }

    public static void resetLineNumberWidth(XEditor editor) {
        // Passing -1 sets lastLineCount to -1. The line count onDraw uses is always at least 1, so
        // the next draw remeasures the gutter.
        editor.updateLineNumberWidth(-1);
    }

    public static void disableSuggestions() {
        // Sets the shared flag that setSoftInputVisible reads when it rebuilds the input type. The
        // flag already starts as true.
        suggestionsDisabled = true;
    }

    /**
     * Measures the decimal text of lineCount in the number paint and adds 5dp. For example, 120
     * lines measures "120" and gives three digits. The gutter is the base width, plus that number
     * width when line numbers are enabled. Padding is changed only when this total differs from
     * the stored gutterWidth.
     */
    private void updateLineNumberWidth(int lineCount) {
        this.lineNumberWidth = (int) this.lineNumberPaint.measureText(String.valueOf(lineCount)) + DensityUtil.dpToPx(5.0F);
        this.lastLineCount = lineCount;
        this.lineNumberDigits = Integer.toString(lineCount).length();

        int w;
        if (!lineNumbersEnabled) {
            w = this.baseGutterWidth;
        } else {
            w = this.baseGutterWidth + this.lineNumberWidth;
        }

        if (this.gutterWidth != w) {
            // Keeps the gutter from shrinking below the base width.
            if (w < this.baseGutterWidth) {
                w = this.baseGutterWidth;
            }

            this.gutterWidth = w;
            // Shares the number-column width with a static title view held by ScriptEditor, when
            // one exists, so its content lines up with the text.
            if (ScriptEditor.titleView != null) {
                ScriptEditor.titleView.setPadding(this.lineNumberWidth, 0, 0, 0);
            }

            // Moves the text right of the gutter by 5dp more than the gutter width. Top padding is
            // forced to 0, and the right and bottom paddings are kept.
            this.setPadding(w + DensityUtil.dpToPx(5.0F), 0, this.getPaddingRight(), this.getPaddingBottom());
        }

    }

    /**
     * Returns false if either argument is null, including when both are null. Comparing lengths
     * first avoids building strings that cannot match.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        boolean equal;
        if (a != null && b != null) {
            if (a.length() == b.length()) {
                equal = a.toString().equals(b.toString());
            } else {
                equal = false;
            }
        } else {
            equal = false;
        }

        return equal;
    }

    /**
     * Looks for the word under a collapsed caret, searching a window of at most 24 characters on
     * each side. On success it returns the word's bounds and screen offsets in an EditorMetrics.
     * It returns null when there is a real selection, when there is no caret, or when no word
     * touches the caret.
     */
    public final EditorMetrics findMatchAt(String content) {
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        if (start != -1 && end == start) {
            int length = content.length();
            // Window clamped to the text. For example, a caret at 30 in 40 characters gives the
            // range 6 to 40.
            int srcBegin = start < 24 ? 0 : start - 24;
            int srcEnd = end + 24 < length ? end + 24 : length;
            String snippet = content.substring(srcBegin, srcEnd);
            Matcher m = this.wordPattern.matcher(snippet);
            String word = "";
            int captureBegin = 0;
            int captureEnd = 0;

            // Matches that start after the caret are skipped. The first match whose range includes
            // the caret wins, and a caret just after the last character (start == captureEnd)
            // still counts.
            while (m.find()) {
                captureBegin = srcBegin + m.start();
                captureEnd = srcBegin + m.end();
                if (captureBegin > start) {
                    continue;
                }

                if (start <= captureEnd) {
                    word = content.substring(captureBegin, captureEnd);
                    break;
                }
            }

            // word stays empty when no match touched the caret, which leads to the null return
            // below.
            if (!"".equals(word)) {
                Rect drawingRect = new Rect();
                this.getDrawingRect(drawingRect);
                Layout layout = this.getLayout();
                int line = layout.getLineForOffset(start);
                int baseline = layout.getLineBaseline(line);
                int lineAboveBaseline = baseline;
                if (line > 0) {
                    lineAboveBaseline = layout.getLineBaseline(line - 1);
                }

                // Horizontal pixel position of the caret within the layout. It is shifted right by
                // the number-column width when stored.
                float x = layout.getPrimaryHorizontal(start);
                // Y positions are taken relative to the top of the visible drawing rectangle, so
                // they move with vertical scrolling.
                float rectTop = baseline - drawingRect.top + this.lineNumberPadding + linePadding;
                float lineAboveY = lineAboveBaseline - drawingRect.top + this.lineNumberPadding + linePadding;
                EditorMetrics metrics = new EditorMetrics(this);
                metrics.word = word;
                metrics.wordStart = captureBegin;
                metrics.wordEnd = captureEnd;
                metrics.offsetX = x + lineNumberWidth;
                metrics.offsetY = rectTop;
                metrics.lineAboveY = lineAboveY;
                return metrics;
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Scans forward from offset and returns the index just before the first newline it meets. If
     * no newline comes before the last character, it returns textLength - 1, and offset 0 or below
     * returns 0. For example, in "ab\ncd" offset 1 returns 1, because charAt(2) is the newline.
     */
    private int findNextLineEnd(int offset) {
        int ret = 0;
        if (offset > 0) {
            int textLength = this.editable.length();

            for (ret = offset; ret < textLength - 1; ++ret) {
                if (this.editable.charAt(ret) == '\n') {
                    ret -= 1;
                    break;
                }
            }
        }

        return ret;
    }

    // Returns -1 when no line break precedes the offset
    private int findLineStart(int offset) {
        // Offset 0 returns 0 without scanning. For example, in "ab\ncd" offset 4 steps back to the
        // newline at 2 and returns 3.
        int ret = 0;
        if (offset > 0) {
            int index = offset;

            while (true) {
                index--;
                if (index < 0) {
                    ret = index;
                    break;
                }
                if (this.editable.charAt(index) == '\n') {
                    ret = index + 1;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Walks back from lineEnd over spaces and tabs. It returns the index of a newline it reaches,
     * the index just after the last other character, or lineStart. The last layout line returns
     * lineEnd unchanged. For "foo  \n" with lineEnd 6 it returns 5, the newline. For a wrapped row
     * "foo " with lineEnd 4 it returns 3, a space, so onDraw treats the next row as a
     * continuation.
     */
    private int findLineEndTrimmed(int lineIndex, int lineStart, int lineEnd) {
        int ret = lineEnd;
        CharSequence text = this.getText();
        if (lineIndex != this.getLineCount() - 1) {
            if (lineEnd > 0) {
                int index = lineEnd;

                while (true) {
                    if (index <= lineStart) {
                        ret = index;
                        break;
                    }

                    char c;

                    // An out-of-range index ends the walk at the current position instead of
                    // throwing.
                    try {
                        c = text.charAt(index - 1);
                    } catch (Exception e) {
                        ret = index;
                        break;
                    }

                    if (c == '\n') {
                        ret = index - 1;
                        break;
                    }

                    if (c != ' ' && c != '\t') {
                        ret = index;
                        break;
                    }

                    index--;
                }
            } else {
                ret = 0;
            }
        }

        return ret;
    }

    /**
     * Always at least 1. "" gives 1 and "a\nb\n" gives 3.
     */
    private int countLines(String text) {
        Matcher matcher = this.newlinePattern.matcher(text);
        int count = 1;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    public final void notifyChanged() {
        // The listener is optional; without one, changes go unreported.
        if (this.listener != null) {
            this.listener.onEditorUpdated(this);
        }

    }

    /**
     * Passing true shows the soft keyboard and passing false hides it. The static softInputHidden
     * flag is set to the opposite of the argument and is shared by all editors.
     */
    public final void setSoftInputVisible(boolean visible) {
        softInputHidden = !visible;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing happens only when no hardware keyboard is exposed. Otherwise even a request to
        // show takes the hide branch.
        boolean show = visible && this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
        if (show) {
            // The input type is rebuilt from scratch here, so any flags set earlier are dropped
            // unless the static flags add them back.
            int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            if (capSentences) {
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            }

            if (suggestionsDisabled) {
                type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            }

            this.setInputType(type);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        } else if (imm != null) {
            // Hiding needs the window token, so it has no effect before the view is attached.
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

    }

    /**
     * On OutOfMemoryError it shows a toast and returns "" instead of the text.
     */
    public final String getContent() {
        String ret = "";

        try {
            ret = this.getText().toString();
        } catch (OutOfMemoryError e) {
            Toast.makeText(this.getContext(), R.string.editor_out_of_memory, Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * If setText runs out of memory, a toast is shown and the view keeps whatever text it had.
     */
    public final void setContent(String data) {
        try {
            super.setText(data);
        } catch (OutOfMemoryError e) {
            Toast.makeText(this.getContext(), R.string.editor_out_of_memory, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * These four flags are static, so changing one affects every editor instance.
     */
    private static boolean suggestionsDisabled = true;
    private static boolean softInputHidden;
    private static boolean capSentences = false;
    private static boolean readOnly = false;
    /**
     * Builds a horizontal row with a label and a numeric input. OK hands that input to
     * GotoLineListener, and Cancel has no listener, so it only dismisses.
     */
    public final void showGotoLineDialog() {
        Context ctx = this.getContext();
        EditText input = new EditText(ctx);
        LinearLayout layout = new LinearLayout(ctx);
        TextView textView = new TextView(ctx);
        textView.setText("跳转到:");
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(10, 20, 10, 10);
        input.setHint("100行");
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        input.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Limits the soft keyboard to digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.requestFocus();
        input.setFocusableInTouchMode(true);
        input.setFocusable(true);
        layout.addView(textView);
        layout.addView(input);
        (new AlertDialog.Builder(this.getContext()))
                .setTitle(R.string.editor_go_to_line)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new GotoLineListener(this, input))
                .create().show();
    }

    /**
     * Cached copy of getText(), refreshed on every onDraw.
     */
    public Editable editable;
    /**
     * Both histories are written into and read back from EditorSavedState, so they survive
     * instance-state saves.
     */
    public EditHistory undoStack;
    public EditHistory redoStack;
    public boolean skipNextRecord;
    /**
     * Index paired with editOffsets; -1 until setLastEditIndex stores one.
     */
    private int lastEditIndex;
    private ArrayList<Integer> editOffsets;

    /**
     * Selection actions require non-empty spannable text and a movement method that allows
     * arbitrary selection. Both select-all and Ctrl+A depend on this check.
     */
    private boolean canSelectText() {
        return this.editable instanceof Spannable && this.editable.length() != 0 && this.getMovementMethod() != null && this.getMovementMethod().canSelectArbitrarily();
    }

    /**
     * Allowed even with an empty selection, which is the case where the cut action takes the whole
     * text.
     */
    private boolean canCut() {
        boolean result = false;
        if (this.getTransformationMethod() instanceof PasswordTransformationMethod) {
            result = false;
        } else if (this.editable.length() > 0 && this.getSelectionStart() >= 0 && this.editable instanceof Editable && this.getKeyListener() != null) {
            result = true;
        }

        return result;
    }

    /**
     * Uses the text-only clipboard service and requires a key listener, a valid selection and
     * clipboard text.
     */
    private boolean canPaste() {
        return this.editable instanceof Editable && this.getKeyListener() != null && this.getSelectionStart() >= 0 && this.getSelectionEnd() >= 0 && ((ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).hasText();
    }

    /**
     * Only refuses for password-transformed or empty text. An empty selection means the copy
     * action copies everything.
     */
    private boolean canCopy() {
        boolean result = false;
        if (this.getTransformationMethod() instanceof PasswordTransformationMethod) {
            result = false;
        } else if (this.editable.length() > 0 && this.getSelectionStart() >= 0) {
            result = true;
        }

        return result;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // In read-only mode the platform menu is added as well, and the editing items below are
        // then left out.
        if (readOnly) {
            super.onCreateContextMenu(menu);
        }
        // An unfocused editor offers only a "copy all" item, and only if it is editable and
        // copying is allowed.
        if (!this.isFocused()) {
            if (this.isFocusable() && this.getKeyListener() != null && !readOnly && this.canCopy()) {
                ContextMenuListener menuListener = new ContextMenuListener(this);
                menu.add(0, android.R.id.copy, 0, R.string.editor_copy_all).setOnMenuItemClickListener(menuListener).setAlphabeticShortcut('c');
                menu.setHeaderTitle(R.string.editor_menu_title);
            }
        } else {
            ContextMenuListener menuListener = new ContextMenuListener(this);
            // Chooses between the selection and whole-text or current-line labels for cut, copy
            // and duplicate.
            boolean hasSelection = this.getSelectionStart() != this.getSelectionEnd();
            if (!readOnly) {
                if (this.canSelectText()) {
                    menu.add(0, android.R.id.selectAll, 0, R.string.editor_select_all).setOnMenuItemClickListener(menuListener).setAlphabeticShortcut('a');
                }
                if (this.canSelectText()) {
                    // Offers "stop selecting" when the queried meta state on the text is non-zero,
                    // and "start selecting" otherwise.
                    if (MetaKeyKeyListener.getMetaState(this.editable, 65536) != 0) {
                        menu.add(0, android.R.id.stopSelectingText, 0, R.string.editor_stop_selecting).setOnMenuItemClickListener(menuListener);
                    } else {
                        menu.add(0, android.R.id.startSelectingText, 0, R.string.editor_start_selecting).setOnMenuItemClickListener(menuListener);
                    }
                }
                if (this.canCut()) {
                    menu.add(0, android.R.id.cut, 0, hasSelection ? R.string.editor_cut : R.string.editor_cut_all).setOnMenuItemClickListener(menuListener).setAlphabeticShortcut('x');
                }
                if (this.canCopy()) {
                    menu.add(0, android.R.id.copy, 0, hasSelection ? R.string.editor_copy : R.string.editor_copy_all).setOnMenuItemClickListener(menuListener).setAlphabeticShortcut('c');
                }
                if (this.canPaste()) {
                    menu.add(0, android.R.id.paste, 0, R.string.editor_paste).setOnMenuItemClickListener(menuListener).setAlphabeticShortcut('v');
                }
                if (this.editable instanceof Spanned) {
                    int selectionStart = this.getSelectionStart();
                    int selectionEnd = this.getSelectionEnd();
                    int min = Math.min(selectionStart, selectionEnd);
                    int max = Math.max(selectionStart, selectionEnd);
                    // Offered only when exactly one URLSpan overlaps the selection, the same
                    // test onTextContextMenuItem applies before copying.
                    if (this.editable.getSpans(min, max, URLSpan.class).length == 1) {
                        menu.add(0, android.R.id.copyUrl, 0, R.string.editor_copy_url).setOnMenuItemClickListener(menuListener);
                    }
                }
            }
            // These items appear whenever the editor is focused, read-only or not.
            menu.add(0, R.id.editor_menu_duplicate, 0, hasSelection ? R.string.editor_duplicate_selection : R.string.editor_duplicate_line).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_lower_case, 0, R.string.editor_lower_case).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_upper_case, 0, R.string.editor_upper_case).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_top, 0, R.string.editor_top).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_bottom, 0, R.string.editor_bottom).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_go_to_line, 0, R.string.editor_go_to_line).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_statistics, 0, R.string.editor_statistics).setOnMenuItemClickListener(menuListener);
            menu.add(0, R.id.editor_menu_font_size, 0, R.string.editor_font_size).setOnMenuItemClickListener(menuListener);
            menu.setHeaderTitle(R.string.editor_menu_title);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshes the cached layout and text that the gutter code here and other methods read.
        this.layout = this.getLayout();
        this.editable = this.getText();
        drawGutter:
        {
            int top;
            int bottom;
            // clipRect is static, so the lock keeps two editors drawing at once from overwriting
            // each other's bounds.
            synchronized (clipRect) {
                // An empty clip skips the gutter, but the text is still drawn below.
                if (!canvas.getClipBounds(clipRect)) {
                    break drawGutter;
                }
                top = clipRect.top;
                bottom = clipRect.bottom;
            }

            if (layout != null) {
                int length = this.editable.length();
                int lineCount = layout.getLineCount();
                // Visual rows covering the clip's top and bottom edges.
                int linesStart = layout.getLineForVertical(top);
                int linesEnd = layout.getLineForVertical(bottom);
                int firstLineStart = layout.getLineStart(linesStart);
                this.visibleLine = linesStart;
                TextPaint paint = this.textPaint;
                // Highlight the visible lines plus three lines of margin on each side
                int start = layout.getLineStart(linesStart >= 3 ? linesStart - 3 : 0);
                LuaHighlighter highlighter = this.highlighter;
                Editable text = this.editable;
                // The end is clamped to lineCount, and getLineStart(lineCount) is the text end.
                // For example, rows 10 to 30 of 100 highlight from the start of row 7 to the start
                // of row 33.
                int nextLineStart = layout.getLineStart(linesEnd + 3 > lineCount ? lineCount : linesEnd + 3);
                // The highlighter field must be set before the first draw, because it is used here
                // without a null check.
                highlighter.highlight(text, start, nextLineStart);

                if (this.lineNumbersEnabled || this.forceLineNumbers) {
                    int index = lineCount;
                    // An empty layout is sized as one line, so the gutter always holds at least
                    // one digit.
                    if (lineCount <= 0) {
                        index = 1;
                    }

                    if (index != this.lastLineCount) {
                        this.updateLineNumberWidth(index);
                    }

                    if (this.horizontallyScrolling) {
                        this.lineNumberX = this.lineNumberWidth + this.getScrollX();
                    } else {
                        this.lineNumberX = this.lineNumberWidth;
                    }

                    if (firstLineStart > 1) {
                        // If the first visible row starts at or past the end of the text, the
                        // gutter numbers are skipped for this frame.
                        if (firstLineStart >= this.editable.length()) {
                            break drawGutter;
                        }

                        // The number of the line at firstLineStart: countLines counts from 1.
                        lineNumber = this.countLines(this.editable.subSequence(0, firstLineStart).toString());
                    } else {
                        lineNumber = 1;
                    }

                    // The first visible row is always numbered, whichever logical line it belongs
                    // to.
                    drawLineNumber = true;

                    // When the view shows only the first row, a single number is drawn at a
                    // baseline one text size down.
                    if (linesEnd == 0) {
                        if (this.drawLineNumber) {
                            // Six spaces of padding, with only the last lineNumberDigits
                            // characters drawn. For example, 1000 lines and number 7 draw "   7",
                            // right-aligned.
                            String val = "      " + lineNumber;
                            canvas.drawText(val, val.length() - this.lineNumberDigits, val.length(), this.lineNumberX - this.lineNumberWidth, this.textPaint.getTextSize(), this.lineNumberPaint);
                        }

                    } else {
                        int selectionStart = this.getSelectionStart();
                        // 1-based visual row of the caret, for comparison with visibleLine, which
                        // is incremented before each test.
                        int selectionLine = layout.getLineForOffset(selectionStart) + 1;
                        int lineStart = firstLineStart;
                        for (int line = linesStart; line <= linesEnd; line++) {
                            this.visibleLine++;
                            // 选中区域行与当前行一致，绘制选中背景
                            if (selectionLine == linesEnd || selectionLine == this.visibleLine) {
                                // The band spans the caret's whole logical line, so a wrapped line
                                // is painted across all its rows.
                                int selLineStart = this.findLineStart(selectionStart);
                                int selLineEnd = this.findNextLineEnd(selectionStart);
                                int firstSelLine = layout.getLineForOffset(selLineStart);
                                int lastSelLine = layout.getLineForOffset(selLineEnd);
                                // Guards the case where findNextLineEnd returns a position before
                                // the line start, such as on an empty line. The band then covers
                                // one row.
                                if (firstSelLine > lastSelLine) {
                                    lastSelLine = firstSelLine;
                                }

                                int rectTop = layout.getLineTop(firstSelLine);
                                int rectBottom = layout.getLineTop(lastSelLine + 1);
                                // The band runs from just right of the gutter to the full view
                                // width.
                                canvas.drawRect(this.lineNumberX + 1, rectTop, this.getWidth(), rectBottom, this.linePaint);
                            }

                            nextLineStart = layout.getLineStart(line + 1);
                            int lineEnd = this.findLineEndTrimmed(line, lineStart, nextLineStart);
                            // Top of the next row, which is this row's bottom. The number's
                            // baseline sits 4 pixels above it.
                            int lineTop = layout.getLineTop(line + 1);
                            if (this.drawLineNumber) {
                                String lineNumberString = "      " + lineNumber;
                                int lineNumberStringLength = lineNumberString.length();
                                int numberWidth = (int) this.lineNumberPaint.measureText(String.valueOf(lineNumber));
                                // Half the spare width, clamped at 0. For example, a 60px column
                                // and a 20px number give 20, so x = lineNumberX - 60 - 20 + 5.
                                int cal = lineNumberWidth - numberWidth;
                                index = cal / 2;
                                if (cal / 2 < 0) {
                                    index = 0;
                                }

                                canvas.drawText(lineNumberString, lineNumberStringLength - this.lineNumberDigits, lineNumberStringLength, this.lineNumberX - this.lineNumberWidth - index + 5, lineTop - 4, this.lineNumberPaint);
                                ++lineNumber;
                                // Further rows of the same logical line stay unnumbered until a
                                // newline is seen.
                                this.drawLineNumber = false;
                            }

                            // A newline at the trimmed end means the next row starts a new logical
                            // line and gets a number.
                            if (lineEnd < length && this.editable.charAt(lineEnd) == '\n') {
                                this.drawLineNumber = true;
                            }

                            lineStart = nextLineStart;
                        }
                    }
                }
            }
        }
        // The text is drawn after the gutter and band so it appears on top, and the fast-scroll
        // thumb is drawn over everything.
        super.onDraw(canvas);
        if (this.fastScroller != null) {
            this.fastScroller.draw(canvas);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform handler runs first, so on Enter the newline is already inserted and the
        // caret sits just after it.
        boolean superDown = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                invalidate();
                break;
            case KeyEvent.KEYCODE_ENTER: {
                // Carry the previous line's indentation over to the new line
                Editable content = this.editable;
                // editable is the copy cached by onDraw, so before the first draw nothing is
                // indented.
                if (content != null && content.length() > 0) {
                    int startPos = this.getSelectionStart();
                    int endPos = this.getSelectionEnd();
                    if (startPos == endPos) {
                        int index;
                        // startPos - 2 skips the newline just typed at startPos - 1 and searches
                        // the previous line.
                        for (index = startPos - 2; index >= 0; index--) {
                            if (content.charAt(index) == '\n') {
                                break;
                            }
                        }
                        int startSpaceIndex = index + 1;
                        for (index = startSpaceIndex; index >= 0; index++) {
                            char ch = content.charAt(index);
                            // Spaces, tabs and full-width spaces all count as indentation.
                            if (ch == ' ' || ch == '\t' || ch == '　') {
                                continue;
                            }
                            break;
                        }
                        int spaceLen = index - startSpaceIndex;
                        if (spaceLen > 0) {
                            try {
                                char[] indentChars = new char[spaceLen];
                                content.getChars(startSpaceIndex, index, indentChars, 0);
                                String indent = new String(indentChars);
                                // The selection is collapsed, so this replace is a plain insert at
                                // the caret.
                                content.replace(startPos, endPos, indent);
                                this.setSelection(startPos + spaceLen);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            }
        }
        return superDown;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // Each shortcut goes through onTextContextMenuItem only when its check passes. Otherwise
        // the platform handles the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_C:
                return this.canCopy() ? this.onTextContextMenuItem(android.R.id.copy) : super.onKeyShortcut(keyCode, event);
            case KeyEvent.KEYCODE_V:
                return this.canPaste() ? this.onTextContextMenuItem(android.R.id.paste) : super.onKeyShortcut(keyCode, event);
            case KeyEvent.KEYCODE_A:
                return this.canSelectText() ? this.onTextContextMenuItem(android.R.id.selectAll) : super.onKeyShortcut(keyCode, event);
            case KeyEvent.KEYCODE_X:
                return this.canCut() ? this.onTextContextMenuItem(android.R.id.cut) : super.onKeyShortcut(keyCode, event);
            default:
                return super.onKeyShortcut(keyCode, event);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of any other type is passed straight to the superclass.
        if (!(state instanceof EditorSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            EditorSavedState savedState = (EditorSavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // The saved history objects replace the current ones, and the listener is told so it
            // can refresh.
            this.undoStack = savedState.undoHistory;
            this.redoStack = savedState.redoHistory;
            this.notifyChanged();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the platform state so the histories travel with it.
        EditorSavedState savedState = new EditorSavedState(super.onSaveInstanceState());
        savedState.undoHistory = this.undoStack;
        savedState.redoHistory = this.redoStack;
        return savedState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.fastScroller != null && this.layout != null) {
            // Visible text height, excluding the extended top and bottom padding.
            int viewHeight = this.getBottom() - this.getTop() - this.getExtendedPaddingBottom() - this.getExtendedPaddingTop();
            int textHeight = this.layout.getHeight();
            // thumbEnabled is recomputed only when the text height changes. It compares the integer
            // ratio of text height to view height with FastScroller.minHeightRatio.
            if (this.fastScroller.lastTextHeight != textHeight && viewHeight > 0) {
                this.fastScroller.lastTextHeight = textHeight;
                // Integer division, so 5000px of text in a 1000px view gives 5, which is compared
                // with the minimum ratio.
                this.fastScroller.thumbEnabled = this.fastScroller.lastTextHeight / viewHeight >= FastScroller.minHeightRatio;
            }

            if (this.fastScroller.thumbEnabled) {
                // While the scroller is in state 3, the state set when a drag starts on the thumb,
                // the thumb is not moved here.
                if (textHeight - viewHeight > 0 && this.fastScroller.state != 3) {
                    // Maps scroll position to thumb travel. For example, a 1000px track, a 100px
                    // thumb, t = 2000 and a 4000px scroll range give 900 * 2000 / 4000 = 450.
                    this.fastScroller.thumbPosition = (this.fastScroller.textView.getHeight() - this.fastScroller.thumbHeight) * t / (textHeight - viewHeight);
                    if (this.fastScroller.showing) {
                        this.fastScroller.updateThumbBounds();
                        this.fastScroller.showing = false;
                    }
                }

                if (t != this.fastScroller.scrollOffset) {
                    this.fastScroller.scrollOffset = t;
                    if (this.fastScroller.state != 3) {
                        // Any vertical scroll outside a drag moves the scroller to state 2 and
                        // schedules hideRunnable 1.5 seconds later.
                        this.fastScroller.setState(2);
                        this.fastScroller.handler.postDelayed(this.fastScroller.hideRunnable, 1500L);
                    }
                }
            } else if (this.fastScroller.state != 0) {
                // For text too short to need a thumb, the scroller is moved to state 0.
                this.fastScroller.setState(0);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.fastScroller != null && this.fastScroller.thumb != null) {
            // Pins the thumb to the right edge at the top, with its configured width and height.
            this.fastScroller.thumb.setBounds(w - this.fastScroller.thumbWidth, 0, w, this.fastScroller.thumbHeight);
        }

    }

    /**
     * Lower and upper case use the default locale, which the DefaultLocale suppression
     * acknowledges.
     */
    @SuppressLint({"DefaultLocale"})
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean ret = false;

        try {
            int selStart = this.getSelectionStart();
            int selEnd = this.getSelectionEnd();
            // When unfocused, actions apply to the whole text, as the "copy all" item offered in
            // that state implies.
            if (!this.isFocused()) {
                selEnd = this.editable != null ? this.editable.length() : 0;
                selStart = 0;
            }

            int min = Math.min(selStart, selEnd);
            int max = Math.max(selStart, selEnd);
            // A missing selection reports -1, so both ends are clamped to 0.
            if (min < 0) {
                min = 0;
            }

            if (max < 0) {
                max = 0;
            }

            ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clipboardText;
            Context ctx;
            switch (id) {
                case android.R.id.selectAll:
                    // Select all works on the cached text and returns without calling the
                    // superclass.
                    Selection.setSelection(this.editable, 0, this.editable.length());
                    return true;
                case android.R.id.cut:
                    // The platform cut is tried first. The manual fallback takes the whole text
                    // when the selection is empty.
                    if (!super.onTextContextMenuItem(id)) {
                        int from = min;
                        int to = max;
                        if (min == max) {
                            to = this.editable.length();
                            from = 0;
                        }
                        clipboard.setText(this.editable.subSequence(from, to));
                        this.editable.delete(from, to);
                    }
                    return true;
                case android.R.id.copy:
                    if (!super.onTextContextMenuItem(id)) {
                        int from = min;
                        int to = max;
                        if (min == max) {
                            to = this.editable.length();
                            from = 0;
                        }
                        clipboard.setText(this.editable.subSequence(from, to));
                    }
                    return true;
                case android.R.id.paste:
                    if (!super.onTextContextMenuItem(id)) {
                        clipboardText = clipboard.getText();
                        if (clipboardText != null) {
                            // The caret is moved to the selection end before the selected range is
                            // replaced by the clipboard text.
                            Selection.setSelection(this.editable, max);
                            this.editable.replace(min, max, clipboardText);
                            return true;
                        }
                    }
                    return true;
                case android.R.id.copyUrl:
                    if (!super.onTextContextMenuItem(id)) {
                        // Copies the URL only when exactly one URLSpan overlaps the range.
                        URLSpan[] spans = this.editable.getSpans(min, max, URLSpan.class);
                        if (spans.length == 1) {
                            clipboard.setText(spans[0].getURL());
                            return true;
                        }
                    }
                    return true;
                case R.id.editor_menu_statistics: {
                    ctx = this.getContext();
                    StringBuilder sb = new StringBuilder();
                    // Words are runs of \w characters, and lines come from countLines, so empty
                    // text reports one line.
                    Matcher count = Pattern.compile("\\w+").matcher(this.editable);
                    int words = 0;

                    while (count.find()) {
                        ++words;
                    }

                    sb
                            .append(ctx.getString(R.string.editor_statistics_file)).append("\t\t").append(this.filePath).append("\n\n")
                            .append(ctx.getString(R.string.editor_statistics_chars)).append("\t\t").append(this.editable.length()).append("\n")
                            .append(ctx.getString(R.string.editor_statistics_words)).append("\t\t").append(words).append("\n")
                            .append(ctx.getString(R.string.editor_statistics_lines)).append("\t\t").append(this.countLines(this.editable.toString()));
                    (new AlertDialog.Builder(ctx))
                            .setTitle(R.string.editor_statistics)
                            .setMessage(sb.toString())
                            .setPositiveButton(android.R.string.ok, new DismissListener(this))
                            .show();
                    break;
                }
                case R.id.editor_menu_duplicate: {
                    // Duplicate the selection, or the current line when nothing is selected
                    CharSequence duplicate;
                    // With no selection, the caret's line is copied with a leading newline and
                    // inserted at its end. For example, "ab\ncd" with caret 4 becomes
                    // "ab\ncd\ncd". An empty line is left unchanged.
                    if (selStart == selEnd) {
                        int lineBegin = selStart;
                        while (true) {
                            lineBegin--;
                            if (lineBegin < 0) {
                                break;
                            }
                            if (this.editable.charAt(lineBegin) == '\n') {
                                lineBegin++;
                                break;
                            }
                        }
                        int length = this.editable.length();
                        int lineEnd;
                        for (lineEnd = selEnd; lineEnd < length && this.editable.charAt(lineEnd) != '\n'; lineEnd++) {
                        }
                        if (lineBegin < 0) {
                            lineBegin = 0;
                        }
                        if (lineEnd >= length) {
                            max = length;
                        } else {
                            max = lineEnd;
                        }
                        if (lineBegin == max || max <= 0) {
                            break;
                        }
                        duplicate = "\n" + this.editable.subSequence(lineBegin, max);
                    } else {
                        // With a selection, an identical copy is inserted right after the
                        // selection end.
                        duplicate = this.editable.subSequence(min, max);
                    }
                    this.getText().replace(max, max, duplicate, 0, duplicate.length());
                    break;
                }
                case R.id.editor_menu_font_size: {
                    Context ctx1 = this.getContext();
                    LayoutInflater inflater = (LayoutInflater) ctx1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_editor_font_size, null);
                    HintedImageView smaller = dialogView.findViewById(R.id.font_size_smaller);
                    HintedImageView larger = dialogView.findViewById(R.id.font_size_larger);
                    TextView preview = dialogView.findViewById(R.id.font_size_preview);
                    EditText size = dialogView.findViewById(R.id.font_size_value);
                    // The size field is disabled, so only the two buttons change the value, and
                    // the listeners update the preview.
                    preview.setTextSize(this.textSize);
                    size.setText(String.valueOf(this.textSize));
                    size.setEnabled(false);
                    smaller.setOnClickListener(new FontSizeDecListener(this, size, preview));
                    larger.setOnClickListener(new FontSizeIncListener(this, size, preview));
                    (new AlertDialog.Builder(this.getContext()))
                            .setTitle(R.string.editor_font_size)
                            .setPositiveButton(ctx1.getString(R.string.editor_ok), new FontSizeConfirmListener(this, size))
                            .setView(dialogView)
                            .setCancelable(false)
                            .show();
                    break;
                }
                case R.id.editor_menu_top:
                    this.setSelection(0, 0);
                    break;
                case R.id.editor_menu_bottom: {
                    int len = this.getText().length();
                    this.setSelection(len, len);
                    break;
                }
                case R.id.editor_menu_go_to_line:
                    this.showGotoLineDialog();
                    // show() returns at once, so the caret moves to the top while the dialog is
                    // still open.
                    this.setSelection(0, 0);
                    break;
                case R.id.editor_menu_hide_ime:
                    this.setSoftInputVisible(false);
                    break;
                case R.id.editor_menu_date: {
                    // The formatted date replaces the selection, or is inserted at the caret.
                    String date = DateFormatter.formatCurrentDate(this.snippetKey);
                    this.getText().replace(min, max, date, 0, date.length());
                    break;
                }
                case R.id.editor_menu_show_ime:
                    this.setSoftInputVisible(true);
                    break;
                case R.id.editor_menu_lower_case:
                case R.id.editor_menu_upper_case: {
                    // Uses the raw selection. If a failure is thrown, the catch leaves the text
                    // unchanged.
                    int index = this.getSelectionStart();
                    int end = this.getSelectionEnd();
                    if (index != end) {
                        try {
                            Editable text = this.getText();
                            char[] selectedChars = new char[end - index];
                            text.getChars(index, end, selectedChars, 0);
                            if (id == R.id.editor_menu_lower_case) {
                                text.replace(index, end, new String(selectedChars).toLowerCase());
                            } else {
                                text.replace(index, end, new String(selectedChars).toUpperCase());
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            // Cases that break out of the switch still reach the platform handler, whose result is
            // returned.
            ret = super.onTextContextMenuItem(id);
        } catch (Exception ex) {
            // Exceptions and errors are reported, and the method then returns false.
            XscriptLogger.reportException(ex);
        } catch (Error err) {
            XscriptLogger.reportException(err);
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Obtained lazily and recycled on ACTION_UP, so each gesture gets a fresh tracker.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(event);
            // The fast scroller sees each event first and can consume it.
            if (this.fastScroller != null && this.fastScroller.onTouchEvent(event)) {
                return true;
            }

            if (this.fastScroller != null) {
                boolean drag = false;
                // While the thumb is shown, a press inside it starts a drag in state 3 and
                // consumes the event.
                if (this.fastScroller.state > 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (this.fastScroller.isInThumb(event.getX(), event.getY())) {
                                this.fastScroller.setState(3);
                                drag = true;
                            }
                        default:
                    }
                }

                if (drag) {
                    return true;
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press stops any running fling and cancels a pending long press.
                    if (this.flingRunnable != null) {
                        ScrollRunnable.stopScroller(this.flingRunnable);
                        this.cancelLongPress();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.touchMode = 7;
                    ViewConfiguration config = ViewConfiguration.get(this.getContext());
                    int min = config.getScaledMinimumFlingVelocity();
                    int max = config.getScaledMaximumFlingVelocity();
                    // Velocity in pixels per second, capped at the platform maximum.
                    this.velocityTracker.computeCurrentVelocity(1000, max);
                    int velocity = (int) this.velocityTracker.getYVelocity();
                    // Only releases faster than the platform minimum start a fling.
                    if (Math.abs(velocity) > min) {
                        try {
                            if (this.flingRunnable == null) {
                                this.flingRunnable = new ScrollRunnable(this, this.getContext());
                            }
                            // Marks the highlighter as busy for the duration of the fling.
                            this.highlighter.highlighting = true;
                            ScrollRunnable runnable = this.flingRunnable;
                            runnable.editor = this;
                            int scrollX = this.getScrollX();
                            int scrollY = this.getScrollY();
                            runnable.lastY = scrollY;
                            // The vertical velocity is negated, so an upward swipe, which has
                            // negative velocity, flings the scroll position downward. Both bounds
                            // start at 0.
                            runnable.scroller.fling(scrollX, scrollY, 5000, -velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                            runnable.state = 3;
                            runnable.editor.post(runnable);
                        } catch (Exception e) {
                        }
                    } else {
                        // On a slow release with no fast scroller, or one in state 0 or 4, a stale
                        // highlight is reset before the redraw.
                        int state = this.fastScroller == null ? 0 : this.fastScroller.state;
                        if (state == 4 || state == 0) {
                            this.highlighter.resetIfStale();
                        }
                        this.invalidate();
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
            }
        } catch (Exception ex) {
        } catch (Error err) {
        }

        // The platform handler always runs. If it throws, the event is reported as consumed.
        boolean ret = true;

        try {
            ret = super.onTouchEvent(event);
        } catch (Exception ex) {
            ret = true;
        } catch (Error err) {
            ret = true;
        }

        return ret;
    }

    @Override
    public void setHorizontallyScrolling(boolean whether) {
        // Recorded so onDraw can shift the line-number column with the horizontal scroll.
        this.horizontallyScrolling = whether;
        super.setHorizontallyScrolling(whether);
    }

    static {
        // Assigning static finals before their declarations is legal Java inside a static
        // initializer.
        SHORT_MAX = new ShortArrayHolder(new short[]{Short.MAX_VALUE});
        // Built once when the class loads: SHORT_MAX holds one element and SHORT_RANGE holds two.
        SHORT_RANGE = new ShortArrayHolder(new short[]{0, Short.MAX_VALUE});
    }

    static final ShortArrayHolder SHORT_MAX;
    static final ShortArrayHolder SHORT_RANGE;
}
