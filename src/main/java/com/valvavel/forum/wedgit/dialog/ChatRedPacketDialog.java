/*
 * Shows one red packet in a dialog and lets a logged-in user open it by tapping a spinning gold
 * coin. A show method stores the packet and the current top activity, then adds the fragment;
 * initData maps the packet's stored status to a layout through updateViewState. A coin tap starts
 * a 3D spin and calls requestOpenPacket. Its callback stops the spin, rewrites the packet's status
 * and message, picks the result layout and plays a sound, then either posts a bus event or sends a
 * system message back into the chat. The packet must be set before the view is built, and
 * onDismiss clears it along with the animation.
 */
package com.valvavel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.valvavel.forum.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.qianfan.qfim.core.ImMessageSender;
import com.cyrofen.base.base.BaseDialogFragment;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.chat.ChatRedPacketEntity;
import com.cyrofen.base.entity.event.chat.RefreshChatEvent;
import com.cyrofen.base.entity.event.pai.RedPacketReceiveEvent;
import com.cyrofen.base.entity.packet.ReceiveRedPacketEntity;
import com.cyrofen.base.entity.packet.SendPacketEntity;
import com.cyrofen.base.router.QfRouterClass;
import com.wangjing.dbhelper.model.im.QfMessage;
import com.wangjing.utilslibrary.SpanUtils;

import lib.messaging.app.easemob.sender.ChatSender;
import app.chat.core.packet.RedPacketReceiveNotifier;
import app.common.core.api.RedPacketService;
import app.base.core.callback.ApiCallback;
import lib.base.common.config.AppSettings;
import lib.base.core.router.ActivityRouter;
import shared.base.app.router.LoginRouter;
import com.valvavel.forum.MyApplication;
import app.common.core.util.FeatureGate;
import app.image.loader.ImageLoader;
import app.common.core.widget.Rotate3dAnimation;
import shared.base.app.widget.dialog.ConfirmDialog;
import base.http.HttpClient;
import base.user.UserSession;
import app.common.util.ActivityStack;
import app.foundation.util.ClickUtil;
import lib.toolkit.util.DpUtil;
import im.chat.MessageFactory;
import app.im.cache.MessageCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 聊天红包领取弹框
 */
public class ChatRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * ButterKnife fills these from the layout named by getLayoutId; initData, bindListeners and
     * updateViewState use them with no null checks.
     */
    @BindView(R.id.smv_avatar)
    public ImageView smvAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_wishes_big)
    public TextView tvWishesBig;
    @BindView(R.id.tv_wishes)
    public TextView tvWishes;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    /**
     * Text comes from the packet's failure message, set in initData, in onSuc and again inside
     * updateViewState for the failure layouts.
     */
    @BindView(R.id.tv_failure_reason)
    public TextView tvFailureReason;
    @BindView(R.id.rl_root)
    public FrameLayout rlRoot;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    /**
     * Its visibility follows only isNeedRead, and is set at the end of updateViewState whatever
     * the state.
     */
    @BindView(R.id.tv_need_read_share_tip)
    public TextView tv_need_read_share_tip;
    @BindView(R.id.tv_into_wallet)
    public TextView tv_into_wallet;
    /**
     * Holds the "最多可领 X 元" cap, and is visible only in the read-progress layout and the matching
     * branch of the expired layout.
     */
    @BindView(R.id.tv_get_most_money)
    public TextView tv_get_most_money;
    /**
     * onClick has no case for this id, so a tap on it does nothing.
     */
    @BindView(R.id.rl_open_red_packet)
    public ConstraintLayout rlOpenRedPacket;
    @BindView(R.id.ll_get_money)
    public ConstraintLayout llGetMoney;

    /**
     * The top activity at show time, not the fragment's own context; intents, toasts, the login
     * prompt and the window size all use it.
     */
    private Context context;
    /**
     * Stored status codes as read by initData: 0 or 1 unopened, 2 already settled, 3 and 4 failure
     * layouts. The show methods set it and onDismiss nulls it.
     */
    private ChatRedPacketEntity redPacket;
    /**
     * Created on the first successful open, reused for later ones, and released and nulled in
     * onDestroyView.
     */
    private MediaPlayer goldPlayer;

    /**
     * Callbacks to the host. openResult(true) comes both after a response to the open request and
     * from initData when the packet is already settled.
     */
    public interface RedPacketDialogListener {
        //取消
        void dialogCancel();

        //领取结果
        void openResult(boolean state);
    }

    /**
     * Optional; only showWithListener assigns it, so callers of the other show methods get no
     * callbacks.
     */
    public RedPacketDialogListener listener;

    @BindView(R.id.goldRotationView)
    public ImageView goldRotationView;

    /**
     * Built on the first coin tap from the coin's measured size and dropped in onDismiss, so the
     * next show measures again.
     */
    private Rotate3dAnimation rotateAnimation;

    /**
     * Set by showAutoOpen and consumed once in onFirstShow.
     */
    private boolean openOnShow = false;

    /**
     * States are layout choices passed to updateViewState, not the server status codes, which use
     * the same small numbers for different meanings.
     */
    private static final int STATE_UNOPENED = 0;//未打开
    private static final int STATE_OPENED = 1; //已领取
    private static final int STATE_FAILED = 2; //失败
    /**
     * Shows the pending amount but, unlike STATE_OPENED, hides the into-wallet link.
     */
    private static final int STATE_PENDING = 3; //待入账

    /**
     * Shows the amount earned so far from views, plus the cap line.
     */
    private static final int STATE_READ_PROGRESS = 4; //分享未读完

    /**
     * initData chooses it for stored status 2; its layout then depends on isNeedRead and
     * isReadAmtEmpty.
     */
    private static final int STATE_EXPIRED = 5;

    /**
     * Equal to STATE_UNOPENED, so the reset in onDismiss runs the unopened branch.
     */
    private static final int STATE_IDLE = 0; //初始状态

    /**
     * Needs redPacket to be non-null when called, because the request reads its pid before any
     * check.
     */
    private void requestOpenPacket() {
        // Kept for the answer: a dismiss while the request runs clears redPacket, but the packet was still taken.
        final ChatRedPacketEntity packet = redPacket;
        // The response arrives asynchronously, possibly after the dialog was dismissed, so every
        // callback below guards against a closed dialog or a cleared packet.
        HttpClient.getInstance().create(RedPacketService.class).openRedPacket(redPacket.getPid()).enqueue(new ApiCallback<BaseEntity<ReceiveRedPacketEntity.DataBean>>() {
            @Override
            public void onAfter() {

            }

            @Override
            public void onFail(Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> call, Throwable e, int id) {
                // Reports false and stops the spin only while the dialog is still showing; after a
                // dismiss a failure is ignored.
                try {
                    if (getDialog() != null && getDialog().isShowing()) {
                        goldRotationView.clearAnimation();
                        if (listener != null) {
                            listener.openResult(false);
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // A response with a non-success return code is handled exactly like a network failure.
            @Override
            public void onOtherRet(BaseEntity<ReceiveRedPacketEntity.DataBean> data, int id) {
                try {
                    if (getDialog() != null && getDialog().isShowing()) {
                        goldRotationView.clearAnimation();
                        if (listener != null) {
                            listener.openResult(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuc(BaseEntity<ReceiveRedPacketEntity.DataBean> result) {
                try {
                    // Restores the captured packet so the status update and the notifications
                    // below still run after a dismiss cleared the field.
                    if (redPacket == null) redPacket = packet;
                    //领取结果通知出去
                    if (listener != null) {
                        // Reported for every successful response, whatever server status it
                        // carries, and before the layout changes.
                        listener.openResult(true);
                    }
                    goldRotationView.clearAnimation();
                    // A server status of 1 means this open succeeded. It is stored on the entity
                    // as 2 so that initData, if the same packet is shown again, treats it as
                    // already received rather than unopened. Any other status is stored unchanged.
                    if (result.getData().getStatus() == 1) {
                        redPacket.setStatus(2);
                    } else {
                        redPacket.setStatus(result.getData().getStatus());
                    }
                    // Message and failure message both get the server text, so the failure layout,
                    // which rereads getFailureMsg, shows the same text set in cases 3 and 4.
                    redPacket.setMsg(result.getData().getMsg());
                    redPacket.setFailureMsg(result.getData().getMsg());
                    // Switches on the server status, not on the rewritten stored status; a status
                    // outside 1 to 4 leaves the layout untouched apart from the stopped spin.
                    switch (result.getData().getStatus()) {
                        case 1:
                            playGoldSound();

                            // For need-read packets, a missing read amount means the whole sum is
                            // pending; otherwise the read amount is shown with the cap, e.g. amt
                            // 5.00 and read_amt 1.20 give "1.20元" and "最多可领5.00元".
                            if (redPacket.isNeedRead()) {
                                //开启领取进度模式
                                if (result.getData().isReadAmtEmpty() || result.getData().getRead_amt() == null) {
                                    tvMoney.setText(new SpanUtils()
                                            .append("您有")
                                            .append(result.getData().getAmt())
                                            .setFontSize(50, true)
                                            .append("元待入账")
                                            .create());
                                    updateViewState(STATE_PENDING);
                                } else {
                                    tvMoney.setText(new SpanUtils()
                                            .append(result.getData().getRead_amt())
                                            .setFontSize(50, true)
                                            .append("元")
                                            .create());
                                    tv_get_most_money.setText("最多可领" + result.getData().getAmt() + "元");
                                    updateViewState(STATE_READ_PROGRESS);
                                }
                            } else {
                                // Plain packets show the server message itself in the money view
                                // instead of a formatted amount.
                                tvMoney.setText(result.getData().getMsg());
                                updateViewState(STATE_OPENED);
                            }
                            // Post and pai packets announce the receipt on the bus; every other
                            // target type sends a system message into the conversation instead.
                            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                    || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                //动态或派的红包发出领取通知
                                MyApplication.getBus().post(new RedPacketReceiveEvent(redPacket.getTargetType(), redPacket.getTargetId()));
                            } else {
                                sendReceiveMessage();
                            }
                            break;
                        case 2: {
                            // Status 2 means the packet was already received, so the dialog jumps
                            // straight to its details page and closes.
                            Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.RedPacketDetailsActivity));
                            intent.putExtra("pid", redPacket.getPid());
                            context.startActivity(intent);
                            // dismiss runs onDismiss, which nulls redPacket; the null check below
                            // exists for this path.
                            dismiss();
                            break;
                        }
                        case 3: {
                            tvFailureReason.setText(result.getData().getMsg());
                            updateViewState(STATE_FAILED);
                            break;
                        }
                        case 4: {
                            tvFailureReason.setText(result.getData().getMsg());
                            updateViewState(STATE_FAILED);
                            break;
                        }
                    }
                    //通知领取
                    if (redPacket != null) {
                        if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                            RedPacketReceiveNotifier.notifyReceived(redPacket);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips playback once the fragment is detached; MediaPlayer.create returns null when it cannot
     * prepare the sound, hence the second check.
     */
    private void playGoldSound() {
        if(getContext() == null){
            return;
        }
        if (goldPlayer == null) {
            goldPlayer = MediaPlayer.create(getContext(), R.raw.gold);
        }
        if (goldPlayer != null) goldPlayer.start();
    }

    /**
     * Sends "你领取了X的红包" as a system message with a details link into the conversation that holds
     * the original packet message, then posts a RefreshChatEvent. Each early return below also
     * skips that refresh event.
     */
    private void sendReceiveMessage() {
        if (redPacket == null) {
            return;
        }

        if (TextUtils.isEmpty(redPacket.getEmMessageId())) {
            return;
        }

        // A user opening their own packet gets no receipt message.
        if (redPacket.getUid() == UserSession.getInstance().getUid()) {
            return ;
        }

        // Builds a one-entry redirect to the packetdetail deep link under the app's pinyin scheme,
        // e.g. pid 42 gives "<scheme>://packetdetail/?pid=42". If parsing fails, redirectArray
        // stays null.
        String redirectJson = "[{redirect_name:'红包',redirct_url:'" + context.getResources().getString(R.string.app_name_pinyin) + "://packetdetail/?pid=" + redPacket.getPid() + "'}]";

        JSONArray redirectArray = null;
        try {
            redirectArray = new JSONArray(redirectJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String messageText = "你领取了" + redPacket.getUserName() + "的红包";
        // Payload stored as sys_msg on the outgoing message; a put failure leaves the object
        // missing that key but still sends.
        JSONObject msgObject = new JSONObject();
        try {
            msgObject.put("type", 1);
            msgObject.put("text", messageText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // chatMode 1 sends through the Easemob SDK. Any other value goes through QfMessage and
        // ImMessageSender.
        if (AppSettings.chatMode == 1) {
            // Looks up the original packet message locally by id; if it is not found, nothing is
            // sent and no refresh is posted.
            EMMessage message = EMClient.getInstance().chatManager().getMessage(redPacket.getEmMessageId());
            if (message == null) {
                return;
            }
            String toId;
            String toName;
            String toAvatar;
            // In a one-to-one chat the reply goes to the packet's sender with the sender's name
            // and avatar; in a group it goes to the group id with the group's name and image
            // attributes.
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                toId = message.getFrom();
                toName = redPacket.getUserName();
                toAvatar = redPacket.getUserAvatar();
            } else {
                //群的时候显示群信息
                toId = message.getTo();
                toName = message.getStringAttribute("groupname", "");
                toAvatar = message.getStringAttribute("groupimage", "");
            }
            ChatSender.sendSystemMessage(messageText, message.getChatType(), toId, toName, toAvatar, 0, 0, false, msgObject, redirectArray);
        } else {
            // Same lookup for the other chat mode: no cached message means no receipt is sent.
            if (!MessageCache.INSTANCE.hasMessage(redPacket.getEmMessageId())) return;
            QfMessage message = MessageCache.INSTANCE.getMessageById(redPacket.getEmMessageId());

            String toId;
            String toName;
            String toAvatar;
            String toUid;
            // chat_type 1 takes the same branch as the single-chat case above; otherwise the group
            // id fills both toId and toUid.
            if (message.getChat_type() == 1) {
                toId = message.getFrom();
                toName = redPacket.getUserName();
                toAvatar = redPacket.getUserAvatar();
                toUid = message.getStringExt("from_uid");
            } else {
                //群的时候显示群信息
                toId = message.getTo();
                toUid = message.getTo();
                toName = message.getStringExt("group_name");
                toAvatar = message.getStringExt("group_avatar");
            }

            QfMessage msg = MessageFactory.INSTANCE.createMessage(message.getChat_type(), 1, messageText, toId, toUid, toName, toAvatar);
            msg.putExt("sys_msg", msgObject);
            // The redirect is attached only when its JSON parsed, so a parse failure sends the
            // text without a link.
            if (redirectArray != null) {
                msg.putExt("redirct", redirectArray);
            }
            ImMessageSender.INSTANCE.sendMessage(msg.getChat_type(), msg, null);
        }

        //通过通知刷新会话页面
        MyApplication.getBus().post(new RefreshChatEvent(redPacket.getEid(), true));

    }

    /**
     * The one place that sets visibilities; each branch sets the same group of views, so states
     * can follow one another in any order. Any exception is caught, and with redPacket null, as
     * after onDismiss, the method ends in the catch before the need-read tip is updated.
     */
    private void updateViewState(int state) {
        try {
            switch (state) {
                case STATE_UNOPENED:
                    tvWishesBig.setVisibility(View.VISIBLE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.VISIBLE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.GONE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    // In the unopened layout, only the packet's own sender sees the details link,
                    // and only for a packet that needs no reads.
                    if (redPacket != null) {
                        if (redPacket.getUid() == UserSession.getInstance().getUid()) {
                            if (redPacket.isNeedRead()) {
                                tvDetail.setVisibility(View.GONE);
                            } else {
                                tvDetail.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvDetail.setVisibility(View.GONE);
                        }
                    }
                    break;
                case STATE_OPENED:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_into_wallet.setVisibility(View.VISIBLE);
                    tv_get_most_money.setVisibility(View.GONE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                // The failure text is reread from the packet, so the caller's earlier setText is
                // overwritten by failureMsg.
                case STATE_FAILED:
                    if (redPacket != null) {
                        tvFailureReason.setText(redPacket.getFailureMsg());
                    }
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.VISIBLE);
                    llGetMoney.setVisibility(View.GONE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    if (redPacket != null) {
                        // Details link by target type: always for pai and post, never for chat,
                        // and for other types only when the stored status is 3. In onSuc the
                        // status is stored before this runs, so server status 3 shows the link and
                        // 4 hides it.
                        if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                            tvDetail.setVisibility(View.VISIBLE);
                        } else if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                            tvDetail.setVisibility(View.GONE);
                        } else {
                            if (redPacket.getStatus() == 3) {
                                tvDetail.setVisibility(View.VISIBLE);
                            } else {
                                tvDetail.setVisibility(View.GONE);
                            }

                        }
                    }
                    break;
                case STATE_PENDING:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                // Dereferences redPacket before its null checks. Need-read packets with no read
                // amount and plain packets get the failure layout; need-read packets with a read
                // amount get the read-progress layout.
                case STATE_EXPIRED: {
                    if (redPacket.isNeedRead()) {
                        if (redPacket.isReadAmtEmpty()) {
                            if (redPacket != null) {
                                tvFailureReason.setText(redPacket.getFailureMsg());
                            }
                            tvWishesBig.setVisibility(View.GONE);
                            tvWishes.setVisibility(View.GONE);
                            goldRotationView.setVisibility(View.GONE);
                            tvFailureReason.setVisibility(View.VISIBLE);
                            llGetMoney.setVisibility(View.GONE);
                            tv_into_wallet.setVisibility(View.GONE);
                            tv_get_most_money.setVisibility(View.GONE);
                            if (redPacket != null) {
                                if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                        || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                    tvDetail.setVisibility(View.VISIBLE);
                                } else if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                                    tvDetail.setVisibility(View.GONE);
                                } else {
                                    if (redPacket.getStatus() == 3) {
                                        tvDetail.setVisibility(View.VISIBLE);
                                    } else {
                                        tvDetail.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            tvWishesBig.setVisibility(View.GONE);
                            tvWishes.setVisibility(View.VISIBLE);
                            goldRotationView.setVisibility(View.GONE);
                            tvFailureReason.setVisibility(View.GONE);
                            llGetMoney.setVisibility(View.VISIBLE);
                            tv_into_wallet.setVisibility(View.VISIBLE);
                            tv_get_most_money.setVisibility(View.VISIBLE);
                            tvDetail.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (redPacket != null) {
                            tvFailureReason.setText(redPacket.getFailureMsg());
                        }
                        tvWishesBig.setVisibility(View.GONE);
                        tvWishes.setVisibility(View.GONE);
                        goldRotationView.setVisibility(View.GONE);
                        tvFailureReason.setVisibility(View.VISIBLE);
                        llGetMoney.setVisibility(View.GONE);
                        tv_into_wallet.setVisibility(View.GONE);
                        tv_get_most_money.setVisibility(View.GONE);
                        if (redPacket != null) {
                            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                    || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                tvDetail.setVisibility(View.VISIBLE);
                            } else if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                                tvDetail.setVisibility(View.GONE);
                            } else {
                                if (redPacket.getStatus() == 3) {
                                    tvDetail.setVisibility(View.VISIBLE);
                                } else {
                                    tvDetail.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                }
                case STATE_READ_PROGRESS: {
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_into_wallet.setVisibility(View.VISIBLE);
                    tv_get_most_money.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // The share tip is applied after whichever state branch ran, so it overrides no state
            // but is never hidden by one.
            if (redPacket.isNeedRead()) {
                tv_need_read_share_tip.setVisibility(View.VISIBLE);
            } else {
                tv_need_read_share_tip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the packet and the top activity before committing, since the views and the window
     * size read them. The fragment is added under its simple class name only when not yet added.
     * commitAllowingStateLoss permits a commit after the host saved its state, at the cost of
     * losing it on restore.
     */
    public void showPacket(FragmentManager fragmentManager, ChatRedPacketEntity packetData) {
        redPacket = packetData;

        context = ActivityStack.getTopActivity();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!isAdded()) {
            ft.add(this, getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as showPacket, and also sets the listener that receives open results and cancels.
     */
    public void showWithListener(FragmentManager fragmentManager, ChatRedPacketEntity packetData, RedPacketDialogListener listener) {
        redPacket = packetData;
        this.listener = listener;

        context = ActivityStack.getTopActivity();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!isAdded()) {
            ft.add(this, getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as showPacket, and also sets openOnShow.
     */
    public void showAutoOpen(FragmentManager fragmentManager, ChatRedPacketEntity packetEntity) {
        redPacket = packetEntity;
        // The flag makes onFirstShow fire one coin tap, which turns the dialog into an immediate
        // open request.
        openOnShow = true;

        context = ActivityStack.getTopActivity();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!isAdded()) {
            ft.add(this, getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Relies on context, so a show method must have run first. Confirm routes to login and closes
     * the prompt; cancel only closes it.
     */
    public void showLoginPrompt() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showDialog("请先登录", "登录后，才能拿到分享红包的奖励哦！", "我不要", "去登录");
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRouter.toLogin(context);
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_red_packet;
    }

    @Override
    public void onFirstShow() {
        // Cleared before use so the auto-open fires only once. The posted click waits until the
        // coin is laid out, so initRotateAnimation reads a real size, and it passes through every
        // gate in onClick.
        if (openOnShow) {
            openOnShow = false;
            goldRotationView.post(() -> goldRotationView.performClick());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goldRotationView:
                // Gates run in order: login, feature gate, then the fast-click debounce. A failing
                // gate returns before any spin or request starts.
                if (!UserSession.getInstance().isLogin()) {
                    Toast.makeText(context, "登录后领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!FeatureGate.check(getContext(), FeatureGate.RED_PACKET)) {
                    return;
                }
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The same animation object is reused across taps. Its infinite spin runs until a
                // callback or onDismiss clears it.
                if (rotateAnimation == null) {
                    initRotateAnimation(v);
                }
                v.startAnimation(rotateAnimation);
                requestOpenPacket();
                break;
            // dismiss() does not trigger onCancel, so the cancel callback is sent here explicitly.
            // Back presses and outside touches arrive through onCancel instead.
            case R.id.iv_close:
            case R.id.rl_root:
                dismiss();
                if (listener != null) {
                    listener.dialogCancel();
                }
                break;
            // Opens the packet's details page through the fragment, using the same pid extra as
            // the status-2 path in onSuc.
            case R.id.tv_detail:
                if (!UserSession.getInstance().isLogin()) {
                    Toast.makeText(context, "登录后领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (redPacket != null) {
                    Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.RedPacketDetailsActivity));
                    intent.putExtra("pid", redPacket.getPid());
                    startActivity(intent);
                }
                break;
            // Routes to login when logged out and to the wallet otherwise, using the activity on
            // top at tap time.
            case R.id.tv_into_wallet:
                Intent intent;
                if (!UserSession.getInstance().isLogin()) {

                    intent = new Intent(ActivityStack.getTopActivity(), ActivityRouter.getActivityClass(QfRouterClass.Login));
                } else {
                    intent = new Intent(ActivityStack.getTopActivity(), ActivityRouter.getActivityClass(QfRouterClass.MyWalletDetailActivity));

                }

                ActivityStack.getTopActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        try {
            if (redPacket != null) {

                // Stored status 1 and unknown values give the unopened layout, 2 the expired
                // layout, and 3 and 4 the failure layout.
                switch (redPacket.getStatus()) {
                    case 1:
                        updateViewState(STATE_UNOPENED);
                        break;
                    case 2:
                        updateViewState(STATE_EXPIRED);
                        break;
                    case 3:
                        updateViewState(STATE_FAILED);
                        break;
                    case 4:
                        updateViewState(STATE_FAILED);
                        break;
                    default:
                        updateViewState(STATE_UNOPENED);
                        break;
                }


                // Texts are filled after the layout is chosen. Wishes appear in both the big and
                // small views, and the state decides which one is visible.
                tvName.setText(redPacket.getUserName());
                tvWishes.setText(redPacket.getMsg());
                tvWishesBig.setText(redPacket.getMsg());
                tvFailureReason.setText(redPacket.getFailureMsg());
                // A need-read packet with stored status 2 and a read amount is redrawn as read
                // progress, overriding the expired layout chosen above.
                if (redPacket.isNeedRead()) {
                    //分享红包读取状态
                    tv_need_read_share_tip.setText("分享后" + redPacket.getRead_time_max() + "小时内" + redPacket.getNeedRead() + "人浏览即可领取全部红包");
                    //看看是否领取过 领取过显示具体数额
                    if (redPacket.getStatus() == 2 && !redPacket.isReadAmtEmpty()) {
                        //已领取处理
                        tvMoney.setText(new SpanUtils()
                                .append(redPacket.getRead_amt())
                                .setFontSize(50, true)
                                .append("元")
                                .create());
                        tv_get_most_money.setText("最多可领" + redPacket.getAmt() + "元");
                        updateViewState(STATE_READ_PROGRESS);
                    }
                }

                // An exception here, or anywhere in this try block, is printed and leaves the
                // remaining steps undone.
                ImageLoader.INSTANCE.loadImage(smvAvatar, Uri.parse(redPacket.getUserAvatar()));

                // Runs on every initData, so reopening a settled packet, for example one with
                // stored status 4, reports openResult(true) again without any request.
                if (redPacket.getStatus() != 1 && redPacket.getStatus() != 0) {
                    if (listener != null) {
                        listener.openResult(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * rlRoot and ivClose both lead to dismiss in onClick, so tapping the backdrop closes the
     * dialog.
     */
    @Override
    public void bindListeners() {
        goldRotationView.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlOpenRedPacket.setOnClickListener(this);
        tv_into_wallet.setOnClickListener(this);
    }

    /**
     * Fills the screen width and the screen height plus 200, both passed to setLayout, which takes
     * pixels. Dim and blur are cleared, so the layout draws its own backdrop, and an outside touch
     * cancels through onCancel.
     */
    @Override
    public void setDialogWindow(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(DpUtil.getScreenWidth(context), DpUtil.getScreenHeight(context) + 200);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);//去除window的背景模糊效果
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);//设置窗口的进出场动画的style
                dialog.setCanceledOnTouchOutside(true); //点击外部可销毁
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player with the view so it holds no native resources. Nulling it makes
     * playGoldSound create a fresh one next time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (goldPlayer != null) {
            if (goldPlayer.isPlaying()) goldPlayer.stop();
            goldPlayer.release();
            goldPlayer = null;
        }
    }

    /**
     * Covers system cancels such as back or an outside touch; a dismiss from onClick reports its
     * cancel itself.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.dialogCancel();
    }

    /**
     * Runs before super, and after it any late response sees a null redPacket, which onSuc
     * restores from its captured copy. The spin is cleared only if it had started, and the views
     * are reset to the unopened layout.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (rotateAnimation != null) {
                if (rotateAnimation.hasStarted()) {
                    goldRotationView.clearAnimation();
                }
            }
            rotateAnimation = null;
            redPacket = null;
            updateViewState(STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    /**
     * The pivot is the coin's centre, e.g. a 120 by 120 view turns about (60, 60). One linear turn
     * from 0 to 359 degrees takes 1000 ms and repeats until cleared.
     */
    private void initRotateAnimation(View view) {
        float pivotX = view.getWidth() / 2f;
        float pivotY = view.getHeight() / 2f;
        rotateAnimation = new Rotate3dAnimation(context, 0, 359, pivotX, pivotY, 0, true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }
}
