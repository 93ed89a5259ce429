/*
 * Shows one followed-user entry as a single-row list module, inflating item_info_flow_follow and
 * handing the holder its InfoFollowEntity, the fragment manager, the shared view pool, this
 * adapter and the parent delegate adapter. An unfollow reported through the follow listener
 * removes every follow module for that user from the delegate adapter and then calls update to
 * rebuild the list. updateLikeCount changes the like state and count on the entity that this
 * adapter and its holder share.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import app.forum.util.follow.FollowUtils
import com.valvavel.forum.R
import com.valvavel.forum.base.module.BaseQfDelegateAdapter
import com.cyrofen.base.entity.follow.InfoFollowEntity
import com.cyrofen.base.module.base.QfModuleAdapter

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import utilslib.util.StringUtils

class InfoFlowFollowAdapter(private val mContext: Context, var data: InfoFollowEntity?, private val mFragmentManager: FragmentManager, private val recycledViewPool: RecyclerView.RecycledViewPool, private val mDelegateAdapter: BaseQfDelegateAdapter) : QfModuleAdapter<InfoFollowEntity, InfoFlowFollowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFlowFollowViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_info_flow_follow, parent, false)
        return InfoFlowFollowViewHolder(view)
    }

    override fun p(holder: InfoFlowFollowViewHolder, position: Int, viewType: Int) {
        // Only onUnfollow reacts. onFollow is left empty, so following a user does not change the
        // module list.
        holder.bind(mContext, data, mFragmentManager, this, mDelegateAdapter, recycledViewPool, object : FollowUtils.FollowListener {
            override fun onFollow(userId: Int) {
            }

            override fun onUnfollow(userId: Int) {
                // The matching adapters are removed before update is called, so the rebuild works
                // from the shortened list returned by adapters.
                removeAdaptersByUserId(mDelegateAdapter.adapters, userId)
                mDelegateAdapter.update()
            }

        })
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same constant view type, so all instances of this adapter
        // share one view type.
        return 120
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemData(): InfoFollowEntity? {
        return data
    }

    /**
     * Returns null for a null or empty list, and otherwise returns the same list after removal.
     * Matches are gathered first and removed in one call afterwards, so the list is not changed
     * while its indices are being walked. Adapters with null data or a null user are kept.
     * Example: [follow(user 7), search, follow(user 7)] with userId 7 leaves [search].
     */
    fun removeAdaptersByUserId(list: MutableList<QfModuleAdapter<*, *>>?, userId: Int): MutableList<QfModuleAdapter<*, *>>? {
        if (list == null || list.size == 0)
            return null
        val removeList = ArrayList<QfModuleAdapter<*, *>>()
        for (i in list.indices) {
            val adapter = list[i]
            if (adapter is InfoFlowFollowAdapter) {
                val follow = adapter.data
                val followUser = follow?.user
                if (follow != null && followUser != null && followUser.user_id == userId) {
                    removeList.add(adapter)
                }
            }
        }
        list.removeAll(removeList)
        return  list
    }

    // isLike is the new like state: 1 adds a like, anything else removes one
    fun updateLikeCount(isLike: Int) {
        // The raw isLike value is stored before the count is adjusted.
        data?.set_like(isLike)
        // A null, empty or non-numeric like_num is counted as 0.
        val likeNum = if (data?.like_num.isNullOrEmpty()) {
            0
        } else {
            if (StringUtils.isNumeric(data?.like_num)) {
                data!!.like_num!!.toInt()
            } else 0

        }
        // Example: like_num "5" becomes "6" when isLike is 1, and "4" otherwise.
        if (isLike == 1) {
            data?.like_num = (likeNum + 1).toString()
        } else {
            // The count never drops below zero. On an unlike, "0" stays "0", and a non-numeric
            // value is left unchanged because it was read as 0.
            if (likeNum > 0) {
                data?.like_num = (likeNum - 1).toString()
            }

        }
    }
}
