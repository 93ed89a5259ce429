package com.cyrofen.qfui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A vertical list. It draws no pull-to-refresh header and no load-more footer, so the refresh switch, the page size
 * and the return to the first page change nothing that it shows.
 */
public class PullRefreshRecycleView extends FrameLayout {

    private final RecyclerView recyclerView;

    public PullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public void setmPageSize(int pageSize) {
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshEnabled(boolean enabled) {
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** The page shown is the adapter's own list: redraws it. */
    public void setData(List<?> data) {
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Back to the first page. */
    public void reset() {
    }
}
