/*
 * Renders one information-flow module made of a header and a grid of icon entries, as a single
 * vlayout item. The adapter binds the entity's title and description settings to the holder's top
 * view and passes its items to a nested five-column grid. Every holder's nested list shares the
 * RecycledViewPool given at construction, so item views can be reused across modules.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavel.forum.R
import com.qianfan.module.adapter.a_201.IconEntranceItemAdapter
import com.qianfan.module.adapter.a_201.InfoFlowIconEntranceViewHolder
import com.qianfan.module.commonview.ModuleTopView.ClassicModuleTopView
import com.cyrofen.base.entity.infoflowmodule.InfoFlowIconEntranceEntity
import com.cyrofen.base.module.base.QfModuleAdapter
import com.cyrofen.qfui.recycleview.adapter.BaseViewHolder
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import lib.module.view.top.config.ModuleTopConfig

class ClassifyInfoAdapter(var mContext: Context, var mEntity: InfoFlowIconEntranceEntity?, var mRecycledViewPool: RecyclerView.RecycledViewPool) : QfModuleAdapter<InfoFlowIconEntranceEntity, ClassifyInfoAdapter.ClassifyInfoHolder>() {
    override fun getItemViewType(position: Int): Int {
        // A fixed type, since this adapter only ever shows one kind of view.
        return 320
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyInfoHolder {
        return ClassifyInfoHolder(mContext, mRecycledViewPool, LayoutInflater.from(mContext).inflate(R.layout.item_info_flow_new_module_template, parent, false))
    }

    override fun p(holder: ClassifyInfoHolder, position: Int, viewType: Int) {
        try {
            // With a null entity nothing is bound. Any exception while binding is printed and
            // swallowed, so it cannot crash the list.
            if (mEntity != null) {
                holder.topView
                        .setConfig(ModuleTopConfig.Builder().title(mEntity!!.title).showTitle(mEntity!!.show_title).descStatus(mEntity!!.desc_status).descContent(mEntity!!.desc_content).direct(mEntity!!.direct).build())
                holder.adapter.setData(mEntity!!.items)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemData(): InfoFlowIconEntranceEntity {
        return if (mEntity == null) {
            // Returns a fresh empty entity instead of null when none was given.
            InfoFlowIconEntranceEntity()
        } else mEntity!!
    }

    override fun getItemCount(): Int {
        // The whole module, with header and grid, is always one item.
        return 1
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    class ClassifyInfoHolder(var mContext: Context, var mRecycledViewPool: RecyclerView.RecycledViewPool, itemView: View) : BaseViewHolder(itemView) {
        val topView: ClassicModuleTopView
        private val recyclerView: RecyclerView
        val adapter: IconEntranceItemAdapter

        init {
            topView = getView(R.id.top) as ClassicModuleTopView
            recyclerView = getView(R.id.rv_normal) as RecyclerView
            adapter = IconEntranceItemAdapter(mContext)
            // The grid uses five columns, matching the five passed to the margin decoration below.
            val gridLayoutManager: LinearLayoutManager = GridLayoutManager(mContext, 5)
            recyclerView.setRecycledViewPool(mRecycledViewPool)
            // Detaching the list recycles its children into the shared pool, so other modules can
            // reuse them.
            gridLayoutManager.setRecycleChildrenOnDetach(true)
            recyclerView.addItemDecoration(InfoFlowIconEntranceViewHolder.MarginDecoration(mContext, 5))
            recyclerView.setLayoutManager(gridLayoutManager)
            recyclerView.setAdapter(adapter)
        }
    }
}
