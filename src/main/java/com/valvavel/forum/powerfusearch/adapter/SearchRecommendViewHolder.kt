/*
 * Holds the tag layout and the title view of a recommendation row, found once when the holder is
 * created.
 */
package com.valvavel.forum.powerfusearch.adapter

import android.view.View
import android.widget.TextView
import com.qianfan.module.R
import com.cyrofen.base.BaseView
import com.cyrofen.base.wedgit.FlowTagLayout

class SearchRecommendViewHolder(itemView: View) : BaseView(itemView) {
    var flowTagLayout: FlowTagLayout
    var titleView: TextView

    init {
        flowTagLayout = getView(R.id.ftl_search_recommend)
        titleView = getView(R.id.tv_title)
    }
}
