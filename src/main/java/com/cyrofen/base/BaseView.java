package com.cyrofen.base;

import android.view.View;
import android.widget.TextView;

import com.cyrofen.qfui.recycleview.adapter.BaseViewHolder;

public class BaseView extends BaseViewHolder {

    public BaseView(View itemView) {
        super(itemView);
    }

    /** VISIBLE or INVISIBLE. */
    public BaseView setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseView setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
