/*
 * Builds the API documentation screen: a category list beside a grid of API entries, both filled
 * from data loaded by ApiDocLoader. The grid adapter reports back through the FunctionBarCallback
 * methods. Only setDescription has an effect, writing into the category label; the other callback
 * methods are empty or return fixed values. If the API data can't be loaded, createContentView
 * returns null instead of a view.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ApiDocFragment extends BaseFragment implements FunctionBarCallback {

    /**
     * Label that setDescription writes into. It is looked up and made visible in
     * createContentView, so it stays null until the view is built.
     */
    private TextView tvCategory;
    private TextView tvSignature;
    private LinearLayout headerView;

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        Context context = getContext();
        // Inflated with no parent, so layout params on the root come from whatever container later
        // attaches it.
        LinearLayout root = (LinearLayout) layoutInflater.inflate(R.layout.activity_api_doc, null);
        LinearLayout submenuContainer = (LinearLayout) root.findViewById(R.id.submenu_container);
        LinearLayout header = (LinearLayout) root.findViewById(R.id.header);
        TextView tvSignature = (TextView) root.findViewById(R.id.tv_signature);
        ListView submenu = (ListView) root.findViewById(R.id.submenu);
        GridView content = (GridView) root.findViewById(R.id.content);
        root.findViewById(R.id.alpha);
        this.tvSignature = (TextView) root.findViewById(R.id.tv_signature);
        this.tvCategory = (TextView) root.findViewById(R.id.tv_category);
        this.headerView = (LinearLayout) root.findViewById(R.id.doc_menu_br);
        this.tvCategory.setVisibility(View.VISIBLE);
        content.setBackgroundColor(0xFFEFEFE4);
        ApiDocLoader.getInstance();
        ApiData data = ApiDocLoader.loadApiData(context);
        // A failed load yields no view at all. The fragment returns null rather than an empty
        // layout.
        if (data == null) {
            return null;
        }
        // The grid starts with the APIs of the first entry in categoryOrder, so an empty
        // categoryOrder throws here. The header and signature label are handed to the adapter
        // along with this fragment as its callback.
        ApiListAdapter apiListAdapter = new ApiListAdapter(context, data.apisByCategory.get(data.categoryOrder.get(0)), header, tvSignature);
        apiListAdapter.callback = this;
        content.setAdapter(apiListAdapter);
        // The category list is given the grid itself and the whole category map and order, not
        // only the first category's entries.
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, content, data.apisByCategory, data.categoryOrder);
        submenu.setAdapter(categoryAdapter);
        submenuContainer.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public boolean hasBackAction() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.api_doc;
    }

    @Override
    public void insertText(String text) {

    }

    /**
     * There is no function bar to show, so this always returns false.
     */
    @Override
    public boolean showFunctionBar() {
        return false;
    }

    @Override
    public void setDescription(CharSequence text) {
        // Reached through the grid adapter's callback. tvCategory is assigned in
        // createContentView, so this must not be called before the view exists.
        this.tvCategory.setText(text);
    }

    @Override
    public void showFunctionInputs() {

    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public void onFunctionBarContentViewAddChild(View view) {

    }

    @Override
    public void clearFunctionBar() {

    }

    @Override
    public void dismiss() {

    }
}
