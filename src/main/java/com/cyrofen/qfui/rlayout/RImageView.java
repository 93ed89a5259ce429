package com.cyrofen.qfui.rlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view for thumbnails (rounded in the app's design). */
public class RImageView extends AppCompatImageView {

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
