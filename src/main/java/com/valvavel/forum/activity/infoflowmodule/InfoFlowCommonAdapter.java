/*
 * Base for modules that show a classic top bar above a two-column grid of items. The constructor
 * keeps the module data and its items list. p configures the top bar from the module's title and
 * description fields, then builds a new BaseQuickAdapter over that list. Subclasses supply the
 * item layout through getLayoutId and fill each cell through convertItem. The grid's layout
 * manager and decoration are set once, when the view holder is created.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.qianfan.module.adapter.a_210.InfoFlowPicMixItemDecoration;
import com.qianfan.module.commonview.ModuleTopView.ClassicModuleTopView;
import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.infoflowmodule.base.ModuleItemBaseData;
import com.cyrofen.base.module.base.QfModuleAdapter;
import com.cyrofen.qfui.recycleview.adapter.BaseQuickAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import lib.module.view.top.config.ModuleTopConfig;

import java.util.List;

public abstract class InfoFlowCommonAdapter<T> extends QfModuleAdapter<ModuleItemBaseData<T>, InfoFlowCommonAdapter.MyViewHolder> {
    public ModuleItemBaseData<T> entity;
    public List<T> moduleItems;
    public Context context;
    public BaseQuickAdapter adapter;

    /**
     * Takes the raw ModuleItemBaseData type, and moduleItems shares the entity's items list, so
     * changes to one are seen through the other.
     */
    public InfoFlowCommonAdapter(Context context, ModuleItemBaseData entity) {
        super();
        this.context = context;
        this.entity = entity;
        moduleItems = entity.items;

    }

    @Override
    public LayoutHelper i() {
        return new LinearLayoutHelper();
    }

    @Override
    public ModuleItemBaseData<T> getItemData() {
        return this.entity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void p(@NonNull MyViewHolder holder, int section, int position) {
        ClassicModuleTopView top = holder.getView(R.id.top);
        top.setConfig(new ModuleTopConfig.Builder()
                .title(entity.title)
                .showTitle(entity.show_title)
                .descStatus(entity.desc_status)
                .descContent(entity.desc_content)
                .direct(entity.desc_direct).build());
        // A fresh adapter is created on every bind and replaces the public adapter field, so any
        // earlier reference to that field points to an adapter that is no longer shown.
        adapter = new BaseQuickAdapter<T, BaseView>(getLayoutId(), moduleItems) {
            @Override
            public void convert(@NonNull BaseView holder, T item) {
                // indexOf returns the first equal element, so duplicate items all get the first
                // one's position. For example, in [a, b, a] the last cell gets position 0.
                convertItem(holder, item, mData.indexOf(item));
            }
        };
        holder.recyclerView.setAdapter(adapter);
    }

    public abstract void convertItem(BaseView holder, T item, int position);


    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class MyViewHolder extends BaseView {
        public RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Set up in the holder's constructor rather than in p, so rebinding never adds a
            // second decoration or layout manager.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            recyclerView.addItemDecoration(new InfoFlowPicMixItemDecoration());

        }
    }
}
