/*
 * Binds one hot-search row by hand. bind() finds the rank and text views, setModel stores a
 * TopSearchItemModel, and executePendingBindings reads that model's values once and paints the
 * row. Nothing observes the model, so the row changes only when executePendingBindings runs again.
 */
package com.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cyrofen.base.viewmodel.search.TopSearchItemModel;
import com.qianfan.module.R;
import com.valvavel.forum.powerfusearch.entity.TopSearchItemEntity;

/** Data binding of item_hot_search.xml, written by hand (no binding compiler in this build). */
public class ItemHotSearchBinding extends ViewDataBinding {

    public final TextView tvRank;
    public final TextView tvContent;
    private TopSearchItemModel model;

    private ItemHotSearchBinding(View root) {
        super(root);
        tvRank = root.findViewById(R.id.tv_rank);
        tvContent = root.findViewById(R.id.tv_content);
    }

    public static ItemHotSearchBinding bind(View root) {
        return new ItemHotSearchBinding(root);
    }

    public void setModel(TopSearchItemModel model) {
        this.model = model;
    }

    /** Rank and text; the top three ranks are marked; on the search page even rows are shaded. */
    @Override
    public void executePendingBindings() {
        TopSearchItemEntity item = model == null ? null : model.topSearchItem().getValue();
        // With no model or no item the row keeps whatever it showed before, including text left
        // from a recycled view.
        if (item == null) {
            return;
        }
        tvRank.setText(String.valueOf(item.cursor));
        // Ranks up to 3 get the red colour, e.g. cursor 3 is red and 4 is grey; a cursor of 0 or
        // below is also red.
        tvRank.setTextColor(item.cursor <= 3 ? Color.parseColor("#FF5A4C") : Color.parseColor("#999999"));
        tvContent.setText(item.content);
        Integer style = model.style().getValue();
        boolean even = Boolean.TRUE.equals(model.evenPosition().getValue());
        getRoot().setBackgroundColor(style != null && style == 0 && even ? Color.parseColor("#F7F7F7") : Color.TRANSPARENT);
    }
}
