/*
 * Spaces cells by adapter-position parity: even positions sit left, odd positions sit right, and
 * each cell gives half the gap to its inner side.
 */
package com.qianfan.module.adapter.a_210;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.toolkit.util.DpUtil;

/** Spaces a 2-column picture grid: a gap between the columns and below each row. */
public class InfoFlowPicMixItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int gap = DpUtil.dpToPx(view.getContext(), 5);
        int column = parent.getChildAdapterPosition(view) % 2;
        // Example: a 10 px gap gives 5 + 5 = 10 px between the columns; an odd gap such as 5 gives
        // 2 + 2, since integer division drops the remainder.
        outRect.left = column == 0 ? 0 : gap / 2;
        outRect.right = column == 0 ? gap / 2 : 0;
        outRect.bottom = gap;
    }
}
