/*
 * Shows a top-search block as one row, in one of two styles chosen by the entity's style field.
 * init reduces style to 1 or 2, and the holder receives that style when it is created. For style
 * 1, p feeds the items to the holder's TopSearchAdapter list and stretches a gradient view to the
 * list's laid-out height. For style 2, p fills an AutoTextView with one rounded pill view per
 * item. A tap on an item in either style opens that item's direct through ActivityRouter.openUrl.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvavel.forum.powerfusearch.adapter.TopSearchAdapter
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity
import com.valvavel.forum.powerfusearch.entity.TopSearchItemEntity
import com.qianfan.module.R
import com.cyrofen.base.module.base.QfModuleAdapter
import com.cyrofen.base.wedgit.AutoTextView
import com.cyrofen.base.wedgit.CustomSubscript

import lib.common.core.listener.OnItemClickListener
import lib.base.core.router.ActivityRouter
import lib.module.view.top.config.ModuleTopConfig
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import lib.toolkit.util.DpUtil

class InfoFlowTopSearchAdapter(var mContext: Context, var mRecycledViewPool: RecyclerView.RecycledViewPool?, var infoFlowTopSearchEntity: InfoFlowTopSearchEntity) : QfModuleAdapter<InfoFlowTopSearchEntity, InfoFlowTopViewHolder>() {
    /**
     * Any style other than 1 or 2 is rewritten to 1 on the entity object that was passed in.
     * Example: null becomes 1, 2 stays 2, 3 becomes 1.
     */
    init {
        if (infoFlowTopSearchEntity.style == null || infoFlowTopSearchEntity.style != 1) {
            if (infoFlowTopSearchEntity.style == null || infoFlowTopSearchEntity.style != 2) {
                infoFlowTopSearchEntity.style = 1
            }
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFlowTopViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_info_flow_topsearch, parent, false)
        // The holder receives the style value current at creation time.
        return InfoFlowTopViewHolder(view, mContext, infoFlowTopSearchEntity.style, mRecycledViewPool)
    }

    override fun p(holder: InfoFlowTopViewHolder, position: Int, viewType: Int) {
        holder.moduleTopView.setConfig(
            ModuleTopConfig.Builder()
                .title(infoFlowTopSearchEntity.title)
                .showTitle(infoFlowTopSearchEntity.show_title)
                .descStatus(infoFlowTopSearchEntity.desc_status)
                .descContent(infoFlowTopSearchEntity.desc_content)
                .direct(infoFlowTopSearchEntity.direct)
                .build()
        )
        if (infoFlowTopSearchEntity.style != null && infoFlowTopSearchEntity.style == 1) {
            // When the holder has no topSearchAdapter, data and click wiring are skipped but the
            // height sync below still runs.
            holder.topSearchAdapter?.let {
                it.setData(infoFlowTopSearchEntity.items)
                it.setOnItemClickListener(TopSearchItemClickCallback(it))
            }
            var linearParam = holder.gradualColor.layoutParams
            val recyclerView = holder.topSearchList
            // A new listener is added on every bind. Each one removes itself after the first
            // layout pass, so it applies the height only once.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                HeightSyncLayoutListener(
                    linearParam, recyclerView,
                    holder
                )
            )
        } else if (infoFlowTopSearchEntity.style != null && infoFlowTopSearchEntity.style == 2) {
            var items = infoFlowTopSearchEntity.items
            // With no items in style 2, the method returns without calling setItems.
            if (items.isNullOrEmpty()) {
                return
            }
            holder.contentText.setItems(items, object : AutoTextView.ItemViewProvider<TopSearchItemEntity>() {
                override fun createView(page: Int, item: TopSearchItemEntity?): View {
                    // The layout is inflated with a null parent, so the root's layout attributes
                    // from item_view are not turned into LayoutParams.
                    var linearLayout = LayoutInflater.from(mContext).inflate(R.layout.item_view, null) as LinearLayout
                    val linear = linearLayout.findViewById<LinearLayout>(R.id.ll_root)
                    // mutate() gives this view its own drawable state, so setting a 13dp radius
                    // does not change other users of the same drawable resource.
                    var defaultItemDrawableNormal = mContext.getDrawable(R.drawable.bg_corner_gift_low_gold)?.mutate()
                    (defaultItemDrawableNormal as GradientDrawable?)?.setCornerRadius(DpUtil.dpToPx(mContext, 13f).toFloat())
                    // 14dp horizontal and 4dp vertical padding around the pill text.
                    linear.setPadding(
                        DpUtil.dpToPx(mContext, 14f), DpUtil.dpToPx(mContext, 4f), DpUtil.dpToPx(mContext, 14f), DpUtil.dpToPx(
                            mContext, 4f
                        )
                    )
                    linear.background = defaultItemDrawableNormal
                    val textView = linearLayout.findViewById<TextView>(R.id.tv_title1)
                    val customSubScript = linearLayout.findViewById<CustomSubscript>(R.id.cs_subscript)
                    textView.text = item?.content
                    // The end margin is set to 5dp and the params are assigned back so that the
                    // change takes effect.
                    val mMarginLp = customSubScript.layoutParams as ViewGroup.MarginLayoutParams
                    mMarginLp.marginEnd = DpUtil.dpToPx(mContext, 5f)
                    customSubScript.background = mContext.getDrawable(R.drawable.dot_top_search)
                    customSubScript.layoutParams = mMarginLp
                    return linearLayout
                }

                // bindView resets the title and the click target for each item a reused view
                // shows. A null item passes a null direct to openUrl.
                override fun bindView(view: View?, item: TopSearchItemEntity?) {

                    var tvTile = view?.findViewById<TextView>(R.id.tv_title1)
                    tvTile?.text = item?.content
                    view?.setOnClickListener {
                        ActivityRouter.openUrl(
                            mContext, item?.direct,
                            false
                        )
                    }
                }

            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A constant view type shared by every instance of this module.
        return 2203
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemData(): InfoFlowTopSearchEntity {
        return infoFlowTopSearchEntity
    }

    /**
     * The wrapper holds the TopSearchAdapter only to read its mContext for routing. The clicked
     * position is ignored.
     */
    private class TopSearchItemClickCallback(private val adapter: TopSearchAdapter) : OnItemClickListener<TopSearchItemEntity> {
        override fun onItemClick(position: Int?, item: TopSearchItemEntity?) {
            ActivityRouter.openUrl(adapter.mContext, item?.direct, false)  //网络地址路由跳转
        }

    }

    /**
     * The list's height is only known after layout, so this listener copies it onto the gradient
     * view's layout params once the layout pass finishes.
     */
    private class HeightSyncLayoutListener(
        private val layoutParams: ViewGroup.LayoutParams,
        private val recyclerView: RecyclerView,
        private val holder: InfoFlowTopViewHolder
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layoutParams.height = recyclerView.height
            holder.gradualColor.layoutParams = layoutParams
            // Removing itself stops the listener from running again. Without this, each
            // setLayoutParams call would request a new layout and fire the listener again.
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

    }
}
