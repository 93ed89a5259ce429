package com.cyrofen.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.cyrofen.qfui.recycleview.adapter.BaseViewHolder;

/** The row holder of the app's lists, with shortcuts for its views. */
public class BaseView extends BaseViewHolder {

    public BaseView(View itemView) {
        super(itemView);
    }

    /** VISIBLE or INVISIBLE. */
    public BaseView setVisible(@IdRes int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseView setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public interface OnChildClickListener {
        void onChildClick(View view, int position);
    }
}
