/*
 * Builds the settings list from two stores and adds rows that open other pages. Some switches are
 * read from a properties file under the app's files directory; others come from
 * OnlineConfigManager. Each tap reaches onItemClick, which picks a branch by the row's labelRes. A
 * branch either writes the row's expanded flag back to the matching store, starts a log upload,
 * opens feedback, or switches to the row's target page. Opening feedback registers this fragment
 * for activity lifecycle callbacks so it can rewire the feedback screens as they resume;
 * onDestroyView unregisters it.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.fb.ContactActivity;
import com.umeng.fb.ConversationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements Application.ActivityLifecycleCallbacks, AdapterView.OnItemClickListener, OnOptionSelectedListener {

    private Context context;
    private OptionItemAdapter adapter;
    /**
     * Path of the 'properties' file in filesDir. The compatibility and volume-key switches are
     * both read from and written to it.
     */
    private String propertiesPath;
    /**
     * Non-null only after the feedback branch has registered this fragment. The null check stops a
     * second registration, and onDestroyView uses the field to unregister.
     */
    private Application.ActivityLifecycleCallbacks lifecycleListener;

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        this.context = getContext();
        View view = layoutInflater.inflate(R.layout.activity_settings, null);
        ListView lvMenu = (ListView) view.findViewById(R.id.mylist);
        // WRAP_CONTENT height lets the list take the height of its rows rather than filling the
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lvMenu.setLayoutParams(params);
        this.adapter = new OptionItemAdapter(context, lvMenu);
        // Selections the adapter reports come back through onPositionSelected, which reuses
        // onItemClick.
        this.adapter.listener = this;
        lvMenu.setAdapter(this.adapter);
        List<OptionItem> options = new ArrayList<>();
        this.propertiesPath = context.getFilesDir().getPath() + File.separator + "properties";

        // Compatibility defaults to on. Only an explicit '0' turns it off, so a missing file or
        // key reads as enabled.
        boolean compatible = !"0".equals(PropertiesUtil.readProperty(propertiesPath, "isCompatible"));
        OptionItem optionItem = new OptionItem(R.string.compatible_switch_summary, compatible);
        optionItem.titleRes = R.string.compatible_switch;
        options.add(optionItem);

        // Volume-key control defaults to off. Only an explicit '1' turns it on.
        boolean volKeyControl = "1".equals(PropertiesUtil.readProperty(propertiesPath, "vol_key_control"));
        options.add(new OptionItem(R.string.vol_key_control_summary, volKeyControl));

        // The next three values come from OnlineConfigManager with their own defaults:
        // wake_on_play and pause_on_incoming_calls default to true, and allow_pc_connect defaults
        // to false.
        boolean wakeOnPlay = OnlineConfigManager.getInstance(context).getBoolean("wake_on_play", true);
        options.add(new OptionItem(R.string.wake_on_play_summary, wakeOnPlay));

        boolean pauseOnIncomingCalls = OnlineConfigManager.getInstance(context).getBoolean("pause_on_incoming_calls", true);
        options.add(new OptionItem(R.string.pause_on_incoming_calls_summary, pauseOnIncomingCalls));

        boolean allowConnect = OnlineConfigManager.getInstance(context).getBoolean("allow_pc_connect", false);
        options.add(new OptionItem(R.string.enable_pc_connect_summary, allowConnect));

        // The demo row exists only when BuildFlags.LOG_ENABLED is set, so the positions of later
        // rows shift between builds. onItemClick matches labelRes, not position, so this shift
        // does not affect it.
        if (BuildFlags.LOG_ENABLED) {
            OptionItem demoOption = new OptionItem(R.string.demo_list, DemoListFragment.class, true);
            demoOption.titleRes = R.string.demo_text;
            options.add(demoOption);
        }
        OptionItem apiDocItem = new OptionItem(R.string.api_doc_entry, ApiDocFragment.class, true);
        apiDocItem.titleRes = R.string.api_doc_title;
        options.add(apiDocItem);

        // Both rows carry AboutFragment as their target. onItemClick catches R.string.bug_report
        // by its labelRes and starts an upload, so only unmatched rows reach the page switch.
        options.add(new OptionItem(R.string.check_update_manually, AboutFragment.class));
        options.add(new OptionItem(R.string.bug_report, AboutFragment.class));

        this.adapter.setOptions(options);
        lvMenu.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean handleBackKey(KeyEvent keyEvent) {
        // Returns false so this fragment never consumes the back key.
        return false;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    /**
     * While registered, this runs for every activity in the app. Only the two feedback activities
     * are changed; their views are looked up by id, and steps whose views are missing are skipped.
     */
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            Class<?> activityClass = activity.getClass();
            if (activityClass == ContactActivity.class) {
                View btnBack = activity.findViewById(R.id.fb_back);
                View btnSend = activity.findViewById(R.id.send);
                View headBar = activity.findViewById(R.id.fb_head_bar);
                View editText = activity.findViewById(R.id.topic_content);
                if (btnBack != null && btnSend != null) {
                    // The back button is rewired so that pressing it clicks the send button
                    // through PerformClickListener.
                    btnBack.setOnClickListener(new PerformClickListener(this, btnSend));
                }
                if (headBar != null && editText != null) {
                    // The head bar gets a ClickableViewRelay built around the topic edit text.
                    headBar.setOnClickListener(new ClickableViewRelay(this, editText));
                }
            } else if (activityClass == ConversationActivity.class) {
                View btnBack = activity.findViewById(R.id.fb_back);
                View btnSend = activity.findViewById(R.id.send);
                if (btnBack != null && btnSend != null) {
                    btnBack.setOnClickListener(new PerformClickListener(this, btnSend));
                }

                AppCompatImageView floatingButton = (AppCompatImageView) activity.findViewById(R.id.show_reply_bar);
                AppCompatDrawableManager loader = AppCompatDrawableManager.get();
                if (loader != null) {
                    // The pressed state uses floating_button_bg_red. The empty state set is added
                    // last because StateListDrawable picks the first matching entry, and an empty
                    // set matches any state.
                    StateListDrawable drawable = new StateListDrawable();
                    Drawable pressed = loader.getDrawable(activity, R.drawable.floating_button_bg_red);
                    drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
                    Drawable normal = loader.getDrawable(activity, R.drawable.floating_button_bg);
                    drawable.addState(new int[0], normal);
                    floatingButton.setImageDrawable(drawable);
                }
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if the feedback branch registered this fragment, and does so before the
        // base teardown.
        if (this.lifecycleListener != null) {
            XscriptApp.getInstance().unregisterActivityLifecycleCallbacks(this.lifecycleListener);
        }
        super.onDestroyView();
    }

    @Override
    public int getTitleResId() {
        return R.string.setting;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The branch is chosen by the row's labelRes resource id, not by its position in the list.
        final OptionItem item = this.adapter.getOption(position);
        switch (item.labelRes) {
            case R.string.feedback: {
                // Registers at most once per fragment, before the feedback screen is started, so
                // onActivityResumed sees that screen when it resumes.
                if (lifecycleListener == null) {
                    lifecycleListener = this;
                    XscriptApp.getInstance().registerActivityLifecycleCallbacks(lifecycleListener);
                }
                ActivityLauncher launcher = new ActivityLauncher(getContext());
                // A failure to start is printed and otherwise ignored, and the lifecycle listener
                // stays registered.
                try {
                    Intent intent = new Intent();
                    intent.setClass(launcher.context, ConversationActivity.class);
                    launcher.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.string.bug_report: {
                // The upload runs on a new thread, so the toast appears at once, before the upload
                // has finished.
                new Thread(new UploadLogTask(this)).start();
                Toast.makeText(this.context, this.context.getString(R.string.log_uploaded_hint), Toast.LENGTH_LONG).show();
            }
            break;
            case R.string.compatible_switch_summary: {
                // Writes '1' or '0' from the row's expanded flag, matching how the value is read
                // when the list is built.
                PropertiesUtil.writeProperty(this.propertiesPath, "isCompatible", item.expanded ? "1" : "0");
            }
            break;
            case R.string.enable_pc_connect_summary:{
                OnlineConfigManager.getInstance(this.context).putBoolean("allow_pc_connect", item.expanded);
            }
            break;
            case R.string.vol_key_control_summary: {
                PropertiesUtil.writeProperty(this.propertiesPath, "vol_key_control", item.expanded ? "1" : "0");
                // The property is written first, so anything the update-config command triggers
                // already sees the new value.
                PlayerService.sendUpdateConfigCommand();
            }
            break;
            case R.string.wake_on_play_summary: {
                OnlineConfigManager.getInstance(this.context).putBoolean("wake_on_play", item.expanded);
                // Turning the option off also releases any held wake lock now. Turning it on does
                // nothing more here.
                if (!item.expanded) {
                    DeviceUtils.releaseWakeLock();
                }
            }
            break;
            case R.string.pause_on_incoming_calls_summary:{
                OnlineConfigManager.getInstance(this.context).putBoolean("pause_on_incoming_calls", item.expanded);
            }
            break;
            default: {
                // Rows with no matching case switch to their target page, passing this class as
                // the page being left. A row with no target does nothing.
                if (item.targetPage != null) {
                    super.router.switchPage(item.targetPage, getClass());
                }
            }
            break;
        }
    }

    public void onPositionSelected(int position) {
        // Adapter selections reuse the click path with no view and id 0, since onItemClick reads
        // only the position.
        onItemClick(null, null, position, 0);
    }
}
