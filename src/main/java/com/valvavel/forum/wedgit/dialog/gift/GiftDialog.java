/*
 * Shows a bottom-anchored dialog with two tabs: a pager of ordinary gifts, filled by a network
 * request, and a child fragment holding the VIP gifts. showDialog stores the source entity and
 * shows the dialog under the tag "GiftDialog". initView sets the vpGift and vipContainer fields,
 * so it has to run before bindListeners and before the request's reply arrives, since both use
 * them. Switching tabs only flips visibility and the selected state of the two tab labels, so
 * neither tab's content is rebuilt.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyrofen.base.base.BaseDialogFragment;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.gift.GiftDialogApiEntity;
import com.cyrofen.base.entity.gift.GiftSourceEntity;
import com.valvavel.forum.R;

import app.base.core.callback.ApiCallback;
import app.forum.core.api.GiftApi;
import base.http.HttpClient;
import retrofit2.Call;

/**
 * The gift picker: the ordinary gifts' pager and the VIP gift tab (VipGiftDialogFragment), switched by two tabs.
 */
public class GiftDialog extends BaseDialogFragment {

    private GiftSourceEntity source;
    private ViewPager vpGift;
    private View vipContainer;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift;
    }

    public void showDialog(FragmentManager fragmentManager, GiftSourceEntity source) {
        this.source = source;
        show(fragmentManager, "GiftDialog");
    }

    @Override
    public void initView() {
        vpGift = getView().findViewById(R.id.vp_gift);
        vipContainer = getView().findViewById(R.id.fl_vip_gift);
        // The child fragment manager can already hold the VIP fragment, for example after
        // recreation, so adding only when the container is empty avoids stacking a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.fl_vip_gift) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_vip_gift, new VipGiftDialogFragment()).commit();
        }
    }

    @Override
    public void initData() {
        // Requests the gifts with argument 0. The failure and other-return callbacks do nothing,
        // so the pager simply stays without an adapter in those cases.
        HttpClient.getInstance().create(GiftApi.class).getGifts(0).enqueue(new ApiCallback<BaseEntity<GiftDialogApiEntity>>() {
            @Override
            public void onSuc(BaseEntity<GiftDialogApiEntity> model) {
                // The reply can arrive after the dialog's view is gone; this check keeps the
                // adapter from being set on a pager that is no longer shown.
                if (getView() != null) {
                    vpGift.setAdapter(new GiftViewpagerAdapter(getContext(), model.getData().getGifts()));
                }
            }

            @Override
            public void onFail(Call<BaseEntity<GiftDialogApiEntity>> call, Throwable t, int code) {
            }

            @Override
            public void onOtherRet(BaseEntity<GiftDialogApiEntity> model, int ret) {
            }

            @Override
            public void onAfter() {
            }
        });
    }

    @Override
    public void bindListeners() {
        getView().findViewById(R.id.tv_gift_tab).setOnClickListener(v -> showVipTab(false));
        getView().findViewById(R.id.tv_vip_gift_tab).setOnClickListener(v -> showVipTab(true));
        // Starts on the ordinary-gift tab each time the listeners are bound.
        showVipTab(false);
    }

    /** The hidden tab stays laid out (INVISIBLE), so the VIP tab can size its state view. */
    private void showVipTab(boolean vip) {
        vpGift.setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        vipContainer.setVisibility(vip ? View.VISIBLE : View.INVISIBLE);
        getView().findViewById(R.id.tv_gift_tab).setSelected(!vip);
        getView().findViewById(R.id.tv_vip_gift_tab).setSelected(vip);
    }

    @Override
    public void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        // Pins the window to the bottom, full width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
