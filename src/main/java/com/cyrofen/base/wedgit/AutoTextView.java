package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/** Rolls through one view per item, each shown for a few seconds. */
public class AutoTextView extends ViewFlipper {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public <T> void setItems(List<T> items, ItemViewProvider<T> provider) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View view = provider.createView(i, items.get(i));
            provider.bindView(view, items.get(i));
            addView(view);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }

    public abstract static class ItemViewProvider<T> {
        public abstract View createView(int page, T item);

        public abstract void bindView(View view, T item);
    }
}
