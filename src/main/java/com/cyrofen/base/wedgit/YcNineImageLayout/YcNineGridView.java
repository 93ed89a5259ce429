/*
 * Fills a three-column grid with fixed-size cells, one per attachment up to nine. It loads each
 * attachment's small image and wires each cell's tap to the listener with that cell's index.
 */
package com.cyrofen.base.wedgit.YcNineImageLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.cyrofen.base.entity.AttachesEntity;
import com.valvavel.forum.R;

import java.util.List;

import app.image.loader.ImageLoader;
import g.core.image.DisplayOptions;
import lib.toolkit.util.DpUtil;

/** Up to nine images of a post in a grid of three columns; a tap reports the image's index. */
public class YcNineGridView extends GridLayout {

    private static final int MAX = 9;

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setData(int postId, List<AttachesEntity> images, YcImageview.OnImageClickListener listener) {
        removeAllViews();
        // Each cell is a 96dp square.
        int size = DpUtil.dpToPx(getContext(), 96);
        // Stops at nine even for longer lists: 12 attachments give cells 0 to 8 in three rows. The
        // images list and the listener must not be null.
        for (int i = 0; i < images.size() && i < MAX; i++) {
            YcImageview image = new YcImageview(getContext());
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            addView(image, params);
            ImageLoader.INSTANCE.display(image, images.get(i).getUrl_little(), DisplayOptions.Builder.reset()
                    .placeholder(R.color.grey_image_default_bg).error(R.color.grey_image_default_bg).build());
            // Copied on each loop pass so each click reports its own position.
            final int index = i;
            image.setOnClickListener(v -> listener.onImageClick(index));
        }
    }
}
