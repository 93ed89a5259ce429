/*
 * Lists hot-search entries in a RecyclerView. Each row is data-bound to a new TopSearchItemModel
 * that carries the entry, its rank counted from 1, the display style and whether the row sits at
 * an even position. setData replaces the whole list and refreshes it. Row taps go to the optional
 * click listener with the position and the entry.
 */
package com.valvavel.forum.powerfusearch.adapter

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valvavel.forum.powerfusearch.entity.TopSearchItemEntity
import com.binding.ItemHotSearchBinding
import com.qianfan.module.R
import com.cyrofen.base.viewmodel.search.TopSearchItemModel
import lib.common.core.listener.OnItemClickListener

class TopSearchAdapter(var mContext: Context, var style: Int? = 0) : RecyclerView.Adapter<TopSearchViewHodler>() {
    private val data = ArrayList<TopSearchItemEntity>()

    private var itemClickListener: OnItemClickListener<TopSearchItemEntity>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<TopSearchItemEntity>?) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopSearchViewHodler {
        val binding: ItemHotSearchBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(mContext),
                R.layout.item_hot_search,
                parent,
                false
            )
        return TopSearchViewHodler(binding.root)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same fixed view type.
        return 1037
    }

    override fun onBindViewHolder(holder: TopSearchViewHodler, position: Int) {
        val binding: ItemHotSearchBinding? = DataBindingUtil.getBinding(holder.itemView)

        binding?.let {
            val topSearchItemModel =
                TopSearchItemModel(mContext.applicationContext as Application)
            it.setModel(topSearchItemModel)
            topSearchItemModel.topSearchItem().value = data[position]
            // The rank is the position plus one, so position 0 shows as 1.
            topSearchItemModel.topSearchItem().value?.cursor = position + 1
            topSearchItemModel.style().value = style
            // This is true for positions 0, 2, 4 and so on.
            topSearchItemModel.evenPosition().value = position % 2 == 0
        }

        // Applies the bindings right away so the row shows the new model before it is drawn.
        binding?.executePendingBindings()
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
    }

    fun setData(topSearchItemList:List<TopSearchItemEntity>?){
        // A null or empty list is ignored, which leaves the current rows on screen.
        if(topSearchItemList.isNullOrEmpty())return
        data.clear()
        data.addAll(topSearchItemList)
        notifyDataSetChanged()
    }

}
