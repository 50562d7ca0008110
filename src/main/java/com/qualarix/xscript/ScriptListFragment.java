/*
 * Lists a script folder as a breadcrumb bar above a file list, and drives the loading and failure
 * overlays while the script engine starts. Breadcrumb taps, folder taps, the back key and reload
 * messages all go through navigateTo into loadDirectory. loadDirectory rebuilds the breadcrumb
 * labels, refills the shared scripts list, and posts ScriptListRefresher to copy that list into
 * the adapter on the UI thread. onEvent maps integer event codes to loading, timeout, failure and
 * root-permission states, and keeps initialized false while startup is pending. createContentView
 * must run first, because it finds the views and sets rootPath and parentPath, which the listing
 * and back handling rely on.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.qualarix.xscript.view.SilderListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.keplerproject.luajava.LuaState;

import wei.mark.standout.StandOutWindow;

/**
 * 脚本首页
 */
public class ScriptListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, Dismissable, FileActionListener {
  /**
   * Set when the page is hidden; reloadOptions uses it up to request one list reload when the page
   * is shown again.
   */
  private boolean needsReload = false;
  /**
   * Once the first createContentView sets this, later view creations reload the root instead of
   * starting ScriptInitThread again.
   */
  private boolean viewCreated;
  FileListAdapter adapter;
  List<ScriptInfo> scripts;
  Context fragmentContext;
  Context appContext;
  /**
   * True except while engine startup is pending: event 0 clears it, and event 1 and the failure
   * events set it back.
   */
  public boolean initialized = true;
  public boolean visible = false;
  private SilderListView listView;
  /**
   * Only a default; createContentView overwrites it with FileUtils.getScriptDir.
   */
  String rootPath = "/sdcard/Android/Xscript";
  String currentPath = rootPath;
  /**
   * Parent of rootPath, set in createContentView; the breadcrumb loop stops climbing when it
   * reaches this folder, so the root becomes the first label.
   */
  private String parentPath;
  /**
   * Set on event 7 and not cleared in this class; being static, it is shared by every instance.
   */
  static boolean engineReady = false;
  HorizontalScrollView pathScrollView;
  private LinearLayout pathLayout;
  private Boolean hasPending = false;
  private View headerView;
  /**
   * Estimated vertical scroll of the list in pixels, computed in onScroll.
   */
  private int scrollOffset;
  /**
   * Scroll distance over which the header slides; it is set once, from 8 dp, on the first view
   * creation.
   */
  private float headerOffsetLimit;
  /**
   * Keeps setY(0) from repeating on every scroll event once the header has been pinned.
   */
  private boolean headerHidden;
  /**
   * Lets event 4 run its MIUI and overlay handling only once per visible period; it is reset when
   * the page is hidden or destroyed.
   */
  private boolean timeoutChecked = false;
  private ImageView emptyImage;
  private TextView emptyView;
  /**
   * Reference point for the InitTime events, which report SystemClock.uptimeMillis() minus this
   * value; this class never assigns it.
   */
  long startTime = 0;


  private void navigateTo(File packageFile) {
    navigateTo(packageFile.getAbsolutePath());
  }

	/**
	 * All folder changes pass through here; any exception that escapes loadDirectory is exported
	 * to the log instead of crashing, and firstTime is passed as true.
	 */
	void navigateTo(String path) {
    try {
      loadDirectory(path, true);

    } catch (Exception e) {
      XscriptLogger.exportLog(fragmentContext, e);
    }
  }

  /**
   * 新建脚本文件并写入模板内容
   */
  void createScript(String path, String title, String body) {
    getResources().getConfiguration().locale.getLanguage();
    File scriptFile = new File(path);
    // A file is created and opened only if the path does not exist yet; for an existing path
    // nothing happens, with no editor and no refresh.
    if (!scriptFile.exists()) {
      try {
        // A false return from createNewFile is not checked; only an IOException aborts, with a
        // toast.
        scriptFile.createNewFile();
      } catch (IOException e) {
        ToastHelper.makeText(fragmentContext, R.string.create_file_failed, 3000);
        return;
      }
      FileWriter fileWriter = null;
      BufferedWriter bufferedWriter = null;
      try {
        // Append mode, but the file was just created empty, so the template becomes its whole
        // content.
        fileWriter = new FileWriter(scriptFile, true);
        bufferedWriter = new BufferedWriter(fileWriter);
        // The script_template resource is formatted with title and body as its two arguments.
        bufferedWriter.write(getString(R.string.script_template, title, body));
      } catch (IOException e) {
        // A write failure is only logged; the file is still opened in the editor and the list is
        // still refreshed.
        XscriptLogger.logError(e);
      } finally {
        // The buffered writer is closed first, so its buffer is flushed into fileWriter before
        // that stream is closed.
        FileUtils.closeQuietly(bufferedWriter);
        FileUtils.closeQuietly(fileWriter);
      }
      ScriptDetailFragment.openScriptEditor(fragmentContext, new ScriptInfo(new File(path)));
      // Refreshes currentPath, the folder on screen, so the new file appears only if path lies in
      // that folder.
      navigateTo(currentPath);
    }
  }

  /**
   * The work has two halves, the breadcrumb bar and then the file list, each with its own catch so
   * that a failure in one still lets the other finish; firstTime allows one extra pass for XScript
   * packages.
   */
  private void loadDirectory(String path, boolean firstTime) {
    if (path == null)
      return;
    try {
      File file = new File(path);
      String filePath = file.getAbsolutePath();
      if (filePath != null)
        try {
          String rootAbsolutePath = new File(rootPath).getAbsolutePath();
          try {
            // Old labels are removed before the new chain is built; a failure here is ignored.
            pathLayout.removeAllViews();
          } catch (Exception ignored) {
          }
          ArrayList<String> names = new ArrayList<>();
          ArrayList<String> paths = new ArrayList<>();
          // Climbs from the target toward parentPath, collecting names and absolute paths deepest
          // first. With root /sdcard/Android/Xscript and target .../Xscript/demo, it collects demo
          // and then Xscript, and stops on reaching /sdcard/Android.
          do {
            try {
              if (filePath.equals(File.separator) && filePath.equals(rootAbsolutePath))
                break;
              names.add(file.getName());
              paths.add(file.getAbsolutePath());
              file = file.getParentFile();
              // For a target outside the root, parentPath is never met, so the climb ends when
              // filePath becomes null and the labels run up to the top-level folder.
              if (parentPath != null && (file == null || parentPath.equals(file.getAbsolutePath())))
                break;
              // filePath now holds the grandparent, and the do-while tests it to decide whether
              // another step exists.
              filePath = file.getParent();
            } catch (Exception e) {
              XscriptLogger.logError(e);
              break;
            }
          } while (filePath != null);
          // Both iterators start at the end, so labels are emitted from the outermost folder down
          // to the target.
          ListIterator nameIterator = names.listIterator(names.size());
          ListIterator pathIterator = paths.listIterator(paths.size());
          while (pathIterator.hasPrevious()) {
            String name;
            TextView label = new TextView(fragmentContext);
            // hasNext is false only before the first previous() call, so only the first, outermost
            // label lacks the " / " separator; the example above yields "Xscript" and then " /
            // demo".
            if (nameIterator.hasNext()) {
              name = nameIterator.previous().toString();
              // Only the displayed text changes; the tag set below keeps the real path.
              if ("XScript".equals(name))
                name = "Xscript";
              label.setText(" / " + name);
            } else {
              name = nameIterator.previous().toString();
              if ("XScript".equals(name))
                name = "Xscript";
              label.setText(name);
            }
            label.setTextColor(Color.WHITE);
            label.setTextSize(12.0f);
            label.setSingleLine();
            label.setClickable(true);
            // The tag carries the absolute path that PathClickListener navigates to.
            label.setTag(pathIterator.previous().toString());
            label.setOnClickListener(new PathClickListener(this, label));
            try {
              pathLayout.addView(label);
            } catch (Exception ignored) {
            }
          }
          // Posted so the scroll runs after the new labels have been laid out and the bar's full
          // width is known.
          pathScrollView.post(new ScrollToEndTask(this));
        } catch (Exception e) {
          XscriptLogger.logError(e);
        }
      // The list is rebuilt from scratch in a fixed order: DirectoryFilter matches, then
      // XpkFileFilter, LuaFileFilter and PngFileFilter matches.
      this.scripts.clear();
      File packageFile = new File(path);
      this.currentPath = path;
      // 添加 目录
      FileFilters.lastName = XscriptApp.getInstance().getString(R.string.package_path_last_name);
      if (FileFilters.apkFilter == null)
        FileFilters.apkFilter = new DirectoryFilter();

      File[] directoryItems = packageFile.listFiles(FileFilters.apkFilter);
      int itemCount = directoryItems.length;
      for (int i = 0; i < itemCount; i++) {
        File directoryItem = directoryItems[i];
        this.scripts.add(new ScriptInfo(directoryItem.getName(), directoryItem));
      }

      // 添加 package
      if (FileFilters.soFilter == null)
        FileFilters.soFilter = new XpkFileFilter();

      File[] xpkFileItems = packageFile.listFiles(FileFilters.soFilter);
      itemCount = xpkFileItems.length;
      for (int i = 0; i < itemCount; i++) {
        File xpkFileItem = xpkFileItems[i];
        this.scripts.add(new ScriptInfo(xpkFileItem.getName(), xpkFileItem));
      }

      // 添加lua
      if (FileFilters.scriptFilter == null)
        FileFilters.scriptFilter = new LuaFileFilter();

      File[] luaFileItems = packageFile.listFiles(FileFilters.scriptFilter);
      itemCount = luaFileItems.length;
      for (int i = 0; i < itemCount; i++) {
        File luaFileItem = luaFileItems[i];
        this.scripts.add(new ScriptInfo(luaFileItem.getName(), luaFileItem));
      }

      // 添加 png
			if (FileFilters.jarFilter == null)
				FileFilters.jarFilter = new PngFileFilter();

			File[] pngFileItems = packageFile.listFiles(FileFilters.jarFilter);
			itemCount = pngFileItems.length;
			for (int i = 0; i < itemCount; i++) {
				File pngFileItem = pngFileItems[i];
				this.scripts.add(new ScriptInfo(pngFileItem.getName(), pngFileItem));
			}

			// When FileUtils.isXScriptPackage is true on the first pass, the whole listing runs
			// once more with firstTime false. That pass clears and refills scripts again and posts
			// its own refresh, and the flag stops any further recursion.
			boolean isXScriptPackage = FileUtils.isXScriptPackage(fragmentContext);
			if (isXScriptPackage && firstTime) {
				loadDirectory(path, false);
			}

			// ScriptListRefresher copies scripts into the adapter on the UI thread.
			ThreadUtil.runOnUiThread(new ScriptListRefresher(this));
		} catch (Exception ignored) {
			// 目录无法读取时 listFiles 返回 null，列表保持已收集的内容
			ThreadUtil.runOnUiThread(new ScriptListRefresher(this));
		}

		// Runs even after a failed listing. With no entries the empty text shows and the image
		// hides, otherwise the reverse; each visibility is set only when it differs.
		if (this.scripts != null && this.scripts.size() == 0) {
			if (null != emptyView && emptyView.getVisibility() != View.VISIBLE) {
				emptyView.setVisibility(View.VISIBLE);
			}
			if (null != emptyImage && emptyImage.getVisibility() != View.GONE) {
				emptyImage.setVisibility(View.GONE);
			}
		} else {
			if (null != emptyView && emptyView.getVisibility() != View.GONE) {
				emptyView.setVisibility(View.GONE);
			}
			if (null != emptyImage && emptyImage.getVisibility() != View.VISIBLE) {
				emptyImage.setVisibility(View.VISIBLE);
			}
		}
	}

  /**
   * 更新头部位置
   *
   */
  private void updateHeaderPosition() {
    // While scrollOffset is within headerOffsetLimit, the header moves up with the list: a limit
    // of 24 and an offset of 10 put it at Y 14. Past the limit it is pinned at 0 once.
    if (scrollOffset <= headerOffsetLimit) {
      headerView.setY(headerOffsetLimit - scrollOffset);
      headerHidden = false;
    } else if (!headerHidden) {
      headerHidden = true;
      headerView.setY(0);

    }
  }

  @Override
	public final View createContentView(LayoutInflater inflater, FrameLayout container) {
	    visible = true;
		fragmentContext = getContext();
		appContext = fragmentContext.getApplicationContext();
		View root = inflater.inflate(R.layout.script_list, container, false);
		listView = (SilderListView) root.findViewById(R.id.script_list);
		headerView = root.findViewById(R.id.header);
		pathScrollView = (HorizontalScrollView) root.findViewById(R.id.path_scorll);
		pathLayout = (LinearLayout) root.findViewById(R.id.path);
		emptyView = (TextView) root.findViewById(R.id.empty_view);
		emptyImage = (ImageView) root.findViewById(R.id.image_empty);

		root.findViewById(R.id.new_js).setOnClickListener(this);
		root.findViewById(R.id.loaded_scripts).setOnClickListener(this);
        root.findViewById(R.id.sdcard_scripts).setOnClickListener(this);
		root.findViewById(R.id.pc_tool).setOnClickListener(this);

		scripts = new ArrayList<>();
		adapter = new FileListAdapter(fragmentContext, scripts, this);
        adapter.callback = this;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		FileUtils.init();
		// rootPath comes from FileUtils.getScriptDir after FileUtils.init; parentPath, its parent,
		// bounds the breadcrumb climb.
		rootPath = FileUtils.getScriptDir(fragmentContext);
		File rootDirectory = new File(rootPath);
		parentPath = rootDirectory.getParentFile().getAbsolutePath();
    // Sends code 3 with no data to the PlayerService StandOutWindow every time the view is
    // created.
    StandOutWindow.sendData(fragmentContext, PlayerService.class, 3,
        null);
    // A recreated view only reloads the root through event 3; the first creation starts
    // ScriptInitThread and places the header instead.
    if(viewCreated){
      dispatchEvent(3);
    }else {
      headerOffsetLimit = DensityUtil.dpToPx(8);
      ScriptInitThread scriptInitThread = new ScriptInitThread(this, fragmentContext);
      scriptInitThread.start();
      viewCreated = true;
      updateHeaderPosition();
    }
		return root;
	}

	@Override
	public final void onEvent(int event, Bundle bundle) {
	    super.onEvent(event, bundle);
		// An exception from any event branch is reported instead of propagating.
		try {
			switch (event) {
				case 3 : { // 重新载入根目录
          navigateTo(rootPath);
					break;
				}
				case 0 : { // 引擎开始初始化
					showLoading(fragmentContext.getString(R.string.xscript_initializing_desc));
					initialized = false;
					// Schedules event 5 as a 90-second timeout, and tells ScriptDetailFragment to
					// show its own loading view.
					dispatchEventDelayed(5, 1000 * 90);
					router.postMessage(ScriptDetailFragment.class, FragmentMessage.FRAGMENT_SCRIPT_SHOW_LOADING, null);
					break;
				}
				case 5 : { // 初始化超时
					// Acts only while startup is still pending, so a timeout that arrives after
					// initialized is set does nothing.
					if (!initialized) {

						removeLoadingView();
						showOverlay(getString(R.string.timeout_initializing_desc));
						initialized = true;
						XscriptLogger.uploadLog("载入时间过长");
						// The elapsed startup time is posted with the InitTime event as int
						// milliseconds.
						EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
					}
					break;
				}
				case 8 : { // 引擎初始化失败
					// Same guard as the timeout: whichever of events 5 and 8 comes first shows its
					// overlay, and the other is ignored.
					if (!initialized) {
						removeLoadingView();
						showOverlay(getString(R.string.xscript_engine_init_failed));
						XscriptLogger.uploadLog("引擎初始化失败");
						initialized = true;
						EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
					}
					break;
				}
                case 6: { // 解压中
                  updateLoadingText(fragmentContext.getString(R.string.xscript_extracting_desc));
                  break;
                }
                case 7:{ // 引擎初始化完成
                  engineReady = true;
                  updateLoadingText(getString(R.string.xscript_initialized_desc));
                  // initialized stays false until event 1 arrives 888 ms later and removes the
                  // loading view, so the completion text stays visible for that long.
                  dispatchEventDelayed(1, 888);
                  EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
                  break;
                }
                case 1:{ // 隐藏加载界面
                    removeLoadingView();
                  initialized = true;
                  break;
                }
                case 9:{ // 没有 root
                  // Events 9 and 11 are not guarded by initialized; they always replace the
                  // loading view with their overlay.
                  removeLoadingView();
                  showOverlay(getString(R.string.rooted_tips));
                  initialized = true;
                  EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
                  break;
                }
                case 10:{
                  navigateTo(new File(rootPath, getString(R.string.package_path_last_name)));
                  break;
                }
                case 11:{
                  removeLoadingView();
                  showOverlay(getString(R.string.root_failed_tips));
                  initialized = true;
                  EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
                  break;
                }
                case 4:{ // 获取 root 失败
                  // The elapsed time is posted on every event 4, before the once-per-visibility
                  // check.
                  EventPoster.postEvent(getContext(), ScriptEvent.InitTime, "", (int)(SystemClock.uptimeMillis() - startTime));
                  if(!timeoutChecked) {
                    timeoutChecked = true;
                    // On MIUI the intent only checks whether a root manager activity resolves; if
                    // none does, the app switches to FloatingPlayerFragment and still falls
                    // through to the failure overlay below.
                    if (DeviceUtils.isMiui()) {
                      // MIUI 上尝试打开 root 管理界面
                      Intent intent = new Intent();
                      intent.setAction("miui.intent.action.ROOT_MANAGER");
                      intent.addCategory("android.intent.category.DEFAULT");
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      if (intent.resolveActivity(fragmentContext.getPackageManager()) == null) {
                        if (null != super.router) {
                          router.switchPage(FloatingPlayerFragment.class, ScriptListFragment.class);
                        }
                      } else {
                        ToastHelper.showToastView(fragmentContext);
                        try {
                          // Waits 888 ms between the toast and the attempt to open the root
                          // manager.
                          Thread.sleep(888);
                        } catch (InterruptedException e) {}
                        // If opening fails, the page switches and control falls through to the
                        // overlay; if it succeeds, the activity is finished after one more second
                        // and the break skips the overlay.
                        if(!DeviceUtils.openMiuiRootManager(fragmentContext)){
                          if (null != super.router) {
                            router.switchPage(FloatingPlayerFragment.class, ScriptListFragment.class);
                          }
                        } else {
                          try {
                            Thread.sleep(1000);
                          } catch (InterruptedException e) {}
                          ToastHelper.showToastView(fragmentContext);
                          Activity activity = getActivity();
                          if(null != activity)
                            activity.finish();
                          break;
                        }
                      }
                    }
                    removeLoadingView();
                    String bundleMsg = "";
                    // An "rs" string in the bundle is appended as an ID: an rs of "42" gives the
                    // failure text, a space and "(ID:42)". Without it, the text ends in a space.
                    if (null != bundle) {
                        String rs = bundle.getString("rs", null);
                        if (null != rs) {
                            bundleMsg = "(ID:" + rs + ")";
                        }
                    }
                    showOverlay(getString(R.string.xscript_engine_init_failed) + " " + bundleMsg);

                    initialized = true;
                  }
                  break;
                }

			}
		} catch (Exception e) {
			XscriptLogger.reportLog(e);
		}
	}

    @Override
    public final void onMessage(FragmentMessage message, Object data) {
        switch (message) {
          case FRAGMENT_HOME_RELOAD_SCRIPT_LIST:
            // The reload is skipped when no path is set; LuaState.preLoadSo is called before the
            // listing is rebuilt.
            if (!TextUtils.isEmpty(currentPath)) {
              LuaState.preLoadSo();
              navigateTo(currentPath);
            }
            break;
        }
    }

	@Override
	public final boolean handleBackKey(KeyEvent event) {

		File packageFile = new File(currentPath);
		// Back moves one folder up and consumes the key until the absolute path equals the root;
		// only at the root does the base class handle it.
		boolean atRoot = new File(rootPath).getAbsolutePath().equals(packageFile.getAbsolutePath());
		if (!atRoot) {
			// At "/" getParent returns null and loadDirectory returns at once, so the key is
			// consumed without moving.
			navigateTo(packageFile.getParent());
			return true;
		}
		return super.handleBackKey(event);
	}

	@Override
	public final int getTitleResId() {
		return R.string.xscript;
	}

    @Override
    public final void reloadOptions() {
        super.reloadOptions();
        visible = true;
        if (needsReload) {
            // The reload goes through the router message, so it runs onMessage and refreshes
            // currentPath once per return to the page.
            super.router.postMessage(getClass(), FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST, null);
            needsReload = false;
        }
    }

    @Override
  	public final void onPageHidden() {
      super.onPageHidden();
      visible = false;
      // Marks the list stale, so the next reloadOptions reloads it.
      needsReload = true;
          timeoutChecked = false;
  	}
  	@Override
  	public final void dismiss() {
      // Always asks for a reload of the current folder through the router, whatever was dismissed.
      super.router.postMessage(getClass(), FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST, null);
  	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.new_js : {
                try {

                    // The dialog holds a name field and a content field in a padded vertical
                    // scroll layout. Both fields go to CreateScriptFileListener on the positive
                    // button and to CreateScriptFolderListener on the negative one.
                    final MaterialEditText nameEdit = new MaterialEditText(fragmentContext);
                    final MaterialEditText contentEdit = new MaterialEditText(fragmentContext);

                    nameEdit.setPadding(DensityUtil.dpToPx(10), nameEdit.getPaddingTop(), nameEdit.getPaddingRight(), nameEdit.getPaddingBottom());
                    contentEdit.setPadding(DensityUtil.dpToPx(10), contentEdit.getPaddingTop(), contentEdit.getPaddingRight(), contentEdit.getPaddingBottom());

                    nameEdit.setHint(R.string.file_name_hint);
                    contentEdit.setHint(R.string.file_content_hint);
                    contentEdit.setMinLines(1);

                    ScrollView scrollView = new ScrollView(fragmentContext);
                    final int padding = DensityUtil.dpToPx(20);
                    scrollView.setPadding(padding, padding, padding, padding);

                    LinearLayout containerView = new LinearLayout(fragmentContext);
                    containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    containerView.setOrientation(LinearLayout.VERTICAL);
                    scrollView.addView(containerView);
                    // A 30 px tall empty view spaces the two fields apart.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);
                    View dummyView = new View(fragmentContext);
                    containerView.addView(nameEdit);
                    containerView.addView(dummyView, params);
                    containerView.addView(contentEdit);

                    new AlertDialog.Builder(fragmentContext).setTitle(R.string.create_file).setView(scrollView)
                            .setPositiveButton(R.string.create_file_from_file_btn_title, new CreateScriptFileListener(this, nameEdit, contentEdit))
                            .setNegativeButton(R.string.create_file_from_folder_title, new CreateScriptFolderListener(this, nameEdit, contentEdit))
                            .setNeutralButton(R.string.close_btn_title, new DialogDismissListener(this)).create().show();
                } catch(Exception | Error e) {
                    // Errors as well as exceptions raised while building the dialog are reported
                    // rather than thrown.
                    XscriptLogger.reportException(e);
                }
				break;
			}
			case R.id.sdcard_scripts: {
				// Opens the folder named by package_path_last_name under rootPath, the same target
				// as event 10.
				navigateTo(new File(rootPath, getString(R.string.package_path_last_name)));
				break;
			}
			case R.id.loaded_scripts: {
                // Without a router the click is ignored; the same holds for the PC tool button.
                if (null == super.router) {
                    return;
                }
                super.router.switchPage(ApiDocFragment.class, this.getClass());
                break;
			}
			case R.id.pc_tool: {
                if (null == super.router) {
                    return;
                }
                super.router.switchPage(PcIpFragment.class, this.getClass());
                break;
			}
		}
	}

	@Override
	public void onDestroy() {
	  visible = false;
	  timeoutChecked = false;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Null items and items without a file are ignored. Folders open only if readable, PNGs
		// open a preview dialog, and anything else opens the detail page.
		final ScriptInfo scriptInfo = (ScriptInfo) parent.getItemAtPosition(position);
		if (null == scriptInfo) {
			return;
		}
		File packageFile = scriptInfo.scriptFile;
		if (null == packageFile)
			return;
		if (packageFile.isDirectory()) {
			if (packageFile.canRead())
				navigateTo(scriptInfo.scriptFile.getAbsolutePath());
			else
				ToastHelper.makeText(XscriptApp.getInstance(), R.string.package_forbid_access, 1500);
		} else if (scriptInfo.isPng) {
			if (scriptInfo.isPng) {
				final ImageView imageView = new ImageView(fragmentContext);
				imageView.setClickable(true);
				imageView.setFocusable(false);
				imageView.setFocusableInTouchMode(false);
				Glide.with(fragmentContext).load(scriptInfo.scriptFile).into(imageView);
				// The dialog is built before the image's click listener is set, because that
				// listener needs the dialog; its positive button deletes the file through
				// ScriptDeleteDialogHandler.
				final MaterialDialog dialog = new MaterialDialog.Builder(fragmentContext).title(scriptInfo.getDisplayName())
						.customView(imageView, false)
						.callback(new ScriptDeleteDialogHandler(this, scriptInfo)).positiveText(R.string.delete_script)
						.neutralText(R.string.start_quit_btn_title).negativeText(R.string.close_btn_title).theme(Theme.LIGHT).build();
				imageView.setOnClickListener(new DialogDismissOnClickListener(this, dialog));
				dialog.show();
			}
		} else {
			super.router.switchPage(ScriptDetailFragment.class, this.getClass(), FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, scriptInfo);
			// While the engine is still starting, the detail page is also told to show its loading
			// view.
			if (!initialized) {
			  super.router.postMessage(ScriptDetailFragment.class, FragmentMessage.FRAGMENT_SCRIPT_SHOW_LOADING, null);
			}
			FileUtils.scheduleAssetTask(getContext(), scriptInfo.scriptFile);
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		final View child = view.getChildAt(0);
		// Runs only when the list has a visible child, so an empty list leaves scrollOffset
		// unchanged.
		if (child != null) {

			final int firstVisiblePosition = view.getFirstVisiblePosition();
			// Example: first visible position 2, rows 100 px high, child top -30 and no padding
			// give an offset of 2 × 100 + 30 = 230.
			final int top = -child.getTop() + view.getPaddingTop();

			// this is the total scroll, assuming each element in list has the same height
			scrollOffset = firstVisiblePosition * child.getHeight() + top;
			updateHeaderPosition();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
