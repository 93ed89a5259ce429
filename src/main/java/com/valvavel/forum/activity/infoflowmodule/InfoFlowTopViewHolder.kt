/*
 * Binds the header views of a list item and sets them up once, in construction, from showType: a
 * two-column search grid over a gradient, or a text view. The `as` casts throw if an id is absent
 * or has another view type. The adapter is created here, and callers fill it later.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavel.forum.powerfusearch.adapter.TopSearchAdapter
import com.qianfan.module.R
import com.qianfan.module.commonview.ModuleTopView.ClassicModuleTopView
import com.cyrofen.base.BaseView
import com.cyrofen.base.wedgit.AutoTextView
import com.cyrofen.base.wedgit.GradualColor

class InfoFlowTopViewHolder(
    var itemView: View, var mContext: Context, var showType: Int? = 1
    , var mRecycledViewPool: RecyclerView.RecycledViewPool?
) : BaseView(itemView) {

    val moduleTopView: ClassicModuleTopView = getView(R.id.top) as ClassicModuleTopView

    val topSearchList: RecyclerView = getView(R.id.rlv_top_search) as RecyclerView

    val gradualColor: GradualColor = getView(R.id.gradual_color) as GradualColor

    val contentText: AutoTextView = getView(R.id.atv_content) as AutoTextView

    /**
     * Stays null unless showType is 1.
     */
    var topSearchAdapter: TopSearchAdapter? = null

    init {
        // showType 1 shows the top search grid, 2 shows the text content
        if (showType == 1) {
            topSearchList.visibility = View.VISIBLE
            gradualColor.visibility = View.VISIBLE
            contentText.visibility = View.GONE
            topSearchAdapter = TopSearchAdapter(mContext, 1)
            // Two spans: items fill rows of two, so 5 items take 3 rows.
            topSearchList.layoutManager = GridLayoutManager(mContext, 2)
            topSearchList.adapter = topSearchAdapter
            // Each color pairs with the stop at the same index: the first color at 0, then 0.1 and
            // 0.4, and white from 1.
            gradualColor.setGradient(
                intArrayOf(
                    Color.parseColor("#E1ECFF"),
                    Color.parseColor("#ECF3FF"),
                    Color.parseColor("#FAFCFF"),
                    Color.parseColor("#FFFFFF")
                ),
                floatArrayOf(
                    0f, 0.1f, 0.4f, 1f
                )
            )
        } else if (showType == 2) {
            // Reached only for 2; any other value, null included, changes no visibility and
            // creates no adapter.
            contentText.visibility = View.VISIBLE
            topSearchList.visibility = View.GONE
            gradualColor.visibility = View.GONE
        }
    }
}
