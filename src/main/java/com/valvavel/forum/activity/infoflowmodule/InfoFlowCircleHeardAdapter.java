/*
 * Builds the single header row of a circle page. p fills the row made by onCreateViewHolder with
 * the circle's title, cover and background images, introduction text and member grid. It shows a
 * back button only when the top activity's simple name is "DangZhiBuActivity", and shows the
 * manage entry only for admins. When the expandable introduction changes state, its listener
 * stores expanded, swaps the arrow icon and refreshes the adapter. A one-shot layout listener,
 * registered on each p call, measures the text in the current state and, once both states have
 * been measured, resizes the rl_bg background.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.valvavel.forum.fragment.circle.OtherZhibuActivity;
import com.valvavel.forum.wedgit.GuideView;
import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowCircleEntity;
import com.cyrofen.base.module.base.QfModuleAdapter;
import com.cyrofen.qfui.recycleview.adapter.BaseQuickAdapter;
import com.wangjing.expandablelayout.ExpandableTextview;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import g.core.image.DisplayOptions;
import app.image.loader.ImageLoader;
import lib.base.core.router.ActivityRouter;
import app.common.util.ActivityStack;
import lib.toolkit.util.DpUtil;
import lib.utils.Logger;

public class InfoFlowCircleHeardAdapter extends QfModuleAdapter<InfoFlowCircleEntity, BaseView> {
    private InfoFlowCircleEntity entity;
    private boolean expandPending;
    /**
     * A value of -1 means that state has not been measured yet. Both heights must be measured, one
     * in each expand state, before the background is resized. The values outlive a single bind, so
     * each one keeps the last height measured in its state.
     */
    public int collapsedHeight = -1;
    public int expandedHeight = -1;
    /**
     * Assigned on every call to p and read by getManageView, so getManageView needs at least one
     * bind first; before that this field is null.
     */
    public BaseView holder;
    /**
     * Written by the expand-state listener and read by the layout listener, which uses it to
     * choose which height to record and how tall to make the background.
     */
    public boolean expanded = false;
    private GuideView guideView;
    private Context context;

    public InfoFlowCircleHeardAdapter(Context context, InfoFlowCircleEntity infoFlowCircleEntity) {
        this.context = context;
        this.entity = infoFlowCircleEntity;
    }


    private void showGuide(Context context, View view) {
        View guideContent = LayoutInflater.from(context).inflate(R.layout.full_guide_layout, null);
        // The guide is built only on the first call and reused afterwards, so the view and context
        // of later calls do not change its target or content.
        if (this.guideView == null) {
            this.guideView = GuideView.Builder.newInstance(context)
                    .target(view)
                    .customView(guideContent)
                    .clickThrough()
                    .shape(GuideView.MyShape.ELLIPSE)
                    .direction(GuideView.Direction.LEFT_BOTTOM)
                    .offset(DpUtil.dpToPx(context, 30), DpUtil.dpToPx(context, 8))
                    .onDismiss(new GuideView.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            InfoFlowCircleHeardAdapter.this.guideView.dismiss();
                        }
                    })
                    .build();
        }
        this.guideView.show();

    }

    @Override
    public LayoutHelper i() {
        return new LinearLayoutHelper();
    }

    @Override
    public InfoFlowCircleEntity getItemData() {
        return entity;
    }


    public View getManageView() {
        return holder.getView(R.id.tv_guanli);
    }

    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle_info, parent, false);
        return new BaseView(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter shows exactly one row, so one fixed view type covers every position.
        return 607;
    }

    @Override
    public void p(@NonNull BaseView holder, int section, int position) {
        this.holder = holder;
        // Compares only the simple class name of whatever activity is on top of the stack at bind
        // time, not the activity that owns this adapter.
        final String topActivityName = ActivityStack.getTopActivity().getClass().getSimpleName();

        if ("DangZhiBuActivity".equals(topActivityName)) {
            holder.setVisible(R.id.rl_back, true);
            holder.getView(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes whichever activity is on top when the click happens, not the one
                    // captured at bind time.
                    ActivityStack.getTopActivity().finish();
                }
            });
        } else {
            holder.setVisible(R.id.rl_back, false);
        }

        Logger.debug("topActivityName" + topActivityName);

        // Only 0 hides the manage entry; any other value, including negatives, shows it.
        if (entity.is_admin == 0) {
            holder.setVisible(R.id.tv_guanli, false);
        } else {
            holder.setVisible(R.id.tv_guanli, true);
        }
        // The click listener is attached even when the entry is hidden, so it takes effect as soon
        // as the entry becomes visible.
        holder.getView(R.id.tv_guanli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openUrl(context, entity.tutorial_url, false);
            }
        });

        holder.getView(R.id.other_zhibu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherZhibuActivity.navToActivity(context);
            }
        });
        holder.setText(R.id.tv_title, entity.name);


        Logger.debug("height" + holder.getView(R.id.rl_body).getLayoutParams().height);

        RelativeLayout rl_body = holder.getView(R.id.rl_body);

        // Concatenating with "" turns a null cover into the text "null" instead of a null
        // reference; the same holds for background and introduce below.
        String url = entity.cover + "";
        ImageLoader.INSTANCE.display(holder.getView(R.id.heard_icon), url, DisplayOptions.Builder.reset()
                .placeholder(R.color.color_c3c3c3).error(R.color.color_c3c3c3).circleCrop(true).build());

        String bgUrl = entity.background + "";
        ImageLoader.INSTANCE.display(holder.getView(R.id.bg_icon), bgUrl, DisplayOptions.Builder.reset()
                .placeholder(R.color.color_c3c3c3).error(R.color.color_c3c3c3).build());
        final ExpandableTextview expandableTextView = holder.getView(R.id.expandtextview);
        expandableTextView.setOnExpandStateChangeListener(new ExpandableTextview.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                expanded = isExpanded;
                TextView expand_collapse = holder.getView(R.id.expand_collapse);
                if (expanded) {
                    expand_collapse.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.arrow_up), null);
                    expand_collapse.setCompoundDrawablePadding(4);
                } else {
                    expand_collapse.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.arrow_down), null);
                    expand_collapse.setCompoundDrawablePadding(4);
                }
                // Refreshes the adapter so that, when p runs again, a new layout listener measures
                // the text in the state that was just chosen.
                notifyDataSetChanged();
            }
        });


        RelativeLayout relativeLayout = holder.getView(R.id.rl_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();


        // The listener is on rl_body, but it reads the height of the expandable text and resizes
        // the separate rl_bg layout.
        rl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the measurement happen once per bind; otherwise
                // every later layout pass would re-record a height and reset the layout params.
                rl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Logger.debug(" expandableTextView.getHeight()" + expandableTextView.getHeight());
                // Record end height and start height
                if (expanded) {
                    expandedHeight = expandableTextView.getHeight();
                } else {
                    collapsedHeight = expandableTextView.getHeight();
                }


                // Until both states have been seen the background keeps its current height, so the
                // first expand after a fresh bind may not resize it yet.
                if (expandedHeight != -1 && collapsedHeight != -1) {
                    if (expanded) {
                        // Adds the text's growth to a 235dp base. For example, with a collapsed
                        // height of 120px, an expanded height of 300px and 3 pixels per dp, the
                        // height is 705 + 180 = 885px.
                        layoutParams.height = DpUtil.dpToPx(context, 235.0F) + (expandedHeight - collapsedHeight);
                    } else {
                        layoutParams.height = DpUtil.dpToPx(context, 235.0F);
                    }
                    relativeLayout.setLayoutParams(layoutParams);

                }
            }
        });

        expandableTextView.setText(entity.introduce + "");

        //设置成员列表
        RecyclerView recyclerView = holder.getView(R.id.rv_member);
        // GridLayoutManager rejects a span count below 1, so an empty member list still gets one
        // column; otherwise all members share one row, one column each.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, entity.members.size())));
        BaseQuickAdapter quickAdapter = new BaseQuickAdapter<InfoFlowCircleEntity.MembersBean, BaseView>(R.layout.item_member, entity.members) {
            @Override
            public void convert(@NonNull BaseView holder, InfoFlowCircleEntity.MembersBean item) {
                holder.setText(R.id.tv_number, item.num);
                holder.setText(R.id.tv_name, item.name);
            }
        };
        recyclerView.setAdapter(quickAdapter);
    }


    @Override
    public int getItemCount() {
        return 1;
    }


}
