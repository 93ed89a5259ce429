/*
 * Fills a pai card and routes its controls. The card toggles its own selected flag in the shared
 * map, delete and not-interested report the bound position, and hide-this-user reports the
 * author's id.
 */
package com.valvavel.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowPaiEntity;
import com.valvavel.forum.R;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;

import g.app.forum.common.pai.PaiCallbacks;

/** One pai card: author and text; delete, hide-this-user and not-interested controls; a tap marks it selected. */
public class InfoFlowPaiViewHolder extends BaseView {

    public InfoFlowPaiViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, InfoFlowPaiEntity entity, int position, FragmentManager fragmentManager,
                     BaseQfDelegateAdapter delegateAdapter, PaiCallbacks.OnItemActionListener listener,
                     SparseBooleanArray selectedMap, BaseView.OnChildClickListener childClickListener) {
        setText(R.id.tv_user_name, entity.getUser_name());
        setText(R.id.tv_content, entity.getContent());
        // The map is keyed by adapter position and answers false for a position that was never
        // set.
        itemView.setSelected(selectedMap.get(position));
        itemView.setOnClickListener(v -> {
            // The key is the position captured at bind time, so if items shift without a rebind,
            // the flag follows the slot rather than the entity.
            selectedMap.put(position, !selectedMap.get(position));
            itemView.setSelected(selectedMap.get(position));
        });
        getView(R.id.iv_delete).setOnClickListener(v -> listener.onItemDeleted(position));
        getView(R.id.tv_remove_user).setOnClickListener(v -> listener.onUserRemoved(entity.getUser_id()));
        getView(R.id.tv_not_interested).setOnClickListener(v -> childClickListener.onChildClick(v, position));
    }
}
