/*
 * Lets the user type a PC address into a centred single-line field. Pressing OK saves it under the
 * 'pc_ip' key through OnlineConfigManager and shows a toast. reloadOptions fills the field from
 * the same key, which needs the field created in createContentView first.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rengwuxian.materialedittext.MaterialEditText;

public class PcIpFragment extends BaseFragment implements View.OnClickListener {

    private MaterialEditText ipEdit;

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        Context context = getContext();
        RelativeLayout root = (RelativeLayout) layoutInflater.inflate(R.layout.activity_pc_ip, null);
        FrameLayout ipEditContainer = (FrameLayout) root.findViewById(R.id.container_et_ip);
        root.findViewById(R.id.btn_ok).setOnClickListener(this);
        // The edit text is created in code and added to the container, not inflated from the
        // layout.
        ipEdit = new MaterialEditText(context);
        ipEdit.setSingleLine();
        ipEdit.setGravity(Gravity.CENTER);
        ipEditContainer.addView(ipEdit);
        return root;
    }

    @Override
    public boolean hasBackAction() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.enable_pc_connect;
    }

    @Override
    public void reloadOptions() {
        // Shows an empty field when nothing has been saved. ipEdit must already exist, so this
        // relies on createContentView having run.
        this.ipEdit.setText(OnlineConfigManager.getInstance(getContext()).getString("pc_ip", ""));
        super.reloadOptions();
    }

    public void onClick(View view) {
        // Surrounding spaces are trimmed before saving, so a blank field is stored as an empty
        // string.
        OnlineConfigManager.getInstance(getContext()).putString("pc_ip", ipEdit.getText().toString().trim());
        ToastHelper.makeText(getContext(), R.string.manual_input_ip_toast_hint, 3000);
    }
}
