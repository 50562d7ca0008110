/*
 * Connects an option list to its host page: the host binds the adapter and hears about dismissals,
 * and clicks are turned into ActionItem ids for optionListener. BaseFragment creates it with
 * itself as both host and listener.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class OptionListHelper implements AdapterView.OnItemClickListener {

    Context context;
    ListHost host;

    OptionAdapter adapter;
    OptionListener optionListener;

    public OptionListHelper(Context context, ListHost host) {
        this.context = context;
        this.host = host;
    }

    public final void dismiss() {
        if (host != null) {
            host.onListDismiss();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is set to null in BaseFragment.onDestroyView, and clicks are ignored after
        // that.
        if (adapter == null) {
            return;
        }

        ActionItem item = (ActionItem) adapter.getItem(position);
        if (item != null) {
            if (optionListener != null) {
                optionListener.onOptionSelected(item.id);
            }
        }
    }
}
