package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Stand-in for vlayout's StickyLayoutHelper (see LayoutHelper): a row meant to stick to the top when scrolled. */
public class StickyLayoutHelper extends LayoutHelper {
}
