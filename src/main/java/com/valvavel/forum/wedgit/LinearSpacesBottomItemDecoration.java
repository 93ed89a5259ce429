package com.valvavel.forum.wedgit;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A space below each row of a vertical list; with firstTop also above the first row. */
public class LinearSpacesBottomItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean firstTop;

    public LinearSpacesBottomItemDecoration(int space, boolean firstTop) {
        this.space = space;
        this.firstTop = firstTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        if (firstTop && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
