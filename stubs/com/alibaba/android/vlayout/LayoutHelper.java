package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout), whose served build is made on the old
 * support-library RecyclerView and does not link with androidx. A module returns one to say how its rows are laid
 * out; nothing here calls a member on it, and BaseQfDelegateAdapter lays every module out one row after another.
 */
public abstract class LayoutHelper {
}
