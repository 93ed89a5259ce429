package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvavel.forum.R;

import app.image.loader.ImageLoader;
import g.core.image.DisplayOptions;

/** A round avatar that can show a highlight ring (state 1) around it (its background selector). */
public class StrokeAvatar extends ImageView {

    public StrokeAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 plain, 1 highlighted. */
    public void setStrokeState(int state) {
        setSelected(state == 1);
    }

    public void loadAvatar(String url) {
        ImageLoader.INSTANCE.display(this, url, DisplayOptions.Builder.reset()
                .placeholder(R.color.grey_image_default_bg).error(R.color.grey_image_default_bg).circleCrop(true).build());
    }
}
