/*
 * Renders a search entry as a one-row module: a top header built from the entity's title and
 * description fields, a tip line, and a tappable root layout. search_mode decides where a tap
 * leads. Mode 2 starts the PowerfulSearchActivity class resolved by the router, mode 3 opens
 * search_url through ActivityRouter.openUrl, and any other value starts the ForumSearchActivity
 * class.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.qianfan.module.R
import com.cyrofen.base.entity.infoflowmodule.InfoFlowNewSearchEntity
import com.cyrofen.base.module.base.QfModuleAdapter
import com.cyrofen.base.router.QfRouterClass

import lib.base.core.router.ActivityRouter
import lib.module.view.top.config.ModuleTopConfig
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class InfoFlowNewSearchAdapter(val mContext: Context, val mEntity: InfoFlowNewSearchEntity) : QfModuleAdapter<InfoFlowNewSearchEntity, InfoFlowNewSearchHolder>() {
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFlowNewSearchHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_module, parent, false)
        return InfoFlowNewSearchHolder(view)
    }

    override fun p(holder: InfoFlowNewSearchHolder, position: Int, viewType: Int) {
        holder.topView.setConfig(
            ModuleTopConfig.Builder()
                .title(mEntity.title)
                .showTitle(mEntity.show_title)
                .descStatus(mEntity.desc_status)
                .descContent(mEntity.desc_content)
                .direct(mEntity.direct)
                .build()
        )
        // Null tips are shown as an empty string.
        holder.titleView.text = if (mEntity.tips.isNullOrEmpty()) "" else mEntity.tips
        holder.rootLayout.setOnClickListener {
            var intent = Intent()
            // Mode 3 returns early so that startActivity is never called with an Intent that has
            // no target class set.
            when (mEntity.search_mode) {
                2 -> intent.setClass(mContext, ActivityRouter.getActivityClass(QfRouterClass.PowerfulSearchActivity))
                3 -> {
                    ActivityRouter.openUrl(mContext, mEntity.search_url, false)
                    return@setOnClickListener
                }
                else -> intent.setClass(mContext, ActivityRouter.getActivityClass(QfRouterClass.ForumSearchActivity))
            }
            mContext.startActivity(intent)

        }
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Returns the same entity the adapter was built with, and the click handler reads from it at
     * tap time.
     */
    override fun getItemData(): InfoFlowNewSearchEntity {
        return mEntity
    }
}
