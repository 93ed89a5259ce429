/*
 * Stacks a full-size avatar image under a bottom-end row of small badge images. The row is added
 * second, so FrameLayout draws it over the avatar. setAvatar loads both from URLs through the
 * image loader.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvavel.forum.R;

import java.util.List;

import app.image.loader.ImageLoader;
import g.core.image.DisplayOptions;
import lib.toolkit.util.DpUtil;

/** A round avatar with the user's badge icons layered on its lower edge. */
public class LayerIconsAvatar extends FrameLayout {

    private final ImageView avatar;
    private final LinearLayout badges;

    public LayerIconsAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badges = new LinearLayout(context);
        addView(badges, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setAvatar(String url, List<String> badgeUrls) {
        // Circle-cropped, with the grey colour shown while loading and on failure.
        ImageLoader.INSTANCE.display(avatar, url, DisplayOptions.Builder.reset()
                .placeholder(R.color.grey_image_default_bg).error(R.color.grey_image_default_bg).circleCrop(true).build());
        // Cleared first so a reused view does not keep the previous user's badges; a null list
        // leaves no badges.
        badges.removeAllViews();
        if (badgeUrls != null) {
            int size = DpUtil.dpToPx(getContext(), 14);
            for (String badgeUrl : badgeUrls) {
                ImageView badge = new ImageView(getContext());
                // Each badge is a 14dp square, in list order.
                badges.addView(badge, new LinearLayout.LayoutParams(size, size));
                ImageLoader.INSTANCE.display(badge, badgeUrl);
            }
        }
    }
}
