/*
 * Supplies a one-row module that shows recommended keywords as tags in a linear layout. On bind,
 * the row is hidden when the list is null or empty. Otherwise the tag layout is filled through
 * TagTextAdapter, and each tag opens the search activity with that keyword as the "keyword" extra.
 */
package com.valvavel.forum.powerfusearch.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qianfan.module.R
import com.cyrofen.base.module.base.QfModuleAdapter
import com.cyrofen.base.router.QfRouterClass
import com.cyrofen.base.wedgit.FlowTagLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import lib.base.core.router.ActivityRouter

class SearchRecommendAdapter(var mContext: Context, var keywords: List<String>?) : QfModuleAdapter<List<String>, SearchRecommendViewHolder>() {

    override fun getItemData(): List<String>? {
       return keywords
    }

    override fun getItemCount(): Int {
        // The whole keyword list takes up one item, so the count stays at one even when the list
        // is empty; p hides the row in that case.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRecommendViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_topsearch_recommend,parent,false)
        return SearchRecommendViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row of this module uses the same fixed view type.
        return 9001
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun p(holder: SearchRecommendViewHolder, position: Int, realPosition: Int) {
        if(keywords.isNullOrEmpty()){
            holder.itemView.visibility = View.GONE
        }else{
            holder.itemView.visibility = View.VISIBLE
            holder.flowTagLayout.setTags(keywords,TagTextAdapter())
            holder.flowTagLayout.setOnLabelClickListener(object : FlowTagLayout.OnLabelClickListener{
                override fun onLabelClick(view: TextView?, data: Any?, position: Int) {
                    // Only String labels start a search; any other data type is ignored.
                    if(data is String){
                        // The activity class is looked up through the router rather than
                        // referenced directly.
                        mContext.startActivity(Intent(mContext,ActivityRouter.getActivityClass(QfRouterClass.PowerfulSearchActivity)).apply {
                            putExtra("keyword",data)
                        })
                    }
                }

            })
        }
    }
}
