/*
 * Shows a paged grid of gifts inside a dialog. initViews starts the request and sizes the state
 * layout to the gift area. A result either installs a GiftViewpagerAdapter with a page indicator
 * or puts the state layout into failed or empty mode, and tapping either of those modes retries.
 * Tearing down the view releases the shared GiftSelectionManager that the item adapters register
 * with.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;
import com.valvavel.forum.base.BaseFragment;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.gift.GiftDialogApiEntity;
import com.cyrofen.base.entity.my.MakeFriendsData;
import com.cyrofen.base.wedgit.CircleIndicator;

import app.forum.core.widget.dialog.gift.GiftSelectionManager;
import app.forum.core.api.GiftApi;

import app.base.core.callback.ApiCallback;
import base.http.HttpClient;
import lib.toolkit.util.DpUtil;

import retrofit2.Call;

/**
 * Loads gifts of giftType from GiftApi and pages them with GiftViewpagerAdapter, with retry on
 * failure or an empty list.
 */
public class VipGiftDialogFragment extends BaseFragment {

    /**
     * Sent to GiftApi.getGifts on every load, including retries.
     */
    private int giftType = 1;

    /**
     * Captured in initViews before the request so the success callback can build adapters with it.
     */
    private Context context;
    @BindView(R.id.ll_vip_gift)
    public LinearLayout llVipGift;
    @BindView(R.id.vp_vip_gift)
    public ViewPager vp_vip;
    @BindView(R.id.circleIndicator_vip)
    public CircleIndicator circleIndicator;
    private boolean loaded = false;
    private String sourceName;
    private String sourceText;

    private MakeFriendsData makeFriendsData;

    @Override
    public int getLayoutId() {
        return R.layout.layout_vip_gift_dialog;
    }

    private void loadGifts() {
        stateLayout.showLoading(false);
        HttpClient.getInstance().create(GiftApi.class).getGifts(giftType).enqueue(new ApiCallback<BaseEntity<GiftDialogApiEntity>>() {
            @Override
            public void onFail(Call<BaseEntity<GiftDialogApiEntity>> call, Throwable t, int code) {
                stateLayout.showFailed(false, code);
            }

            @Override
            public void onOtherRet(BaseEntity<GiftDialogApiEntity> model, int code) {
                stateLayout.showFailed(false, code);
            }

            @Override
            public void onSuc(BaseEntity<GiftDialogApiEntity> model) {
                // The response can arrive after the view is gone, when the bound views must not be
                // touched.
                if (getView() == null) return;
                if (model.getData().getGifts().size() > 0) {
                    GiftViewpagerAdapter adapter = new GiftViewpagerAdapter(context, model.getData().getGifts());
                    vp_vip.setAdapter(adapter);
                    circleIndicator.setViewPager(vp_vip);
                    // With a single page the indicator is hidden; INVISIBLE keeps its space in the
                    // layout.
                    if (adapter.getCount() <= 1) {
                        circleIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        circleIndicator.setVisibility(View.VISIBLE);
                    }
                    stateLayout.dismissLoadingView();

                } else {
                    stateLayout.showEmpty("没有可选择的礼物哦", false);
                }

            }

            @Override
            public void onAfter() {

            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The selection listeners were registered by this view's item adapters, so the manager is
        // released together with the view.
        GiftSelectionManager.getInstance().release();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void initViews() {
        context = getContext();
        loadGifts();
        // Posting defers the work until after layout so llVipGift has a real height; the state
        // layout takes that height plus a 7dp top margin, and the cast requires its layout params
        // to be FrameLayout params.
        llVipGift.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stateLayout.getLayoutParams();
                params.height = llVipGift.getHeight();
                params.topMargin = DpUtil.dpToPx(activity, 7.0F);
                stateLayout.setLayoutParams(params);
            }
        });
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGifts();
            }
        });
        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGifts();
            }
        });
    }


}
