/*
 * Floating window for controlling a playing script through PlayerService. onShow fills the title
 * and buttons from the service's current state, and it pauses a script that is running while
 * recording EngineRunning in playState. onHide posts PanelResetTask and PanelPauseCheckTask.
 * onReceiveData keeps the pause and resume buttons in step with the state codes the service sends.
 * onClick turns button taps into pause, resume, stop or screenshot calls on the service.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The player's panel, opened by a tap on the bar: pause/resume, stop and a screenshot of the
 * playing script. Opening it pauses a running script; once it is gone, PanelPauseCheckTask
 * resumes it. PlayerService sends it the engine states as codes 15/16/25/26.
 */
public class FloatingPanel extends StandOutWindow implements View.OnClickListener {
    Display display;
    /** Page shown in contentLayout: 0 the controls, -1 none. */
    int currentIndex = -1;
    FrameLayout contentLayout;
    /** EngineRunning while the panel holds the script paused, to resume it when the panel goes. */
    ProcessState playState = ProcessState.Unknow;
    private View controls;
    private View pauseButton;
    private View resumeButton;
    private TextView titleView;

    @Override
    public void onCreate() {
        super.onCreate();
        this.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentLayout != null) {
            // Re-positions the panel after a configuration change such as a rotation, posted so it
            // runs after this callback. This is skipped until createAndAttachView has built the
            // view.
            contentLayout.post(new PanelPositionTask(this));
        }
    }

    @Override
    public String getAppName() {
        return "XScript";
    }

    @Override
    public int getFlags(int id) {
        // The panel never takes key focus, so input stays with the app underneath, and it is kept
        // within the screen bounds.
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.KEEP_IN_SCREEN;
    }

    @Override
    public void createAndAttachView(FrameLayout frame) {
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.floating_panel, frame, true);
        this.contentLayout = (FrameLayout) frame.findViewById(R.id.panel_content);
        this.titleView = (TextView) frame.findViewById(R.id.panel_title);
        // Inflated detached (attach false), so refreshLayout(0) can place the controls into
        // contentLayout later through PanelShowViewTask.
        this.controls = inflater.inflate(R.layout.panel_controls, contentLayout, false);
        this.pauseButton = controls.findViewById(R.id.panel_pause);
        this.resumeButton = controls.findViewById(R.id.panel_resume);
        int[] buttons = {R.id.panel_pause, R.id.panel_resume, R.id.panel_stop, R.id.panel_screenshot, R.id.panel_close};
        for (int button : buttons) {
            controls.findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public boolean onShow(int id, Window window) {
        PlayerService service = PlayerService.getInstance();
        if (service != null) {
            titleView.setText(service.getPersistentNotificationMessage());
            showControls(service.isPlaying, service.isPaused);
            // Only a script in EngineRunning is paused here and recorded; any other state leaves
            // playState untouched.
            if (service.playState == ProcessState.EngineRunning) {
                this.playState = ProcessState.EngineRunning;
                service.pauseScript();
            }
        }
        // Page 0 is the controls. The centring task is posted, so it runs after onShow returns.
        this.currentIndex = 0;
        window.post(new PanelCenterTask(this, window, window));
        return false;
    }

    @Override
    public boolean onHide(int id, Window window) {
        window.post(new PanelResetTask(this));
        ThreadUtil.post(new PanelPauseCheckTask(this, window));
        return false;
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Clears the panel content right away rather than posting it, then marks no page as shown.
        new PanelClearTask(this).run();
        this.currentIndex = -1;
        return false;
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        // Codes 15 and 26 mean the script is playing, 25 that it is paused and 16 that it stopped,
        // and the two buttons follow them.
        switch (requestCode) {
            case 15:
            case 26:
                showControls(true, false);
                break;
            case 25:
                showControls(true, true);
                Window window = getWindow(id);
                // the panel was closed before the pause took hold
                if (this.playState == ProcessState.EngineRunning && window != null) {
                    ThreadUtil.post(new PanelPauseCheckTask(this, window));
                }
                break;
            case 16:
                // A stopped script must not be resumed when the panel goes, so the pending resume
                // is dropped and both buttons are hidden.
                this.playState = ProcessState.Unknow;
                showControls(false, false);
                break;
            default:
                break;
        }
    }

    private void showControls(boolean playing, boolean paused) {
        // Null until createAndAttachView has run, and a state code that arrives before then
        // changes nothing. Example: playing true and paused false shows only pause; not playing
        // hides both buttons.
        if (pauseButton != null) {
            pauseButton.setVisibility(playing && !paused ? View.VISIBLE : View.GONE);
            resumeButton.setVisibility(playing && paused ? View.VISIBLE : View.GONE);
        }
    }

    final void refreshLayout(int index) {
        this.currentIndex = index;
        if (index == 0) {
            new PanelShowViewTask(this, controls).run();
        }
    }

    final void restorePosition(int index) {
        Window window = getWindow(DEFAULT_ID);
        // Re-centres the default window only while it is visible, so a hidden panel is not moved.
        if (window != null && window.visibility == Window.VISIBILITY_VISIBLE) {
            window.post(new PanelCenterTask(this, window, window));
        }
    }

    @Override
    public void onClick(View view) {
        PlayerService service = PlayerService.getInstance();
        int id = view.getId();
        // Close is handled before the service check, so the panel can be dismissed even without a
        // service.
        if (id == R.id.panel_close) {
            hide(DEFAULT_ID);
            return;
        }
        if (service == null) {
            return;
        }
        if (id == R.id.panel_screenshot) {
            // The panel is hidden before PlayerStartTask runs. Unlike the buttons below, this path
            // leaves playState as it was.
            hide(DEFAULT_ID);
            new PlayerStartTask(this, service).run();
            return;
        }
        // the user takes over: the panel no longer resumes the script by itself
        this.playState = ProcessState.Unknow;
        if (id == R.id.panel_pause) {
            service.pauseScript();
        } else if (id == R.id.panel_resume) {
            service.resumeScript();
        } else if (id == R.id.panel_stop) {
            service.stopScript();
            hide(DEFAULT_ID);
        }
    }
}
