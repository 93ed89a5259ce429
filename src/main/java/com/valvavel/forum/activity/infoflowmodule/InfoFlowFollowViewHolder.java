/*
 * Fills a follow card from an InfoFollowEntity and wires two buttons that write back into that
 * entity. Follow goes through FollowUtils and then the caller's listener; like goes through the
 * adapter.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.follow.InfoFollowEntity;
import com.valvavel.forum.R;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;

import app.forum.util.follow.FollowUtils;

/** A follow card: the user, the follow button and the like button with its count. */
public class InfoFlowFollowViewHolder extends BaseView {

    public InfoFlowFollowViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, InfoFollowEntity data, FragmentManager fragmentManager, InfoFlowFollowAdapter adapter,
                     BaseQfDelegateAdapter delegateAdapter, RecyclerView.RecycledViewPool pool,
                     FollowUtils.FollowListener listener) {
        // Without data or a user, the views keep whatever an earlier bind set.
        if (data == null || data.user == null) {
            return;
        }
        setText(R.id.tv_user_name, data.user.user_name);
        setText(R.id.btn_follow, context.getString(data.is_followed == 1 ? R.string.follow_done : R.string.follow_do));
        setText(R.id.tv_like, data.like_num);
        getView(R.id.tv_like).setSelected(data.is_like == 1);
        // The second argument asks for the opposite of the current state: it is true when the user
        // is not yet followed.
        getView(R.id.btn_follow).setOnClickListener(v -> FollowUtils.follow(data.user.user_id, data.is_followed != 1,
                new FollowUtils.FollowListener() {
                    @Override
                    public void onFollow(int userId) {
                        // The entity is changed before the label, so a later rebind of this card
                        // shows the new state.
                        data.is_followed = 1;
                        setText(R.id.btn_follow, context.getString(R.string.follow_done));
                        listener.onFollow(userId);
                    }

                    @Override
                    public void onUnfollow(int userId) {
                        data.is_followed = 0;
                        setText(R.id.btn_follow, context.getString(R.string.follow_do));
                        listener.onUnfollow(userId);
                    }
                }));
        getView(R.id.tv_like).setOnClickListener(v -> {
            // Passes the wanted like state: 0 when already liked, 1 otherwise. The count and
            // selection below are re-read from data, so they change only as far as updateLikeCount
            // changed it.
            adapter.updateLikeCount(data.is_like == 1 ? 0 : 1);
            setText(R.id.tv_like, data.like_num);
            v.setSelected(data.is_like == 1);
        });
    }
}
