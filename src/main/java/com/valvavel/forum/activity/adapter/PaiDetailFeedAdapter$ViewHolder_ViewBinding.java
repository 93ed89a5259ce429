/*
 * Wires each view field of PaiDetailFeedAdapter.ViewHolder to its view in the inflated header
 * layout, and clears those fields again. ButterKnife.bind, called from the holder's constructor,
 * builds this object with the holder and its item view. The constructor resolves every id under
 * that view, checks its type and stores it in the matching field. unbind later nulls the same
 * fields and may run only once, because the holder reference doubles as the bound flag.
 */
package com.valvavel.forum.activity.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavel.forum.R;
import com.cyrofen.base.wedgit.LayerIconsAvatar;
import com.cyrofen.base.wedgit.UserLevelLayout;
import com.cyrofen.base.wedgit.YcNineImageLayout.YcNineGridView;

public class PaiDetailFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind sets it to null, and that null is how a second unbind call
   * is detected.
   */
  private PaiDetailFeedAdapter.ViewHolder holder;

  @UiThread
  public PaiDetailFeedAdapter$ViewHolder_ViewBinding(PaiDetailFeedAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType searches source for the id and throws IllegalStateException, quoting
    // the field description, when the view is absent or is not of the requested class. A layout
    // edit that drops or retypes one of these views therefore fails here, when the holder is
    // created, rather than at first use.
    holder.customAvatar = Utils.findRequiredViewAsType(source, R.id.ca_avatar, "field 'customAvatar'", LayerIconsAvatar.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", UserLevelLayout.class);
    holder.btnFollowUser = Utils.findRequiredViewAsType(source, R.id.btn_follow_user, "field 'btnFollowUser'", Button.class);
    holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    holder.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    holder.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    holder.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    holder.ll_reward_git = Utils.findRequiredViewAsType(source, R.id.ll_reward_git, "field 'll_reward_git'", LinearLayout.class);
    holder.autosudoku_ll = Utils.findRequiredViewAsType(source, R.id.autosudoku_ll, "field 'autosudoku_ll'", YcNineGridView.class);
    holder.rlShareWechat = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat, "field 'rlShareWechat'", RelativeLayout.class);
    holder.rlShareWechatMoment = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat_moment, "field 'rlShareWechatMoment'", RelativeLayout.class);
    holder.rlSharePacket = Utils.findRequiredViewAsType(source, R.id.rl_share_packet, "field 'rlSharePacket'", RelativeLayout.class);
    holder.rlSharePacketWechat = Utils.findRequiredViewAsType(source, R.id.rl_share_packet_wechat, "field 'rlSharePacketWechat'", RelativeLayout.class);
    holder.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    holder.imvRedPacketWechat = Utils.findRequiredViewAsType(source, R.id.imv_red_packet_wechat, "field 'imvRedPacketWechat'", ImageView.class);
    holder.rlShareQQ = Utils.findRequiredViewAsType(source, R.id.rl_share_qq, "field 'rlShareQQ'", RelativeLayout.class);
    holder.rlShareWeibo = Utils.findRequiredViewAsType(source, R.id.rl_share_weibo, "field 'rlShareWeibo'", RelativeLayout.class);
    holder.tvPacketState = Utils.findRequiredViewAsType(source, R.id.tv_packet_state, "field 'tvPacketState'", TextView.class);
    holder.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    holder.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the holder is cleared, so a repeated call
    // hits the IllegalStateException instead of clearing a holder that was already released.
    PaiDetailFeedAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Releases the same fields the constructor assigned, in the same order. A field added to one
    // list has to be added to the other.
    holder.customAvatar = null;
    holder.tvName = null;
    holder.userLevel = null;
    holder.btnFollowUser = null;
    holder.tv_content = null;
    holder.tv_signature = null;
    holder.llAddress = null;
    holder.tvAddress = null;
    holder.ll_reward_git = null;
    holder.autosudoku_ll = null;
    holder.rlShareWechat = null;
    holder.rlShareWechatMoment = null;
    holder.rlSharePacket = null;
    holder.rlSharePacketWechat = null;
    holder.imvRedPacket = null;
    holder.imvRedPacketWechat = null;
    holder.rlShareQQ = null;
    holder.rlShareWeibo = null;
    holder.tvPacketState = null;
    holder.ll_like = null;
    holder.tv_like = null;
  }
}
