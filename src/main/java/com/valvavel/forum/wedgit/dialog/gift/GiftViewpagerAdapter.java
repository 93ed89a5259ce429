/*
 * Splits the gift list into ViewPager pages, each a four-column RecyclerView grid of up to two
 * rows backed by a GiftItemAdapter over that page's sublist. The constructor fixes the row count
 * from the list size, and the page count is derived from it. All page RecyclerViews are built up
 * front and reused by instantiateItem, sharing one view pool so item holders move between pages.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrofen.base.entity.gift.GiftDialogEntity;

import lib.toolkit.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftViewpagerAdapter extends PagerAdapter {

    private Context context;
    private List<GiftDialogEntity> gifts;
    private RecyclerView.RecycledViewPool recycledViewPool;

    private final static int COLUMNS = 4;
    private final static int MAX_ROWS = 2;

    private int rows = 0;

    private List<RecyclerView> pageViews = new ArrayList<>();


    public GiftViewpagerAdapter(Context context, List<GiftDialogEntity> data) {
        this.context = context;
        this.gifts = data;

        // A null list is treated as empty, which leaves rows at 0 and therefore gives 0 pages.
        if (gifts == null) {
            gifts = new ArrayList<>();
        }

        // 3 gifts give 1 row; 4 gifts give 2, since an exact multiple still adds a row; 9 gifts
        // give 3, which the cap below cuts to 2.
        if (gifts.size() > 0) {
            rows = gifts.size() / COLUMNS + 1;
        }


        if (rows > MAX_ROWS) {
            rows = MAX_ROWS;
        }

        recycledViewPool = new RecyclerView.RecycledViewPool();

        // Must run after rows is set, since getCount and so the number of pages built depend on
        // it.
        createPages();
    }

    private void createPages() {
        for (int i = 0; i < getCount(); i++) {
            RecyclerView recyclerView = new RecyclerView(context);
            LinearLayoutManager manager = new GridLayoutManager(context, COLUMNS);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Returns a page's child views to the shared pool when the page is detached, so other
            // pages can reuse them.
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.addItemDecoration(new SpacingDecoration(context, COLUMNS));
            recyclerView.setLayoutManager(manager);
            pageViews.add(recyclerView);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed only when it is currently attached to a parent.
        if (position < pageViews.size()) {
            View view = pageViews.get(position);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                container.removeView(view);
            }
        }
    }

    @Override
    public int getCount() {

        // With 9 gifts and 2 rows there are 8 per page, so 9/8 = 1 plus 1 for the remainder gives
        // 2 pages; zero rows returns 0 rather than dividing by zero.
        int countPerPage = rows * COLUMNS;

        if (countPerPage == 0) {
            return 0;
        }

        return gifts.size() / countPerPage + (gifts.size() % countPerPage == 0 ? 0 : 1);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        RecyclerView rv = pageViews.get(position);

        // The columns of the pages up to this one, times rows, are the page's exclusive end index. With 9 gifts
        // and 2 rows, page 1 has end 16, clamped to 9, so it holds subList(8, 9).
        int columnsUpToPage = (position + 1) * COLUMNS;

        int closeTo = columnsUpToPage * rows;

        if (closeTo > gifts.size()) {
            closeTo = gifts.size();
        } else {
            closeTo = columnsUpToPage * rows;
        }


        // The start index is position times the page capacity, so page 1 of a two-row layout
        // starts at 8; the sublist is a view backed by gifts.
        List<GiftDialogEntity> subList = gifts.subList(position * COLUMNS * rows, closeTo);


        // A View can have only one parent, and a reused RecyclerView may still be attached from an
        // earlier instantiation.
        ViewGroup parent = (ViewGroup) rv.getParent();
        if (parent != null) {
            parent.removeView(rv);
        }

        // A fresh GiftItemAdapter is built for the page each time it is instantiated.
        rv.setAdapter(new GiftItemAdapter(context, subList));

        container.addView(rv);


        // The returned key is the view itself, which is exactly what isViewFromObject compares.
        return rv;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int columns;
        private Context context;

        public SpacingDecoration(Context context, int columns) {
            this.columns = columns;
            this.context = context;
        }



        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // Only the first row of a page (positions 0 to 3 with four columns) gets a 5dp top
            // offset; later rows get none.
            boolean topLines = position / columns == 0;
            if (topLines){
                outRect.set(0, DpUtil.dpToPx(context, 5.0F), 0, 0);
            }else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }


}
