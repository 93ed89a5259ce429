package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, built on the old support-library RecyclerView,
 * which does not link with androidx): how a module lays out its rows.
 */
public abstract class LayoutHelper {
}
