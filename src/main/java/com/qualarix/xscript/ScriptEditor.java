/*
 * An Android activity that edits one script file, whose path comes from the "filePath" intent
 * extra. It loads the file into an XEditor, records the saved text's length and CRC32, and
 * compares them with the current text before leaving so it can ask about unsaved changes. Toolbar
 * and panel clicks go through onClick, while the find, replace, undo and cursor handlers post task
 * objects to the editor so the work runs on its message queue. A completion popup lists API names
 * from ApiData around the word at the cursor, and a function bar of symbols inserts text back into
 * the editor through the FunctionBarCallback methods this class implements. onCreate has to run
 * through with a valid path first: when it returns early, the view and editor fields stay null.
 */
package com.qualarix.xscript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarix.xscript.editor.XEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import wei.mark.standout.StandOutWindow;

/**
 * Acts as the FunctionBarCallback for its own ApiListAdapter: onCreate sets the adapter's callback
 * to this activity, so the adapter's insertText, setDescription and panel switches land in the
 * methods below.
 */
public class ScriptEditor extends ActionBarActivity implements View.OnClickListener, FunctionBarCallback
{
    /**
     * Static, so it is shared by every instance. It is written in onCreate and read by saveFile,
     * showUnsavedDialogIfChanged and the play button, which means a newer editor instance
     * overwrites the path an older one would save to.
     */
    private static String filePath;
    protected String lastText = null;
    public static TextView titleView = null;
    public XEditor editor;
    private ListView completionList;
    private View completionDivider;
    View autoCompleteTip;
    private View functionBarTip;

    SearchResultAdapter completionAdapter;
    EditorListener pendingSuggestion = null;
    private TextView fileNameView;
    ImageView undoButton;
    ImageView redoButton;

    private ImageView searchButton;
    private ImageView floatWindowButton;
    private ImageView saveButton;
    private ImageView backButton;
    private LinearLayout searchBar;
    LinearLayout replaceBar;
    private TextView searchCountView;
    FindState searcher;
    EditText searchInput;
    EditText replaceInput;
    private View keyboardPanel;
    private View editorPanel;
    private TextView signatureView;
    private LinearLayout         symbolLayout;
    private View     functionBarPanel;
    private View     prevTabButton;
    private View     nextTabButton;

    private ApiData apiData;
    public GridView symbolGrid;
    private ListView categoryList;
    long lastClickTime = 0l;
    private TextView messageView;
    private TextView functionBarTitle;
    private LinearLayout functionBarContent;
    FrameLayout completionPopup;
    private View popupView;

    /**
     * These are pixel sizes read from dimension resources at the end of onCreate. They stay 0
     * until then, and showCompletions uses them to size and clamp the popup.
     */
    private int popupOffsetX = 0;
    private int popupWidth = 0;
    private int popupHeight = 0;
    private int popupMarginBottom = 0;

    private ApiListAdapter apiListAdapter;


    public static boolean showEditorFlag = false;
    private String pendingText = null;

    /**
     * Returns the text with "\n" after each line that readLine yields, so a file without a final
     * newline gains one and "\r\n" endings come back as "\n". It decodes with the platform default
     * charset, and an empty stream yields an empty string. Closing the reader also closes the
     * stream it wraps.
     */
    private static String readStream(InputStream inputStream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while((line = reader.readLine()) != null)
        {
            stringBuilder.append(line).append("\n");
        }

        reader.close();

        return stringBuilder.toString();
    }

    /**
     * With a null match the popup is hidden and nothing else changes. With exactMatch only an entry
     * whose apiName equals the word is kept; otherwise every name containing the word is
     * collected, and the scan stops at the first exact hit. Because of that stop, an exact hit in
     * the middle of the map's order leaves out substring matches that come after it.
     */
    final void showCompletions(EditorMetrics match, boolean exactMatch)
    {
        if (match == null)
        {
            completionPopup.setVisibility(View.GONE);
            return;
        }
        String q = match.word;
        List<ApiInfo> results = new ArrayList<>();
        // Iteration follows the key order of apisByName, so which entries come before the first
        // exact hit, and therefore which substring matches get collected, depends on that map.
        for (String name : apiData.apisByName.keySet())
        {
            ApiInfo api = apiData.apisByName.get(name);
            if(api.apiName == null)
            {
                continue;
            }


            if (api.apiName.equals(q))
            {
                results.add(api);
                break;
            }
            else
            {
                if(!exactMatch)
                {
                    if (api.apiName.contains(q))
                    {
                        results.add(api);
                    }
                }
            }
        }
        // Whether the query is passed to the comparator or not, sorting only takes effect when the
        // adapter exists. The preview further down reads results.get(0), which is the top entry
        // after that sort.
        Comparator<ApiInfo> comparator = new PrefixComparator(this, q);
        if (completionAdapter != null)
        {
            // Sorting happens only when there is something to sort. The adapter keeps match for
            // highlighting the query in each row.
            if (results.size() > 0)
                Collections.sort(results, comparator);
            completionAdapter.items.clear();
            completionAdapter.items.addAll(results);
            completionAdapter.highlightQuery = match;
            completionAdapter.notifyDataSetChanged();
        }
        int shownWidth;
        if (results.size() > 0)
        {
            // Turns the cursor off and then on again while a popup with results is about to show.
            editor.setCursorVisible(false);
            editor.setCursorVisible(true);
            Rect r = new Rect();
            // The visible display frame excludes the area covered by the soft keyboard and system
            // bars, so the bounds checks below keep the popup inside what the user can actually
            // see.
            decorView.getWindowVisibleDisplayFrame(r);

            // In exact mode only the description preview stays visible. The list, the divider and
            // the first-use tip are hidden, so a fully typed name shows its documentation without
            // a suggestion list.
            if (exactMatch)
            {
                if (completionList.getVisibility() != View.GONE)
                {
                    completionList.setVisibility(View.GONE);
                }
                if (completionDivider.getVisibility() != View.GONE)
                {
                    completionDivider.setVisibility(View.GONE);
                }

                if (autoCompleteTip.getVisibility() != View.GONE)
                {
                    autoCompleteTip.setVisibility(View.GONE);
                }
            }
            else
            {
                if (completionList.getVisibility() != View.VISIBLE)
                {
                    completionList.setVisibility(View.VISIBLE);
                }
                if (completionDivider.getVisibility() != View.VISIBLE)
                {
                    completionDivider.setVisibility(View.VISIBLE);
                }

                // The first-use tip shows only while the "tips_auto_complete_first" flag is false.
                if (!OnlineConfigManager.getInstance(this).getBoolean("tips_auto_complete_first", false))
                {
                    if (autoCompleteTip.getVisibility() != View.VISIBLE)
                    {
                        autoCompleteTip.setVisibility(View.VISIBLE);
                    }
                }
            }


            // The horizontal position is set only when the popup is not already open, so an open
            // popup keeps its x while the word changes. Example: frame width 1080, popupWidth 600,
            // popupOffsetX 60, not exact, so shownWidth is 660; an offsetX of 500 gives 500 + 660
            // = 1160 > 1080, and offsetX becomes 420.
            if (completionPopup.getVisibility() != View.VISIBLE)
            {
                int w = r.width();
                shownWidth = exactMatch ? popupWidth : popupWidth + popupOffsetX;
                if (match.offsetX + shownWidth > w)
                    match.offsetX = w - shownWidth;
                popupView.setX(match.offsetX);
            }
            int h = r.bottom;
            int ch = popupHeight;
            // When the popup would run past the bottom of the visible frame, it is placed
            // popupHeight above match.lineAboveY instead of below the word. This writes back into
            // match, so the caller's object is changed.
            if (match.offsetY + ch > h)
                match.offsetY = match.lineAboveY - ch;
            popupView.setY(match.offsetY);
            previewText.setText(Html.fromHtml(results.get(0).toHtmlDescription()));
            completionPopup.setVisibility(View.VISIBLE);
        }
        else
        {
            completionPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the whole editor text to the static filePath. On success it records the new saved
     * state, so leaving afterwards does not prompt. Any exception is logged and a failure toast is
     * shown, the saved state is left as it was, and the writer is closed in finally on both paths.
     */
    final void saveFile()
    {
        String content = editor.getText().toString();
        FileWriter writer = null;
        try
        {
            writer = new FileWriter(filePath);
            writer.write(content);
            rememberSavedContent();
            ToastHelper.makeText(this, R.string.message_file_saved, 3000);
        }
        catch (Exception ex)
        {
            XscriptLogger.logError("saveFile", ex.toString());
            ToastHelper.makeText(this, R.string.message_file_save_failed, 3000);
        }
        finally
        {
            FileUtils.closeQuietly(writer);
        }
    }

    /**
     * Keeps the length and CRC32 of the text as it is on disk; showUnsavedDialogIfChanged compares
     * the current text with them.
     */
    private void rememberSavedContent()
    {
        // The CRC32 object is shared with showUnsavedDialogIfChanged, so it must be reset before
        // each use. The length comes from getText() and the checksum from getContent() bytes in
        // the default charset, and the comparison there uses the same two sources. Changing one
        // side without the other would make unchanged text look modified.
        editor.crc.reset();
        byte[] bytes = editor.getContent().getBytes();
        editor.crc.update(bytes, 0, bytes.length);
        editor.savedLength = editor.getText().length();
        editor.savedChecksum = editor.crc.getValue();
    }

    /**
     * Acts only when the function bar panel is showing. It then hides that panel and the keyboard
     * panel and brings back the editor panel. The panel fields are looked up only when apiData
     * loaded, which is why each one is checked for null.
     */
    private void hideFunctionPanel()
    {
        if (functionBarPanel != null)
        {
            if (functionBarPanel.getVisibility() == View.VISIBLE)
            {
                functionBarPanel.setVisibility(View.GONE);
                if (keyboardPanel != null)
                {
                    keyboardPanel.setVisibility(View.GONE);
                }
                if (editorPanel != null)
                {
                    editorPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mirror image of showFunctionInputs: it shows the symbol panel and the editor panel and hides
     * the symbol list and the keyboard panel. Each view is changed only when its visibility
     * differs, and the null checks cover the case where apiData failed to load and these fields
     * were never set.
     */
    private void showEditorPanel()
    {
        if (symbolPanel != null)
        {
            if (symbolPanel.getVisibility() != View.VISIBLE)
            {
                symbolPanel.setVisibility(View.VISIBLE);
            }
        }

        if (symbolLayout != null)
        {
            if (symbolLayout.getVisibility() != View.GONE)
            {
                symbolLayout.setVisibility(View.GONE);
            }
        }

        if (editorPanel != null)
        {
            if (editorPanel.getVisibility() != View.VISIBLE)
            {
                editorPanel.setVisibility(View.VISIBLE);
            }
        }

        if (keyboardPanel != null)
        {
            if (keyboardPanel.getVisibility() != View.GONE)
            {
                keyboardPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text is ignored. Otherwise the insertion is posted to the editor's queue as an
     * InsertTextTask, so it runs after the current click or callback has finished rather than
     * inside it.
     */
    private void postInsertText(String text)
    {
        if (text == null || TextUtils.isEmpty(text))
        {
            return;
        }
        XEditor editor = this.editor;
        if (editor != null)
        {
            editor.post(new InsertTextTask(this, text));
        }
    }

    @Override
    public final void setDescription(CharSequence desc)
    {
        messageView.setText(desc);
    }

    @Override
    public final void insertText(String text)
    {
        postInsertText(text);
    }

    /**
     * 搜索
     */
    public void aBarFindBackOnClick(View v)
    {
        // editor stays null when onCreate returned early for a missing path. The check then turns
        // the tap into a no-op. The same guard is used by the other find, replace, undo, redo and
        // cursor handlers below.
        if (editor != null)
        {
            editor.post(new FindPreviousTask(this));
        }
    }


    /**
     * 查找下个
     */
    public void aBarFindNextOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new FindNextTask(this));
        }
    }

    /**
     * 跳转到
     */
    public void aBarGotoLineOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new GotoLineTask(this));
        }
    }

    /**
     * 是否显示输入法
     */
    public void aBarKeyBoardOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new ToggleKeyboardTask(this));
        }
    }

    /**
     * 跳转到页底
     */
    public void aBarPagnBottomOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new CursorToEndTask(this));
        }
    }

    /**
     * 跳转到页顶
     */
    public void aBarPagnTopOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new CursorToStartTask(this));
        }
    }

    /**
     * 重做
     */
    public void aBarRedoOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new RedoTask(this));
        }
    }

    /**
     * 全部替换
     */
    public void aBarReplaceButtomAllOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new ReplaceAllTask(this));
        }
    }

    /**
     * 替换
     */
    public void aBarReplaceButtomOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new ReplaceTask(this));
        }
    }

    /**
     * 搜索
     */
    public void aBarSearchOnClick(View v)
    {
        // Toggles the search bar. Whichever way it goes, the match count view is made visible and
        // the replace bar is hidden, so reopening search always starts without the replace row.
        if (searchBar != null)
        {
            if (searchBar.getVisibility() == View.VISIBLE)
            {
                searchBar.setVisibility(View.GONE);
            }
            else
            {
                searchBar.setVisibility(View.VISIBLE);
            }

        }

        if (searchCountView != null)
        {
            searchCountView.setVisibility(View.VISIBLE);
        }
        if (replaceBar != null)
        {
            replaceBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示替换条
     */
    public void aBarShowReplaceButtomOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new ShowReplaceTask(this, v));
        }
    }
    /**
     * 撤销
     */
    public void aBarUndoOnClick(View v)
    {
        if (editor != null)
        {
            editor.post(new UndoTask(this));
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * The clicked view must be a TextView. Its label is inserted as typed text, so a key labelled
     * "(" inserts "(".
     */
    public void eBarOnClick(View view)
    {
        if (view != null)
        {
            TextView key = (TextView)view;
            postInsertText(key.getText().toString());
        }
    }

    /**
     * Returns true when it has shown the save dialog, in which case the caller must not finish;
     * the dialog's listener decides what happens next. It returns false when the text matches the
     * saved state or editor is null, and both callers then finish the activity. Example: the same
     * length with one character replaced changes the CRC32, so the dialog is shown.
     */
    private boolean showUnsavedDialogIfChanged()
    {
        if (this.editor != null)
        {
            XEditor editor = this.editor;
            boolean changed;
            // 先比较长度，长度相同时再比较 CRC32 校验值
            if (editor.savedLength != editor.getText().length())
            {
                changed = true;
            }
            else
            {
                editor.crc.reset();
                byte[] bytes = editor.getContent().getBytes();
                editor.crc.update(bytes, 0, bytes.length);
                changed = editor.savedChecksum != editor.crc.getValue();
            }
            if (changed)
            {
                DialogInterface.OnClickListener listener = saveDialogListener;
                // All three buttons share one listener, which tells them apart by the button
                // argument. The message is the hint string followed by the file name, a closing
                // quote and " ?".
                new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.hint_save_changes) + new File(filePath).getName() + "\" ?" + "\n").setPositiveButton(R.string.button_ok, listener).setNegativeButton(R.string.button_no, listener).setNeutralButton(R.string.button_cancel, listener).show();

                return true;
            }
        }

        return false;
    }

    /**
     * One ExitDialogListener is created with the activity when it is constructed and reused for
     * every dialog.
     */
    DialogInterface.OnClickListener saveDialogListener = new ExitDialogListener(this);

    /**
     * An empty query does nothing. Exceptions thrown by find are caught and dropped here, so the
     * search key handler that calls this never sees them.
     */
    public final void searchForward()
    {
        try
        {
            if (this.searcher != null)
            {
                String text = searchInput.getText().toString();
                if (!"".equals(text))
                {
                    this.searcher.find(text, true, this);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public final void dismiss()
    {
        
        showEditorPanel();
    }
    
    
    @Override
    public final void showFunctionInputs()
    {
        if (symbolPanel != null)
        {
            if (symbolPanel.getVisibility() != View.GONE)
            {
                symbolPanel.setVisibility(View.GONE);
            }
        }

        if(symbolLayout != null)
        {
            if (symbolLayout.getVisibility() != View.VISIBLE)
            {
                symbolLayout.setVisibility(View.VISIBLE);
            }
        }
        if (editorPanel != null)
        {
            if (editorPanel.getVisibility() != View.GONE)
            {
                editorPanel.setVisibility(View.GONE);
            }
        }

        if (keyboardPanel != null)
        {
            if (keyboardPanel.getVisibility() != View.VISIBLE)
            {
                keyboardPanel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns true only when it has just swapped the message view out for the function bar. When
     * the bar was already showing it returns false.
     */
    @Override
    public final boolean showFunctionBar()
    {
        if (messageView.getVisibility() == View.VISIBLE)
        {
            functionBarTitle.setVisibility(View.VISIBLE);
            functionBarContent.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public final void clearFunctionBar()
    {
        functionBarContent.removeAllViews();
    }

    @Override
    public final int getChildCount()
    {
        return functionBarContent.getChildCount();
    }

    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            int vid = v.getId();
            switch(vid)
            {
                case R.id.editor_save_button:
                {
                    saveFile();
                    break;
                }
                case R.id.editor_key_board:
                {
                    aBarKeyBoardOnClick(v);
                    break;
                }
                case R.id.editor_redo_button:
                {
                    aBarRedoOnClick(v);
                    break;
                }
                case R.id.editor_undo_button:
                {
                    aBarUndoOnClick(v);
                    break;
                }
                case R.id.editor_search_button:
                {
                    aBarSearchOnClick(v);
                    break;
                }
                case R.id.editor_back_button:
                {
                    // Same rule as the hardware back key: finish only when no unsaved-changes
                    // dialog was shown.
                    if (!showUnsavedDialogIfChanged())
                    {
                        finish();
                    }
                    break;
                }
                case R.id.et:
                {
                    // The editor's own click listener is this activity, so tapping in the text
                    // looks up the word at the cursor in exact mode. That shows only the
                    // description of a fully typed API name, and hides the popup when there is no
                    // match.
                    showCompletions(editor.findMatchAt(editor.getContent()), true);
                    break;
                }
                // If the message view is hidden, showFunctionBar returns false and dismiss
                // sends the layout back to the editor panel. If the message view is showing, the
                // call itself brings the function bar back.
                case R.id.btn_desc:
                {
                    if (this.apiListAdapter != null)
                    {
                        FunctionBarCallback callback = this.apiListAdapter.callback;
                        if (callback != null && !callback.showFunctionBar())
                        {
                            callback.dismiss();
                        }
                    }
                    break;
                }
                case R.id.tab_prev:
                case R.id.tab_next: {
                    // The first tap on either tab button hides the function bar tip and stores the
                    // flag, so onCreate stops showing the tip on later launches.
                    if (!OnlineConfigManager.getInstance(this).getBoolean("tips_function_bar_first", false)) {
                        if (functionBarTip.getVisibility() != View.GONE) {
                            functionBarTip.setVisibility(View.GONE);
                        }
                        OnlineConfigManager.getInstance(this).putBoolean("tips_function_bar_first", true);
                    }

                    if (functionBarPanel != null) {
                        if (functionBarPanel.getVisibility() == View.VISIBLE) {
                            hideFunctionPanel();
                        } else {
                            // Before opening the function bar panel, the layout is reset to the
                            // editor panel, so the panel does not open over the symbol list.
                            showEditorPanel();
                            functionBarPanel.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case R.id.btn_paste:
                {
                    if (this.apiListAdapter != null && this.apiListAdapter.callback != null)
                    {
                        // The selected symbol is inserted followed by a newline. It goes through
                        // insertText, which posts the insertion to the editor.
                        this.apiListAdapter.callback.insertText(this.apiListAdapter.currentFunction.toString() + "\n");
                    }
                    break;
                }
                case R.id.btn_done:
                {
                    hideFunctionPanel();
                    break;
                }
                case R.id.editor_play_button:
                {
                    // When ScriptConfig.playerWindowState is 2, the player window is shown first.
                    // In every case the current file path is then sent to PlayerService in a
                    // Bundle under "filePath", with window id 0.
                    if (ScriptConfig.playerWindowState == 2)
                    {
                        StandOutWindow.show(ScriptEditor.this, PlayerService.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", ScriptEditor.filePath);
                    StandOutWindow.sendData(ScriptEditor.this, PlayerService.class, 0, bundle);
                    break;
                }
                case R.id.toggle_function_bar:
                {
                    // Reverse of showFunctionBar: the message view comes back and the bar's title
                    // and content are hidden. The next showFunctionBar call therefore returns true
                    // and swaps them again.
                    messageView.setVisibility(View.VISIBLE);
                    functionBarContent.setVisibility(View.GONE);
                    functionBarTitle.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
        
    }

    /**
     * Filled by showCompletions with the HTML description of the first result.
     */
    TextView previewText;
    private View symbolPanel;

    /**
     * Cached in onCreate and used by showCompletions to read the visible display frame.
     */
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Without a path, setup stops right after the layout is set, and editor and all other view
        // fields stay unset.
        ScriptEditor.filePath = getIntent().getStringExtra("filePath");
        if (ScriptEditor.filePath == null || ScriptEditor.filePath.length() <= 0)
        {
            return;
        }
        setTitleColor(Color.WHITE);
        ScriptEditor.titleView = (TextView) findViewById(R.id.activity_title);

        /* 绑定监听器 */
        editor = (XEditor)findViewById(R.id.et);
        completionPopup = (FrameLayout)findViewById(R.id.completions_popup);
        popupView = findViewById(R.id.completions_popup_view);
        completionList = (ListView)findViewById(R.id.completions_list);
        completionDivider = findViewById(R.id.completions_divider);
        previewText = (TextView) findViewById(R.id.completions_previewtext);
        autoCompleteTip = findViewById(R.id.layout_tips_auto_complete);
        functionBarTip = findViewById(R.id.layout_tips_function_bar);
        functionBarTitle = (TextView)findViewById(R.id.function_bar_title);
        messageView = (TextView) findViewById(R.id.message_view);

        functionBarContent = (LinearLayout) findViewById(R.id.function_bar_content);
        decorView = getWindow().getDecorView();
        editor.setOnClickListener(this);
        completionAdapter = new SearchResultAdapter(this);
        completionList.setAdapter(completionAdapter);
        completionList.setOnItemClickListener(new TipsItemClickListener(this));
        completionPopup.setOnTouchListener(new TipsHideTouchListener(this));
        // This listener is replaced further down by an EditorStateListener once the toolbar is
        // bound. The later assignment is the one that stays.
        editor.listener = new ScriptEditorListener(this);
        editor.setEllipsize(TextUtils.TruncateAt.START);
        editor.setCursorVisible(true);
        editor.setClickable(true);
        editor.setFocusable(true);
        editor.setFocusableInTouchMode(true);
        editor.setDrawingCacheEnabled(true);
        editor.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The size comes from preferences, and line numbers are drawn 2sp smaller; for example, 14
        // gives line numbers at 12sp.
        editor.textSize = OnlineConfigManager.getInstance(this).preferences.getFloat("editor_textSize");

        editor.setTextSize(editor.textSize);
        XEditor.disableSuggestions();

        /* 初始化编辑器的画笔和标记 */
        editor.crc = new CRC32();
        editor.highlighter = new LuaHighlighter();
        editor.textPaint = new TextPaint();
        editor.editorPaint = editor.getPaint();
        editor.lineNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        editor.whitespacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        editor.linePaint = new Paint(Paint.UNDERLINE_TEXT_FLAG);
        editor.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        // The gutter width starts from the editor's left padding as laid out.
        editor.baseGutterWidth = editor.getPaddingLeft();
        editor.fastScroller = new FastScroller(editor.getContext(), editor);
        editor.clearFocus();
        editor.lineNumberPaint.setTextSize(DisplayUtils.spToPx(editor.textSize - 2.0F));
        editor.lineNumberPaint.setTypeface(Typeface.MONOSPACE);
        editor.lineNumberPaint.setStrokeWidth(1.0F);
        editor.lineNumberPaint.setColor(0xFF606060);
        editor.linePaint.setColor(0xFFD0D0D0);
        editor.linePaint.setAntiAlias(true);
        editor.whitespacePaint.setStrokeWidth(0.75F);
        editor.whitespacePaint.setStyle(Paint.Style.STROKE);
        editor.whitespacePaint.setColor(0xFF888888);

        // 换行符标记：向下的箭头
        editor.newlinePath.reset();
        // The arrow is sized from the width of "L" and the font's line height. Example: width 10
        // and height 20 give a stem at x 6 from y 0 up to -14, and wings from (6,0) to (2.5,-6)
        // and to (9.5,-6).
        float charWidth = editor.editorPaint.measureText("L");
        float lineHeight = editor.editorPaint.descent() - editor.editorPaint.ascent();
        editor.newlinePath.moveTo(charWidth * 0.6F, 0.0F);
        editor.newlinePath.lineTo(charWidth * 0.6F, -lineHeight * 0.7F);
        editor.newlinePath.moveTo(charWidth * 0.6F, 0.0F);
        editor.newlinePath.lineTo(0.25F * charWidth, -lineHeight * 0.3F);
        editor.newlinePath.moveTo(charWidth * 0.6F, 0.0F);
        editor.newlinePath.lineTo(charWidth * 0.95F, -lineHeight * 0.3F);

        // 制表符标记：两个尖括号
        editor.tabPath.reset();
        // The width of two tab characters scales both chevrons. Example: tabWidth 40 and tabHeight
        // 20 give one chevron from (0,-10) to (4,-7) to (0,-4) and a second from (6,-10) to
        // (10,-7) to (6,-4).
        float tabWidth = editor.editorPaint.measureText("\t\t");
        float tabHeight = editor.editorPaint.descent() - editor.editorPaint.ascent();
        editor.tabPath.moveTo(0.0F, -tabHeight * 0.5F);
        editor.tabPath.lineTo(0.1F * tabWidth, -tabHeight * 0.35F);
        editor.tabPath.lineTo(0.0F, -tabHeight * 0.2F);
        editor.tabPath.moveTo(0.15F * tabWidth, -tabHeight * 0.5F);
        editor.tabPath.lineTo(0.25F * tabWidth, -tabHeight * 0.35F);
        editor.tabPath.lineTo(tabWidth * 0.15F, -tabHeight * 0.2F);
        // Looked up once here, so the editor can branch on multi-touch support without asking the
        // package manager on each touch.
        editor.multiTouchSupported = editor.getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");

        String editorPath = filePath;
        try
        {
            // The highlighter is reset before its language is switched to the file extension. Any
            // exception in this block is only printed, and loading continues.
            if (!"".equals(editorPath))
            {
                editor.filePath = editorPath;
                new File(editor.filePath);
                editor.fileExtension = FileUtils.getExtension(editorPath);
                editor.highlighter.resetIfStale();
                editor.highlighter.language = editor.fileExtension;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        /* 读取文件内容 */
        try
        {
            File file = new File(filePath);
            FileInputStream inputStream;
            inputStream = new FileInputStream(file);
            String result = readStream(inputStream);
            inputStream.close();
            // The content is set before the saved state is recorded, so the baseline matches the
            // loaded text and the first back press does not prompt. On an IOException the error is
            // logged and the editor keeps no file text.
            editor.setContent(result);
            rememberSavedContent();
            editor.setSelection(0);
        }
        catch (IOException e)
        {
            XscriptLogger.logError("readFile", e.toString());
        }
        searchBar = (LinearLayout) findViewById(R.id.editor_bottom_content);
        replaceBar = (LinearLayout) findViewById(R.id.ll_replace);
        searchCountView = (TextView) findViewById(R.id.tv_search_count);
        searchInput = (EditText)findViewById(R.id.et_search_input);
        replaceInput = (EditText) findViewById(R.id.et_replace);

        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        replaceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

        // A fresh FindState per activity. searchForward and the posted find tasks work against it.
        searcher = new FindState();

        if (editor != null)
        {
            fileNameView = (TextView)findViewById(R.id.editor_filename);
            saveButton = (ImageView)findViewById(R.id.editor_save_button);
            redoButton = (ImageView)findViewById(R.id.editor_redo_button);
            undoButton = (ImageView)findViewById(R.id.editor_undo_button);
            searchButton = (ImageView)findViewById(R.id.editor_search_button);
            floatWindowButton = (ImageView)findViewById(R.id.editor_play_button);
            backButton = (ImageView)findViewById(R.id.editor_back_button);
            // The title shows the file name passed through FileUtils.removeExtension.
            fileNameView.setText(FileUtils.removeExtension(new File(filePath).getName()));
            saveButton.setOnClickListener(this);
            redoButton.setOnClickListener(this);
            undoButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            floatWindowButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            findViewById(R.id.editor_key_board).setOnClickListener(this);
            editor.listener = new EditorStateListener(this);
            // The text watcher is attached only after the file text was loaded, so loading does
            // not count as an edit to the watcher.
            editor.addTextChangedListener(editor.textWatcher);
        }

        /* 加载symbol索引 */
        apiData = ApiDocLoader.loadApiData(this);
        if (apiData != null)
        {
            symbolPanel = findViewById(R.id.symbol_panel);
            functionBarPanel = findViewById(R.id.layout_function_bar);

            keyboardPanel = findViewById(R.id.panel_keyboard);
            editorPanel = findViewById(R.id.editor_panel);
            symbolGrid = (GridView)findViewById(R.id.symbol_grid);
            categoryList = (ListView)findViewById(R.id.symbol_category);
            symbolLayout = (LinearLayout)findViewById(R.id.symbol_list);
            // signatureView and functionBarTitle are bound to the same view id, so the adapter and
            // the bar toggles change one TextView.
            signatureView = (TextView)findViewById(R.id.function_bar_title);
            prevTabButton = findViewById(R.id.tab_prev);
            nextTabButton = findViewById(R.id.tab_next);
            prevTabButton.setOnClickListener(this);
            nextTabButton.setOnClickListener(this);
            findViewById(R.id.btn_desc).setOnClickListener(this);
            findViewById(R.id.btn_done).setOnClickListener(this);
            findViewById(R.id.toggle_function_bar).setOnClickListener(this);
            findViewById(R.id.btn_paste).setOnClickListener(this);
            // The grid starts on the first category in categoryOrder, which needs at least one
            // category. CategoryAdapter gets the grid so it can switch categories on it.
            apiListAdapter = new ApiListAdapter(ScriptEditor.this, apiData.apisByCategory.get(apiData.categoryOrder.get(0)), symbolLayout, signatureView);
            apiListAdapter.callback = this;
            symbolGrid.setAdapter(apiListAdapter);
            CategoryAdapter categoryAdapter = new CategoryAdapter(ScriptEditor.this, symbolGrid, apiData.apisByCategory, apiData.categoryOrder);
            categoryList.setAdapter(categoryAdapter);
        }

        LuaHighlighter.enable();
        LuaHighlighter.resetDelay();

        // 自动补全弹窗
        Resources resources = getResources();
        // Pixel offsets for the completion popup. showCompletions reads width, offset and height
        // from these.
        popupHeight = resources.getDimensionPixelOffset(R.dimen.completions_popup_height);
        popupOffsetX = resources.getDimensionPixelOffset(R.dimen.completions_popup_offset_x);
        popupWidth = resources.getDimensionPixelOffset(R.dimen.completions_popup_width);
        popupMarginBottom = resources.getDimensionPixelOffset(R.dimen.completions_popup_margin_bottom);


        // Both first-use tips show until their flags are stored as true. The function bar flag is
        // set by the first tap on a tab button.
        if (!OnlineConfigManager.getInstance(this).getBoolean("tips_function_bar_first", false))
        {
            if (functionBarTip.getVisibility() != View.VISIBLE)
            {
                functionBarTip.setVisibility(View.VISIBLE);
            }
        }

        if (!OnlineConfigManager.getInstance(this).getBoolean("tips_auto_complete_first", false))
        {
            if (autoCompleteTip.getVisibility() != View.VISIBLE)
            {
                autoCompleteTip.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFunctionBarContentViewAddChild(View view)
    {
        functionBarContent.addView(view);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        switch (keyCode)
        {
            //EVENT_BACK
            case KeyEvent.KEYCODE_BACK:
                if (searchBar.getVisibility() == View.VISIBLE)
                {
                    searchBar.setVisibility(View.GONE);
                    replaceBar.setVisibility(View.GONE);
                    handled = false;
                }
                else
                {
                    handled = showUnsavedDialogIfChanged();
                    if (!handled)
                    {
                        finish();
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent paramKeyEvent)
    {
        boolean handled = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SEARCH:
                if (searchBar.getVisibility() == View.GONE)
                {
                    searchBar.setVisibility(View.VISIBLE);
                    searchCountView.setVisibility(View.VISIBLE);
                }
                searchForward();
                break;
            default:
                handled = super.onKeyUp(keyCode, paramKeyEvent);
                break;
        }
        return handled;
    }

    @Override
    public void onPause()
    {
        // ActivityTracker is told about each pause, and about each resume below, after the
        // superclass call, so the two hooks stay paired.
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
