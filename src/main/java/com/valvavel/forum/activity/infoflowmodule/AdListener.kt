/*
 * Connects the GDT ad loader's callbacks for one SmartCloudAdapter item to that item's holder
 * frame. A loaded ad stores its ViewGroup on the entity and empties the frame, a rendered view is
 * added, a close clears both, and an error hides the module.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.view.View
import android.view.ViewGroup

import com.cyrofen.base.entity.gdt.GdtAdEntity

import g.g0.a.i.GdtAdCallback
import g.g0.a.v.AdReporter

class AdListener(
    val entity: GdtAdEntity,
    val holder: SmartCloudAdapter.SmartCloudHolder,
    val adapter: SmartCloudAdapter
) :
    GdtAdCallback {
    override fun onAdClick() {
        // Each click is reported twice, once with the adapter's context and once to the click log
        // with an empty last argument.
        AdReporter.reportClick(
            adapter.mContext,
            entity.ad_type,
            adapter.adPosition,
            entity.android_ad_id.toString()
        )
        AdReporter.reportClickLog(
            entity.android_ad_id,
            adapter.adPosition,
            ""
        )
    }

    override fun onAdLoaded(viewGroup: ViewGroup) {
        entity.viewGroup = viewGroup
        if (holder.frameLayout.childCount > 0) {
            holder.frameLayout.removeAllViews()
        }
    }

    override fun onError(error: Error?) {
        adapter.setModuleCount(0)
    }

    override fun onRenderSuccess(view: View) {
        holder.frameLayout.addView(view)
    }

    override fun onClose() {
        entity.viewGroup = null
        holder.frameLayout.removeAllViews()
    }
}
