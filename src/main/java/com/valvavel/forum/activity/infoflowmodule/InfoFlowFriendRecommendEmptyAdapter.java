/*
 * Shows a single placeholder row from the item_participate_list_empty layout. It has no data and p
 * binds nothing.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.cyrofen.base.module.base.QfModuleAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class InfoFlowFriendRecommendEmptyAdapter extends QfModuleAdapter<Object, InfoFlowFriendRecommendEmptyAdapter.EmptyViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Starts at 0, but the constructor always sets it to 1, and nothing shown changes it
     * afterwards.
     */
    private int itemCount = 0;
    private LayoutInflater inflater;

    public InfoFlowFriendRecommendEmptyAdapter(Context context) {
        this.context = context;
        // Created once and returned by every i() call, unlike the sibling adapters, which create a
        // new helper on each call.
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper i() {
        return layoutHelper;
    }

    @Override
    public void p(@NonNull EmptyViewHolder holder, int section, int position) {
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_participate_list_empty, parent, false);
        return new EmptyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type shared by every placeholder row.
        return 1012;
    }

    @Override
    public Object getItemData() {
        // There is no backing data, so callers of getItemData receive null.
        return null;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
