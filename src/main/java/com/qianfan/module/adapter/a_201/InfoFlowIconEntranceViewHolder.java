package com.qianfan.module.adapter.a_201;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.toolkit.util.DpUtil;

/** Holder helpers of the icon-entrance grid. */
public class InfoFlowIconEntranceViewHolder {

    /** Spaces the cells of a grid of {@code spanCount} columns: a margin above every row but the first. */
    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int margin;

        public MarginDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.margin = DpUtil.dpToPx(context, 10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.top = parent.getChildAdapterPosition(view) >= spanCount ? margin : 0;
        }
    }
}
