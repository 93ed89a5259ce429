/*
 * Inflates the powerful-search layout and looks up its top-search tip and list once, so callers
 * reach those views through fields instead of repeated findViewById calls.
 */
package com.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qianfan.module.R;

/** View binding of activity_powerful_search.xml, written by hand. */
public final class ActivityPowerfulSearchBinding {

    private final View root;
    public final TextView tvTopSearchTip;
    public final RecyclerView rvTopSearch;

    private ActivityPowerfulSearchBinding(View root) {
        this.root = root;
        tvTopSearchTip = root.findViewById(R.id.tv_top_search_tip);
        rvTopSearch = root.findViewById(R.id.rv_top_search);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityPowerfulSearchBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root tag's layout params apply only once the caller
        // attaches the root view.
        return new ActivityPowerfulSearchBinding(inflater.inflate(R.layout.activity_powerful_search, null, false));
    }
}
