/*
 * Fills a list with a fixed set of sample option rows built in code, covering plain, titled,
 * long-text and status entries, then enables the menu and asks the host to refresh it. Pressing
 * the right-hand menu text calls XscriptLogger.warmUp; every other message is handled only by the
 * base class.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DemoListFragment extends BaseFragment {

    private OptionItemAdapter adapter;

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        Context context = getContext();
        FrameLayout root = (FrameLayout) layoutInflater.inflate(R.layout.activity_demo_list, null);
        ListView listView = root.findViewById(R.id.mylist);
        this.adapter = new OptionItemAdapter(context, listView);
        listView.setAdapter(this.adapter);
        List<OptionItem> options = new ArrayList<>();

        // The first row is built with the plain constructor rather than create, so it sets only
        // hintRes and titleRes.
        OptionItem item = new OptionItem();
        item.hintRes = R.string.not_comment;
        item.titleRes = R.string.normal_title;
        options.add(item);

        // create takes a string resource, a text and a third argument. That argument is null for
        // every row except this one.
        item = OptionItem.create(R.string.content_text, "2017-11-22 12:32:12", 0xFFFF0F0F);
        item.titleRes = R.string.title;
        options.add(item);

        item = OptionItem.create(R.string.content_text_long, "测试测是测阿德萨", null);
        // Only the first three rows set titleRes; the rows that follow rely on what create alone
        // sets.
        item.titleRes = R.string.title_selected;
        options.add(item);

        // From here each row pairs a different string resource with the same sample text and a
        // null third argument.
        item = OptionItem.create(R.string.hint_text, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.summary_text, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.title_text, "测试测是测阿德萨", null);
        options.add(item);

        // The status_* rows come next, one row per status string.
        item = OptionItem.create(R.string.status_executing, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.status_disabled, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.status_inited, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.status_ready, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.status_error, "测试测是测阿德萨", null);
        options.add(item);

        item = OptionItem.create(R.string.status_wrong_api, "测试测是测阿德萨", null);
        options.add(item);

        // All rows are handed over in one call once the list is complete, and they keep the order
        // in which they were added.
        this.adapter.setOptions(options);

        setMenuEnabled(true);

        // The refresh is skipped, not failed, when the fragment has no router or the router has no
        // contentHost yet.
        if (this.router != null && this.router.contentHost != null) {
            this.router.contentHost.refreshMenu();
        }

        return root;
    }

    @Override
    public void onMessage(FragmentMessage message, Object payload) {
        // Base handling runs first for every message, so the menu click only adds behaviour on top
        // of it.
        super.onMessage(message, payload);
        switch (message) {
            case FRAGMENT_MENU_RIGHT_TEXT_CLICKED: {
                XscriptLogger.warmUp();
            }
            break;
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.demo;
    }
}
