package com.cyrofen.base.module.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

/** One module of a module list (BaseQfDelegateAdapter): its own rows, layout helper and data. */
public abstract class QfModuleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private int offset;

    public abstract LayoutHelper i();

    /** Binds one row: position inside the module, offsetPosition in the whole list. */
    public abstract void p(@NonNull VH holder, int position, int offsetPosition);

    public abstract T getItemData();

    /** The module's first row in the list that shows it. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        p(holder, position, offset + position);
    }
}
