package com.cyrofen.base.module.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * One module of an info-flow list: a few rows that BaseQfDelegateAdapter shows among the rows of other modules.
 * Subclasses bind in {@link #p}, which also gets the row's position in the whole list.
 */
public abstract class QfModuleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private int offset;
    private int moduleCount = 1;

    public QfModuleAdapter() {
    }

    /** How the module's rows are laid out. */
    public abstract LayoutHelper i();

    /** Binds row {@code position} of the module; {@code offsetPosition} is its position in the whole list. */
    public abstract void p(@NonNull VH holder, int position, int offsetPosition);

    /** The module's data; may be null. */
    public abstract T getItemData();

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        p(holder, position, offset + position);
    }

    /** Set by the list that shows the module: the position of its first row. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    /** 0 hides the module. The change is shown on the next pass of the main looper, as a bind may be running. */
    public void setModuleCount(int count) {
        moduleCount = count;
        new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
    }
}
