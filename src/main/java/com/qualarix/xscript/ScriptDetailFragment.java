/*
 * Shows one installed script's details and keeps the page in step with background work. onMessage
 * receives the ScriptInfo, refreshes the header, starts a thread that builds the script's Lua
 * settings panel, and runs HistoryRefresher. HistoryRefresher fills history from the remote list
 * or the cached database row, and the newest release goes to UpdateInfoRunnable. The loading flag,
 * the scroll fields and the view fields are shared with small runnables that run on the UI thread.
 * Engine status events decide which message and run button are shown. Clicks and menu options lead
 * to the editor, the player service, the history and log pages and uninstall.
 */
package com.qualarix.xscript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualarix.xscript.view.XScrollView;

import java.io.File;
import java.util.Date;
import java.util.List;

import wei.mark.standout.StandOutWindow;

public class ScriptDetailFragment extends BaseFragment implements View.OnClickListener, ScriptListListener, OnPositionSelectedListener {

    /**
     * Null until the first FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH message, which replaces it
     * with each later message.
     */
    ScriptInfo script;

    WebView descWebView;
    LinearLayout scriptContainer;
    LinearLayout descContainer;

    XScrollView scrollView;
    AppCompatImageView iconView;
    TextView nameView;
    TextView authorView;
    TextView sizeView;
    TextView versionView;
    TextView dateView;
    private TextView messageView;
    LinearLayout contentLayout;
    LinearLayout scrollContent;
    private LinearLayout runButton;

    private TextView tabDesc;
    private TextView tabLog;
    private FrameLayout loadingFrame;
    private FrameLayout logFrame;

    /**
     * Release list passed to the history page; it is set to null when a refresh starts and
     * refilled from the reply or the cache. showLatestRecord takes index 0 as the latest release.
     */
    List<ReleaseInfo> history;

    private View loadingPanel;
    /**
     * True once contentLayout was placed at scrollPosition, so updateScrollPosition does not set
     * the same Y again while the limit stays below it.
     */
    private boolean scrollPinned = false;
    /**
     * Y of scrollContent captured once by CaptureScrollPosRunnable; -1 means it is not captured
     * yet, and reloadOptions checks for that value.
     */
    int scrollPosition = -1;

    /**
     * Latest position that the scroll view reported through onPositionSelected.
     */
    private int scrollLimit;
    /**
     * True while RunLuaScriptRunnable builds the settings panel; refreshRunState and the log tab
     * read it to show the loading view.
     */
    boolean loading = false;
    /**
     * Engine for the settings panel, created anew on each panel build; ShowLoadedViewRunnable puts
     * its layoutView into scriptContainer.
     */
    CommandEngine scriptView;
    CheckBox loopCheckBox;
    CheckBox bootCheckBox;
    /**
     * Last status onEvent handled among 4, 6, 7, 8, 9 and 11, replayed by reloadOptions; the
     * starting value -1 matches no case.
     */
    private int lastState = -1;
    /**
     * Thread running the current panel build; it is stopped when a different script arrives.
     */
    private Thread scriptThread;

    /**
     * Opens ScriptEditor with the script's absolute path as filePath. A null script or a plugin
     * script gets a toast. A null context, a missing file or a directory returns silently. A
     * failed launch is only logged.
     */
    public static void openScriptEditor(Context context, ScriptInfo script) {
        if (context == null) {
            return;
        }
        if (script == null) {
            ToastHelper.makeText(context, R.string._script_editor_open_failed_script_not_found, 3000);
            return;
        }
        File scriptFile = script.scriptFile;
        if (!scriptFile.exists()) {
            return;
        }
        if (script.type == ScriptType.PLUGIN) {
            ToastHelper.makeText(context, R.string._script_editor_can_not_open_script_plugin, 3000);
            return;
        }
        if (scriptFile.isDirectory()) {
            return;
        }
        Intent intent = new Intent(context, ScriptEditor.class);
        intent.putExtra("filePath", scriptFile.getAbsolutePath());
        try {
            context.startActivity(intent);
        } catch (Exception | Error e) {
            XscriptLogger.logError(e);
        }
    }

    /**
     * The loading panel is always made visible; visible only decides whether the spinner frame
     * inside it shows. onEvent passes false, so status texts appear without a spinner.
     */
    private void showMessage(String message, boolean visible) {
        if (loadingPanel != null) {
            loadingPanel.setVisibility(View.VISIBLE);
        }
        if (loadingFrame != null) {
            loadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Index 0 is taken as the latest release. If isVersionNewer reports its version newer than the
     * installed one, the header shows the online version; otherwise it shows the installed one.
     * The view change is posted to the UI thread because this also runs from HistoryRefresher's
     * background thread and from the HTTP callback.
     */
    private void showLatestRecord(List<ReleaseInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ReleaseInfo latestRelease = list.get(0);
        if (latestRelease == null) {
            return;
        }
        String newVersion = latestRelease.version;
        String localVersion = script.version;
        boolean showOnlineVersion = OnlineConfigManager.isVersionNewer(localVersion, newVersion);
        if (script != null && newVersion != null) {
            ThreadUtil.runOnUiThread(new UpdateInfoRunnable(this, showOnlineVersion, newVersion, localVersion, latestRelease));
        }
    }

    // builds the option menu; the edit entry is greyed out for read-only scripts
    static void updateOptionMenu(ScriptDetailFragment fragment) {
        if (fragment.script == null) {
            return;
        }
        Context context = fragment.getContext();
        ActionItem[] items;
        // Both branches build the same three entries in the same order, share, edit and uninstall.
        // Each is keyed by the string resource id that onOptionSelected switches on; read-only
        // scripts only get the disabled edit icon and a grey colour.
        if (fragment.script.readOnly) {
            items = new ActionItem[3];
            items[0] = new ActionItem(R.string.detail_share, R.drawable.ic_detail_share, context.getString(R.string.detail_share));
            items[1] = new ActionItem(R.string.detail_edit, R.drawable.ic_detail_edit_disabled, context.getString(R.string.detail_edit), 0xff666666);
            items[2] = new ActionItem(R.string._uninstall, R.drawable.ic_detail_uninstall, context.getString(R.string._uninstall));
        } else {
            items = new ActionItem[3];
            items[0] = new ActionItem(R.string.detail_share, R.drawable.ic_detail_share, context.getString(R.string.detail_share));
            items[1] = new ActionItem(R.string.detail_edit, R.drawable.ic_detail_edit, context.getString(R.string.detail_edit));
            items[2] = new ActionItem(R.string._uninstall, R.drawable.ic_detail_uninstall, context.getString(R.string._uninstall));
        }
        fragment.setOptions(items);
    }

    /**
     * Shows the page's loading view while the settings panel loads and removes it afterwards. It
     * may be called from any thread; the change runs on the UI thread.
     */
    void refreshRunState() {
        ThreadUtil.runOnUiThread(new RefreshRunStateRunnable(this));
    }

    @Override
    public void reloadOptions() {
        super.reloadOptions();
        // Posting to scrollContent delays the capture until after layout; until it runs,
        // scrollPosition stays -1.
        if (scrollPosition == -1 && scrollContent != null) {
            scrollContent.post(new CaptureScrollPosRunnable(this));
        }
        if (logFrame != null) {
            logFrame.setVisibility(View.GONE);
        }
        // Replays the last engine status so the message panel and the run button match it again
        // after the options reload.
        onEvent(lastState, null);
        if (scrollContent != null) {
            // Posted after the capture runnable on the same view, so it runs later and sees the
            // captured position.
            scrollContent.post(new UpdateScrollRunnable(this));
        }
    }

    private void hideRunButton() {
        if (runButton != null) {
            runButton.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the description tab. It hides descContainer and shows the WebView only when a
     * .desc.html/index.html file sits next to the script. The description tab turns black and the
     * log tab grey.
     */
    void refreshDescription() {
        // If the settings panel is still building, the loading view is refreshed first.
        if (loading) {
            refreshRunState();
        }
        if (descContainer != null && descContainer.getVisibility() != View.GONE) {
            descContainer.setVisibility(View.GONE);
        }
        boolean descFileExists = false;
        try {
            if (script != null) {
                // Only a failure here is caught, and it leaves the flag false, so the WebView is
                // not shown.
                descFileExists = new File(script.scriptFile.getParentFile(), ".desc.html/index.html").exists();
            }
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
        }
        if (descWebView != null && script != null && descFileExists) {
            descWebView.post(new ScrollWebViewRunnable(this));
        }
        if (tabDesc != null) {
            tabDesc.setTextColor(Color.BLACK);
        }

        if (tabLog != null) {
            tabLog.setTextColor(getContext().getResources().getColor(R.color.secondary_text_default_material_light));
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        scrollView.setEnabled(false);
    }

    /**
     * Keeps contentLayout at the scroll limit while the limit is past scrollPosition; otherwise it
     * pins the layout at scrollPosition once. Example with scrollPosition 300: limit 450 sets Y
     * 450, limit 200 then sets Y 300, and a later limit of 100 changes nothing. Before capture
     * scrollPosition is -1, so any limit from 0 up is followed.
     */
    void updateScrollPosition() {
        try {
            if (scrollLimit > scrollPosition) {
                contentLayout.setY(scrollLimit);
                scrollPinned = false;
            } else if (!scrollPinned) {
                contentLayout.setY(scrollPosition);
                scrollPinned = true;
            }
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string._script_detail_name;
    }

    /**
     * Inflates the detail layout, binds every view field, wires all clickable views to onClick,
     * sets up the description WebView and opens the description tab. Any failure is reported, and
     * an empty View is returned instead of the layout.
     */
    @Override
    public View createContentView(LayoutInflater inflater, FrameLayout baseView) {
        try {
            View root = inflater.inflate(R.layout.fragment_script_detail2, null);
            scrollView = root.findViewById(R.id.fragment_script_detail_scroll_view);
            contentLayout = root.findViewById(R.id.fragment_script_detail_buttom_layout);
            scrollContent = root.findViewById(R.id.fragment_script_detail_description_content);
            descWebView = root.findViewById(R.id.fragment_script_detail_desc);
            scriptContainer = root.findViewById(R.id.fragment_script_detail_script_container);
            descContainer = root.findViewById(R.id.fragment_script_detail_desc_container);
            loopCheckBox = root.findViewById(R.id.fragment_script_detail_loop_check_box);
            bootCheckBox = root.findViewById(R.id.fragment_script_detail_boot_check_box);
            iconView = root.findViewById(R.id.header_script_icon_view);
            nameView = root.findViewById(R.id.fragment_script_detail_name);
            sizeView = root.findViewById(R.id.fragment_script_detail_size);
            authorView = root.findViewById(R.id.fragment_script_detail_author);
            versionView = root.findViewById(R.id.fragment_script_detail_version);
            dateView = root.findViewById(R.id.fragment_script_detail_date);
            runButton = root.findViewById(R.id.fragment_script_detail_run_button);
            loadingPanel = root.findViewById(R.id.fragment_script_detail_loading_view);
            loadingFrame = root.findViewById(R.id.fragment_script_detail_loading_frame);
            logFrame = root.findViewById(R.id.fragment_script_detail_script_log);
            messageView = root.findViewById(R.id.fragment_script_detail_loading_message);
            // Each of the two frames gets its own spinner, added in code.
            loadingFrame.addView(new CircularLoadingView(getContext()));
            logFrame.addView(new CircularLoadingView(getContext()));
            tabDesc = contentLayout.findViewById(R.id.fragment_script_detail_tab_desc);
            tabLog = contentLayout.findViewById(R.id.fragment_script_detail_tab_log);

            runButton.setOnClickListener(this);
            bootCheckBox.setOnClickListener(this);
            loopCheckBox.setOnClickListener(this);
            contentLayout.findViewById(R.id.fragment_script_detail_history_button).setOnClickListener(this);
            contentLayout.findViewById(R.id.fragment_script_detail_log_button).setOnClickListener(this);
            tabDesc.setOnClickListener(this);
            tabLog.setOnClickListener(this);


            descWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            descWebView.getSettings().setJavaScriptEnabled(true);

            descWebView.setWebChromeClient(new ConsoleChromeClient(this));

            try {
                // Text zoom has its own try, so a failure here does not discard the whole layout.
                descWebView.getSettings().setTextZoom(75);
            } catch (Exception | Error e) {
                XscriptLogger.reportException(e);
            }

            // From here on, the scroll view's position reports reach onPositionSelected and move
            // contentLayout.
            scrollView.positionListener = this;
            refreshDescription();
            return root;
        } catch (Exception | Error e) {
            XscriptLogger.reportException(e);
        }
        return new View(getContext());
    }

    @Override
    public boolean hasBackAction() {
        return true;
    }

    @Override
    public void onPositionSelected(int position) {
        this.scrollLimit = position;
        updateScrollPosition();
    }


    @Override
    public void onMessage(FragmentMessage message, Object payload) {
        switch (message) {
            case FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH:
                ScriptInfo script = (ScriptInfo) payload;
                if (script == null) {
                    return;
                }
                // The panel is rebuilt only when the file reference or lastModified differs.
                // scriptFile is compared with !=, so a new File object for the same path also
                // counts as a change.
                if (this.script == null || script.scriptFile != this.script.scriptFile || script.lastModified != this.script.lastModified) {
                    this.script = (ScriptInfo) payload;
                    this.script.isLoop();
                    ThreadUtil.runOnUiThread(new RefreshViewRunnable(this));
                    XscriptLogger.warmUp();
                    // The previous settings thread goes to stopThread before a fresh
                    // RunLuaScriptRunnable thread starts for this script.
                    ThreadUtil.stopThread(scriptThread);
                    XscriptLogger.warmUp();
                    scriptThread = new Thread(new RunLuaScriptRunnable(this));
                    XscriptLogger.warmUp();
                    scriptThread.start();
                    XscriptLogger.warmUp();

                } else {
                    // Same file and timestamp: the new object replaces the old one without
                    // rebuilding the panel.
                    this.script = (ScriptInfo) payload;
                }
                // In both branches the header is refreshed and history is fetched again in the
                // background.
                ThreadUtil.runOnUiThread(new UpdateHeaderRunnable(this));
                ThreadUtil.runInBackground(new HistoryRefresher(this));
                break;
            case FRAGMENT_SCRIPT_SHOW_LOADING:
                // Shows the loading text with its spinner; the run button stays hidden until
                // status 7 shows it.
                showMessage(getString(R.string._script_loading), true);
                hideRunButton();
                break;
        }
    }

    /**
     * A failed request falls back to the cached list for this script.
     */
    @Override
    public void onResponseError() {
        loadHistory();
    }

    /**
     * A non-null list is stored with the current time, which HistoryRefresher uses for its
     * two-minute reuse window. A null list falls back to the cache.
     */
    @Override
    public void onLoaded(String json, List<ReleaseInfo> data) {
        history = data;
        if (data != null) {
            if (script != null) {
                BaseGreenDaoProvider provider = XscriptApp.getInstance().getDaoProvider();
                // The row is keyed by the script's absolute path, so each successful fetch
                // replaces the earlier row for that script and restarts the two-minute window.
                provider.scriptFilePojoDao
                        .insertOrReplace(new ScriptHistoryItem(script.scriptFile.getAbsolutePath(), new Date(), json));
            }
            showLatestRecord(data);
        } else {
            loadHistory();
        }
    }

    /**
     * Statuses 4 and 8 both show the engine init failure text, 6 the extraction text, and 9 and 11
     * the root tips; each of these hides the run button and shows no spinner. Only 7 shows the run
     * button and hides the panel. Status 100 is not stored in lastState.
     */
    @Override
    public void onEvent(int status, Bundle extraData) {
        super.onEvent(status, extraData);
        switch (status) {
            case 4: {
                lastState = status;
                showMessage(getString(R.string.xscript_engine_init_failed), false);
                hideRunButton();
            }
            break;
            case 6: {
                lastState = status;
                showMessage(getString(R.string.xscript_extracting_desc), false);
                hideRunButton();
            }
            break;
            case 7: {
                lastState = status;
                if (runButton != null) {
                    runButton.setVisibility(View.VISIBLE);
                }
                if (loadingPanel != null) {
                    loadingPanel.setVisibility(View.GONE);
                }
            }
            break;
            case 8: {
                lastState = status;
                showMessage(getString(R.string.xscript_engine_init_failed), false);
                hideRunButton();
            }
            break;
            case 9: {
                lastState = status;
                showMessage(getString(R.string.rooted_tips), false);
                hideRunButton();
            }
            break;
            case 11: {
                lastState = status;
                showMessage(getString(R.string.root_failed_tips), false);
                hideRunButton();
            }
            break;

            case 100:
                // Status 100 needs a non-null bundle; when its State entry is a ProcessState, the
                // log spinner frame is hidden.
                if (extraData.getSerializable(ScriptState.State.name()) instanceof ProcessState) {
                    if (logFrame != null) {
                        logFrame.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After a dialog closes, history is reloaded from the cache.
        loadHistory();
    }

    /**
     * Reads the cached JSON for this script's path and parses it with Gson into a ReleaseInfo
     * list. No script, no row, empty content or unparseable JSON all give null, which clears
     * history and makes showLatestRecord return early. It may run on a background thread, as
     * HistoryRefresher calls it.
     */
    final void loadHistory() {
        BaseGreenDaoProvider provider = XscriptApp.getInstance().getDaoProvider();
        List<ReleaseInfo> list = null;
        if (script != null) {
            ScriptFilePojoDao dao = provider.scriptFilePojoDao;
            final String path = script.scriptFile.getAbsolutePath();
            ScriptHistoryItem item = dao.load(path);
            if (item != null) {
                String content = item.content;
                if (!TextUtils.isEmpty(content)) {
                    try {
                        list = new Gson().<List<ReleaseInfo>>fromJson(content, new ScriptListTypeToken(this).getType());
                    } catch (Exception ex) {
                        // an unreadable cache entry counts as no history
                    }
                }
            }
        }
        history = list;
        showLatestRecord(list);
    }

    /**
     * Only the boot and loop check boxes break out of the switch, which asks ScriptListFragment
     * to reload its list. Every other case returns first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the history page and posts it the script together with the current list, which
            // may still be null.
            case R.id.fragment_script_detail_history_button: {
                if (script != null) {
                    List<ReleaseInfo> list = history;
                    PageRouter router = super.router;
                    router.switchPage(ScriptHistoryFragment.class, getClass());
                    router.postMessage(ScriptHistoryFragment.class, FragmentMessage.FRAGMENT_SCRIPT_HISTORY_UPDATE_LIST, new Object[]{script, list});
                }
            }
            return;
            case R.id.fragment_script_detail_log_button: {
                if (script != null) {
                    PageRouter router = super.router;
                    router.switchPage(ScriptLogFragment.class, getClass());
                    router.postMessage(ScriptLogFragment.class, FragmentMessage.FRAGMENT_SCRIPT_LOG_UPDATE_SCRIPT_PATH, script);
                }
            }
            return;
            // One run_on_boot value holds a single path, so checking another script's box replaces
            // it. Unchecking writes an empty value whichever path was stored.
            case R.id.fragment_script_detail_boot_check_box: {
                if (script != null && bootCheckBox != null) {
                    if (bootCheckBox.isChecked()) {
                        OnlineConfigManager.getInstance(getContext()).putString("run_on_boot", script.scriptFile.getAbsolutePath());
                        break;
                    }
                    OnlineConfigManager.getInstance(getContext()).putString("run_on_boot", "");
                    break;
                }
                return;
            }
            // The flag goes into the in-memory loopCache and is written as the loop property at
            // the script's getPropPath.
            case R.id.fragment_script_detail_loop_check_box: {
                if (script != null && loopCheckBox != null) {
                    boolean loop = loopCheckBox.isChecked();
                    script.loopCache = loop;
                    PropertiesUtil.writeProperty(script.getPropPath(), "loop", String.valueOf(loop));
                    break;
                }
                return;
            }
            case R.id.fragment_script_detail_run_button: {
                if (script == null || script.scriptFile == null) {
                    ToastHelper.printToConsole("脚本未载入");
                    return;
                }
                // The panel's layout is reloaded from the script file before the player is
                // started.
                if (scriptView != null) {
                    scriptView.updateLayout(CommandEngine.loadLayout(getContext(), script.scriptFile.getAbsolutePath()));
                }
                Bundle bundle = new Bundle();
                bundle.putString("filePath", script.scriptFile.getAbsolutePath());
                bundle.putBoolean("autoPlay", true);


                // Sends the script path with autoPlay set to PlayerService's floating window with
                // id 0.
                StandOutWindow.sendData(getContext(), PlayerService.class, 0, bundle);
                // versionView may show the online version set by UpdateInfoRunnable. When
                // isVersionNewer reports it newer than the installed version, with the same
                // argument order as showLatestRecord, a hint is posted.
                String installed = script.version;
                CharSequence version = versionView.getText();
                if (!TextUtils.isEmpty(installed) && !TextUtils.isEmpty(version)) {
                    boolean newer = OnlineConfigManager.isVersionNewer(installed, version.toString());
                    if (newer) {
                        ThreadUtil.runOnUiThread(new ShowNewVersionHintRunnable(this));
                    }
                }
                // The log spinner stays visible until a status 100 event with a ProcessState hides
                // it.
                if (logFrame != null) {
                    logFrame.setVisibility(View.VISIBLE);
                }
            }
            return;
            case R.id.fragment_script_detail_tab_desc: {
                refreshDescription();
            }
            return;
            case R.id.fragment_script_detail_tab_log: {
                // Log tab: it shows the loading view while the panel builds and hides the WebView.
                // ScrollLogViewRunnable then shows descContainer, and the tab colours swap.
                if (loading) {
                    showLoading("载入中...");
                }
                if (descWebView != null && descWebView.getVisibility() != View.GONE) {
                    descWebView.setVisibility(View.GONE);
                }
                if (scriptContainer != null) {
                    descWebView.post(new ScrollLogViewRunnable(this));
                }
                if(tabLog != null) {
                    tabLog.setTextColor(Color.BLACK);
                }
                if (tabDesc != null) {
                    tabDesc.setTextColor(getContext().getResources().getColor(R.color.secondary_text_default_material_light));
                }
                return;
            }
            default:
                return;
        }
        super.router.postMessage(ScriptListFragment.class, FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST, null);
    }

    @Override
    public void onOptionSelected(int option) {
        // Option ids are the string resources that updateOptionMenu sets on its entries.
        switch (option) {
            case R.string.detail_share:
                if (script == null) {
                    ToastHelper.makeText(getContext(), R.string._script_editor_open_failed_script_not_found, 3000);
                    return;
                }
                FileSharer.shareFile(getContext(), this.script.scriptFile);
                break;
            case R.string.detail_edit:
                openScriptEditor(getContext(), script);
                break;
            case R.string._uninstall:
                if (script == null) {
                    ToastHelper.makeText(getContext(), R.string._script_editor_open_failed_script_not_found, 3000);
                    return;
                }
                // Asks for confirmation and shows the script's full path; only the positive button
                // runs UninstallPluginListener.
                String message = getString(R.string._script_uninstall_confirm_pre_path) + script.scriptFile.getAbsolutePath() + "?";
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string._uninstall)
                        .setMessage(message)
                        .setNegativeButton(R.string._cancel, new DismissDialogListener(this))
                        .setPositiveButton(R.string._uninstall, new UninstallPluginListener(this, script))
                        .show();
                break;
            case R.string.detail_dev:
                ToastHelper.makeText(getContext(), "开发中..", 3000);
                break;
        }
    }
}
