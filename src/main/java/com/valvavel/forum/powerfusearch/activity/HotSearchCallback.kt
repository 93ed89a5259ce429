/*
 * Handles the hot-search API response for the search screen. A non-empty item list is passed to
 * the adapter and stored in the view model. An empty list, a request failure or any other return
 * code instead sets the view model's failure flag and fills the tip text.
 */
package com.valvavel.forum.powerfusearch.activity

import com.valvavel.forum.powerfusearch.adapter.TopSearchAdapter
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity
import com.cyrofen.base.entity.BaseEntity
import app.base.core.callback.ApiCallback
import retrofit2.Call

class HotSearchCallback(private val adapter: TopSearchAdapter, private val activity: PowerfulSearchActivity) :
    ApiCallback<BaseEntity<InfoFlowTopSearchEntity>>() {
    override fun onSuc(
        body: BaseEntity<InfoFlowTopSearchEntity>?
    ) {
        // Null or empty items count as a failure, so the adapter keeps whatever list it already
        // shows.
        if (body?.data?.items.isNullOrEmpty()) {
            activity.viewModel.topSearchFailed().value = true
            activity.binding.tvTopSearchTip.text = "热搜数据获取失败"
            return
        }
        body?.data?.let {
            adapter.setData(it.items)
        }
        activity.viewModel.topSearchData().value = body?.data
    }

    override fun onFail(call: Call<BaseEntity<InfoFlowTopSearchEntity>>?, throwable: Throwable?, errCode: Int) {
        activity.viewModel.topSearchFailed().value = true
        activity.binding.tvTopSearchTip.text = "热搜数据获取失败"
    }

    override fun onOtherRet(body: BaseEntity<InfoFlowTopSearchEntity>?, ret: Int) {
        activity.viewModel.topSearchFailed().value = true
        activity.binding.tvTopSearchTip.text = body?.text
    }

    override fun onAfter() {

    }
}
