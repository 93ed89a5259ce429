package com.cyrofen.qfui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A vertical list with paging state: a page shorter than the page size means there is no more data. */
public class PullRefreshRecycleView extends FrameLayout {

    private final RecyclerView recyclerView;
    private int pageSize = 10;
    private int page = 1;
    private boolean noMore;
    private boolean refreshEnabled = true;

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
        this.pageSize = pageSize;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** The page shown is the adapter's own list: redraws it and notes whether more pages may follow. */
    public void setData(List<?> data) {
        noMore = data.size() < pageSize * page;
        notifyDataSetChanged();
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void notifyDataSetChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Back to the first page. */
    public void reset() {
        page = 1;
        noMore = false;
    }
}
