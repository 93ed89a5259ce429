/*
 * A grid cell image that crops to fill its bounds, plus the callback type that reports the index
 * of a tapped cell.
 */
package com.cyrofen.base.wedgit.YcNineImageLayout;

import android.content.Context;
import android.widget.ImageView;

/** One image of a YcNineGridView. */
public class YcImageview extends ImageView {

    public YcImageview(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public interface OnImageClickListener {
        void onImageClick(int index);
    }
}
