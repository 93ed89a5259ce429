/*
 * Builds in code a horizontal row of a stretching title and a right-hand text, filled from a
 * ModuleTopConfig by setConfig. The tap handler uses whichever config setConfig stored last.
 */
package com.qianfan.module.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.base.core.router.ActivityRouter;
import lib.module.view.top.config.ModuleTopConfig;

/**
 * A module's header: the title on the left (shown when showTitle is 1) and, when descStatus is not 0, the
 * right-hand text, whose tap opens the config's link.
 */
public class ClassicModuleTopView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;
    private ModuleTopConfig config;

    public ClassicModuleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        // Zero width with weight 1 lets the title take all the width the description leaves, which
        // pushes the description to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The config is read when the tap happens, not captured here, so each setConfig changes
        // the link without needing a new listener.
        descView.setOnClickListener(v -> ActivityRouter.openUrl(getContext(), config.getDirect(), false));
    }

    public void setConfig(ModuleTopConfig config) {
        this.config = config;
        titleView.setText(config.getTitle());
        // INVISIBLE, not GONE, keeps the title's space, so the description stays at the right
        // edge.
        titleView.setVisibility(config.getShowTitle() == 1 ? View.VISIBLE : View.INVISIBLE);
        descView.setText(config.getDescContent());
        descView.setVisibility(config.getDescStatus() != 0 ? View.VISIBLE : View.GONE);
    }

}
