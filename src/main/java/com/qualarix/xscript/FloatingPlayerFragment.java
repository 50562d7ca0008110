/*
 * Hosts the floating player. Showing the page disables the script list route and sends data to
 * PlayerService's StandOut window. Hiding it re-enables the script list and disables this page's
 * own route.
 */
package com.qualarix.xscript;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;

public class FloatingPlayerFragment extends BaseFragment {

    @Override
    public final int getTitleResId() {
        return R.string.pref_cate_floating_player;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        return layoutInflater.inflate(R.layout.fragment_floating_player, null);
    }

    @Override
    public final void reloadOptions() {
        super.reloadOptions();
        // 加载悬浮播放器
        router.disable(ScriptListFragment.class);
        StandOutWindow.sendData(getContext(), PlayerService.class, 5, null);
    }

    @Override
    public final void onPageHidden() {
        super.onPageHidden();
        router.enable(ScriptListFragment.class);
        router.disable(FloatingPlayerFragment.class);
    }

}
