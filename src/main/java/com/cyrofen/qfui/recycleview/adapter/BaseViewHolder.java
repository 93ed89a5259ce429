/*
 * Caches findViewById results per id in a SparseArray, so repeated lookups in a bound row skip the
 * search of the view tree.
 */
package com.cyrofen.qfui.recycleview.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/** A holder that finds views of its row by id and keeps them. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id is stored as null, so it is searched for again on the next call.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
