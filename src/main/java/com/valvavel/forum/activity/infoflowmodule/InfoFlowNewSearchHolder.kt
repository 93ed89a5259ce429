/*
 * Looks up the search module's header, tip text and root frame once, when the holder is built, and
 * casts each to its concrete type. A layout without these ids or with other view types fails at
 * holder creation.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.qianfan.module.R
import com.qianfan.module.commonview.ModuleTopView.ClassicModuleTopView
import com.cyrofen.qfui.recycleview.adapter.BaseViewHolder

class InfoFlowNewSearchHolder(itemView: View) : BaseViewHolder(itemView) {
    var topView: ClassicModuleTopView = getView(R.id.top) as ClassicModuleTopView
    var titleView: TextView = getView(R.id.tv_text) as TextView
    var rootLayout: FrameLayout = getView(R.id.fl_root) as FrameLayout
}
