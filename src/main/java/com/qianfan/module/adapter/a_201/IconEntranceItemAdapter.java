/*
 * Keeps its own copy of the entry list and inflates one item_icon_entrance cell per entry. On bind
 * it sets the title and the icon, plus a click that opens the entry's direct link through the
 * router.
 */
package com.qianfan.module.adapter.a_201;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.valvavel.forum.R;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.ImageLoader;
import lib.base.core.router.ActivityRouter;

/** The cells of the icon-entrance grid: icon and title of each entry; a tap opens the entry's link. */
public class IconEntranceItemAdapter extends RecyclerView.Adapter<BaseView> {

    private final Context context;
    private final List<InfoFlowIconEntranceEntity.ItemsBean> items = new ArrayList<>();

    public IconEntranceItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InfoFlowIconEntranceEntity.ItemsBean> data) {
        // Copies the caller's list rather than keeping it, so later changes to that list are not
        // shown; null empties the grid. notifyDataSetChanged redraws every cell.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the view itself while the view still gets the
        // parent's layout params.
        return new BaseView(LayoutInflater.from(context).inflate(R.layout.item_icon_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseView holder, int position) {
        InfoFlowIconEntranceEntity.ItemsBean item = items.get(position);
        holder.setText(R.id.tv_title, item.title);
        ImageLoader.INSTANCE.display(holder.getView(R.id.iv_icon), item.icon);
        // Set again on every bind and captures this position's item, so a recycled cell never
        // opens the previous entry's link.
        holder.itemView.setOnClickListener(v -> ActivityRouter.openUrl(context, item.direct, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
