/*
 * Renders the single header row of a post detail page: the author block with a follow or chat
 * button, the formatted content, an image grid, the address, a reward or gift panel, the liked
 * users and the share buttons with their red packet state. Binding goes through p, which calls the
 * bind helpers in a fixed order, each reading the one detailEntity and setting views and click
 * listeners on the holder. Fields carry state across binds: contentText and share feed the
 * ShareClickListener objects built in bindShares, share clicks read redPackage, and rollViews and
 * giftSent outlive a single bind. Clicks mostly open routed activities, while following calls the
 * follow API and rebinds on success.
 */
package com.valvavel.forum.activity.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavel.forum.R;
import com.valvavel.forum.wedgit.dialog.gift.GiftDialog;
import com.cyrofen.base.entity.AttachesEntity;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.common.CommonAttachEntity;
import com.cyrofen.base.entity.common.CommonUserEntity;
import com.cyrofen.base.entity.gift.GiftSourceEntity;
import com.cyrofen.base.entity.pai.PaiShareEntity;
import com.cyrofen.base.entity.pai.TopicEntity;
import com.cyrofen.base.entity.pai.newpai.PaiGiftEntity;
import com.cyrofen.base.entity.pai.newpai.PaiNewDetailEntity;
import com.cyrofen.base.entity.pai.newpai.PaiRedPackageEntity;
import com.cyrofen.base.entity.pai.newpai.PaiRewardEntity;
import com.cyrofen.base.entity.photo.PhotoPreviewEntity;
import com.cyrofen.base.entity.reward.RewardDataEntity;
import com.cyrofen.base.module.base.QfModuleAdapter;
import com.cyrofen.base.router.QfRouterClass;
import com.cyrofen.base.wedgit.AutoTextView;
import com.cyrofen.base.wedgit.LayerIconsAvatar;
import com.cyrofen.base.wedgit.StrokeAvatar;
import com.cyrofen.base.wedgit.UserLevelLayout;
import com.cyrofen.base.wedgit.YcNineImageLayout.YcImageview;
import com.cyrofen.base.wedgit.YcNineImageLayout.YcNineGridView;
import com.cyrofen.skinlibrary.helper.ConfigHelper;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import retrofit2.Call;
import shared.base.app.ShareChannels;
import shared.base.app.api.FollowService;
import app.base.core.callback.ApiCallback;
import lib.base.core.router.ActivityRouter;
import shared.base.app.router.LoginRouter;
import shared.base.app.util.ColorSpanUtil;
import shared.base.app.util.ContentFormatter;
import app.common.core.util.FeatureGate;
import shared.base.app.util.PhoneBindRouter;
import shared.base.app.util.ShareStats;
import shared.base.app.widget.dialog.ConfirmDialog;
import shared.base.app.widget.dialog.CopyTextDialog;
import shared.base.app.widget.dialog.LoadingDialogs;
import shared.forum.app.share.ShareDialog;
import app.image.loader.ImageLoader;
import base.user.UserSession;
import base.http.HttpClient;
import lib.toolkit.util.DpUtil;
import utilslib.util.StringUtils;
import shared.utils.tools.view.TintUtil;
import shared.utils.tools.view.ViewDrawableHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A one-item module adapter: getItemData hands out the current detail entity and i hands out the
 * linear layout helper made in the constructor.
 */
public class PaiDetailFeedAdapter extends QfModuleAdapter<PaiNewDetailEntity, PaiDetailFeedAdapter.ViewHolder> {
    private final Context context;
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Read afresh by every bind helper and by the click listeners at click time. setDetailEntity
     * can swap it.
     */
    private PaiNewDetailEntity detailEntity;
    private final LayoutHelper helper;
    /**
     * Built once and shared by every follow request. It is shown before the request is sent and
     * dismissed in the callbacks.
     */
    private final ProgressDialog progressDialog;
    /**
     * One inflated roll line per gift sender. It is cleared and refilled on each gift bind, and
     * the ticker's change listener looks up the shown line's index in it.
     */
    private final List<View> rollViews = new ArrayList<>();
    /**
     * Set to true the first time the gift dialog is opened and never reset, so every later bind
     * shows the static send-gift icon instead of the animated one.
     */
    private boolean giftSent = false;
    private final FragmentManager fragmentManager;
    /**
     * Starts as an empty entity, but bindShares overwrites it with the entity's value, which may
     * be null. The packet-state link and the share clicks read it when clicked, so they see the
     * most recent bind's value.
     */
    private PaiRedPackageEntity redPackage = new PaiRedPackageEntity();
    /**
     * Read by the ShareClickListener constructor, so it has to be assigned before those listeners
     * are created in bindShares. When null, the listeners get no ShareDialog.
     */
    private PaiShareEntity share = new PaiShareEntity();
    /**
     * Text of the content view as it stood at the end of the last bindContent call, exposed
     * through getLastContent.
     */
    private String lastContent;

    public PaiDetailFeedAdapter(Context context, FragmentManager fragmentManager, PaiNewDetailEntity detailEntity) {
        this.context = context;
        this.helper = new LinearLayoutHelper();
        this.detailEntity = detailEntity;
        // The cast throws ClassCastException for a context that is not an Activity. The Activity
        // is needed because the gift list is opened with startActivityForResult.
        this.activity = (Activity) context;
        this.fragmentManager = fragmentManager;
        this.inflater = LayoutInflater.from(context);
        // The dialog's message is fixed here to the following text, since this dialog is only
        // shown by followUser.
        this.progressDialog = LoadingDialogs.create(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public PaiNewDetailEntity getItemData() {
        return detailEntity;
    }

    public String getLastContent() {
        return lastContent;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_pai_detail_head, parent, false));
    }

    /**
     * The order of the calls matters. hideFollowIfSelf must follow bindAuthor, which makes the
     * button visible. bindContent must precede bindShares, whose listeners read contentText.
     * bindGifts runs after bindRewards and clears their shared container whenever gift data
     * exists, so a gift panel replaces a reward panel. Any exception stops the remaining steps and
     * is only printed: a null author, for example, throws inside bindAuthor and leaves every
     * section unbound.
     */
    @Override
    public void p(@NonNull ViewHolder holder, int position, int viewType) {
        try {
            CommonUserEntity author = detailEntity.getAuthor();
            bindAuthor(holder, author);
            bindContent(holder, author);
            bindAttaches(holder);
            bindAddress(holder);
            hideFollowIfSelf(holder, author);
            bindRewards(holder);
            bindLikes(holder);
            bindGifts(holder);
            bindShares(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends up to 15 names after the count text. With like_num 20 and 3 users, the loop runs i
     * 0..14 but only i 0..2 have users. Index 2 is the last user, so it gets no " ·", and then
     * "等20人觉得赞" is added. With like_num 2 and 5 users, only " a ·" and " b" are appended, with no
     * suffix.
     */
    private void appendLikeUsers(TextView tv_like, int like_num, List<CommonUserEntity> users) {
        if (users != null && users.size() > 0) {
            int nums;
            if (like_num > 15) {
                nums = 15;
            } else {
                nums = like_num;
            }
            for (int i = 0; i < nums; i++) {
                if (i < users.size()) {
                    // A name gets no trailing separator when it is the last one allowed by the cap
                    // or the last one present in the list, whichever comes first.
                    if (i == nums - 1 || i == users.size() - 1) {
                        tv_like.append(" " + users.get(i).getUsername());
                    } else {
                        tv_like.append(" " + users.get(i).getUsername() + " ·");
                    }
                }
            }
            // The suffix uses the total like count, not the number of names shown, and appears
            // only above the cap.
            if (like_num > 15) {
                tv_like.append("等" + like_num + "人觉得赞");
            }
        }
    }

    /**
     * Replaces the view's whole text, so it must run before appendLikeUsers.
     */
    private void setLikeText(TextView tv_like, int like_num, boolean liked) {
        String countText = like_num + " ";
        ColorIconSpan colorIconSpan;
        // A liked post gets the pressed icon, tinted with the theme's main color in
        // ColorIconSpan.draw. Otherwise the normal icon is drawn as it is.
        if (liked) {
            colorIconSpan = new ColorIconSpan(context, R.mipmap.icon_like_small_pressed, true);
        } else {
            colorIconSpan = new ColorIconSpan(context, R.mipmap.icon_like_small_normal, false);
        }
        SpannableString spannableString = new SpannableString("icon " + countText);
        // The ImageSpan replaces the four characters "icon". The like count follows, and its
        // trailing space separates it from the names appended later.
        spannableString.setSpan(colorIconSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (liked) {
            // Example: like_num 12 gives countText "12 " and the string "icon 12 " of length 8.
            // The color span covers indices 5 to 8, which is the count plus its trailing space,
            // and the space at index 4 stays unstyled.
            spannableString.setSpan(new ForegroundColorSpan(ConfigHelper.getColorMainInt(context)), 5, 5 + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5 + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_like.setText(spannableString);
    }

    /**
     * Inflates the avatar stub and collects the eight slots sa_reward_0 to sa_reward_7, looked up
     * from the panel root v. An inflated ViewStub leaves its parent, so the getParent check keeps
     * a second call from inflating again, which would throw. The method then returns an empty
     * list, and the callers' loops do nothing. A missing stub or a stub with no layout also yields
     * an empty list.
     */
    private List<StrokeAvatar> inflateRewardAvatars(final ViewStub vs, View v) {
        List<StrokeAvatar> avatars = new ArrayList<>();
        if (vs != null && vs.getLayoutResource() != 0 && vs.getParent() != null) {
            vs.inflate();
            avatars.add(v.findViewById(R.id.sa_reward_0));
            avatars.add(v.findViewById(R.id.sa_reward_1));
            avatars.add(v.findViewById(R.id.sa_reward_2));
            avatars.add(v.findViewById(R.id.sa_reward_3));
            avatars.add(v.findViewById(R.id.sa_reward_4));
            avatars.add(v.findViewById(R.id.sa_reward_5));
            avatars.add(v.findViewById(R.id.sa_reward_6));
            avatars.add(v.findViewById(R.id.sa_reward_7));

        }
        return avatars;
    }

    /**
     * Converts the server's string steps to floats. For example, ["1", "2.5"] gives {1.0, 2.5}.
     * Each entry must parse, because Float.valueOf throws NumberFormatException otherwise. A null
     * list stays null, which matches the open flags, since those test the same lists for null.
     */
    private float[] parseFloats(List<String> arr) {
        if (arr == null) {
            return null;
        }
        float[] floats = new float[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            floats[i] = Float.valueOf(arr.get(i));
        }
        return floats;
    }

    private void bindShares(ViewHolder holder) {
        // Both fields are assigned before any ShareClickListener is built below, because their
        // constructors and click handlers read them.
        redPackage = detailEntity.getRedpackage();
        share = detailEntity.getShare();
        // 动态详情的分享

        List<String> channels = Arrays.asList(ShareChannels.getChannels(context));
        // Each channel button is shown only when the configured channel list contains that
        // channel's localized name string, so the names must match the string resources exactly.
        if (channels.contains(context.getString(R.string.share_wechat))) {
            holder.rlShareWechat.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWechat.setVisibility(View.GONE);
        }
        if (channels.contains(context.getString(R.string.share_wechat_monent))) {
            holder.rlShareWechatMoment.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWechatMoment.setVisibility(View.GONE);
        }
        if (channels.contains(context.getString(R.string.share_qq))) {
            holder.rlShareQQ.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareQQ.setVisibility(View.GONE);
        }
        if (channels.contains(context.getString(R.string.share_sina_weibo))) {
            holder.rlShareWeibo.setVisibility(View.VISIBLE);
        } else {
            holder.rlShareWeibo.setVisibility(View.GONE);
        }
        // The type codes match the switch in ShareClickListener.onClick: 2 is shareWechat, 1 is
        // shareWechatMoment, 4 is shareQQ and 3 is shareWeibo. Each bind creates new listeners,
        // and so new ShareDialogs, from the current contentText and share.
        holder.rlShareWechat.setOnClickListener(new ShareClickListener(2));
        holder.rlShareWechatMoment.setOnClickListener(new ShareClickListener(1));
        holder.rlShareQQ.setOnClickListener(new ShareClickListener(4));
        holder.rlShareWeibo.setOnClickListener(new ShareClickListener(3));
        // A null packet or status 0 hides all three packet views. Any other status shows them.
        if (redPackage != null && redPackage.getStatus() != 0) {
            holder.tvPacketState.setVisibility(View.VISIBLE);
            holder.rlSharePacket.setVisibility(View.VISIBLE);
            holder.rlSharePacketWechat.setVisibility(View.VISIBLE);
            // The first icon choice covers status 2 (empty) and status 1 (full). Any other
            // non-zero status leaves whatever image the views already had unless the state label
            // below resets it.
            if (redPackage.getStatus() == 2) {
                holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                holder.imvRedPacketWechat.setImageResource(R.mipmap.icon_pai_red_packet_empty);
            } else if (redPackage.getStatus() == 1) {
                holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                holder.imvRedPacketWechat.setImageResource(R.mipmap.icon_pai_red_packet);
            }
            if (redPackage.getState() != null) {
                if (StringUtils.isEmpty(redPackage.getState().getText())) {
                    holder.tvPacketState.setVisibility(View.GONE);
                } else {
                    holder.tvPacketState.setVisibility(View.VISIBLE);
                    // A bgcolor of 0 selects the grey background, and any other value selects the
                    // normal result background.
                    if (redPackage.getState().getBgcolor() == 0) {
                        holder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result_grey);
                    } else {
                        holder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result);
                    }
                    holder.tvPacketState.setText(redPackage.getState().getText());
                    // Without a link, the arrow is removed and the listener cleared, so a reused
                    // view cannot keep an earlier link.
                    if (!StringUtils.isEmpty(redPackage.getState().getDirect())) {
                        ViewDrawableHelper.setDrawableRight(context, holder.tvPacketState, R.mipmap.icon_pai_red_packet_arrow);
                        holder.tvPacketState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the redPackage field when clicked, not the object present
                                // at bind time.
                                ActivityRouter.openUrl(context, redPackage.getState().getDirect(), false);
                            }
                        });
                    } else {
                        ViewDrawableHelper.setDrawableRight(context, holder.tvPacketState, 0);
                        holder.tvPacketState.setOnClickListener(null);
                    }
                    // When a label is shown, the icon is chosen again: status 1 shows the full
                    // icon and every other non-zero status shows the empty one. For example,
                    // status 3 with a label shows the empty icon, while status 3 without a label
                    // keeps the previous image.
                    if (redPackage.getStatus() == 1) {
                        holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                        holder.imvRedPacketWechat.setImageResource(R.mipmap.icon_pai_red_packet);
                    } else {
                        holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                        holder.imvRedPacketWechat.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                    }
                    //设置抢红包的图标 没有抢完还是红包图标，抢完没有或者抢过的图标
                }
            } else {
                holder.tvPacketState.setVisibility(View.GONE);
            }
        } else {
            holder.rlSharePacket.setVisibility(View.GONE);
            holder.rlSharePacketWechat.setVisibility(View.GONE);
            holder.tvPacketState.setVisibility(View.GONE);
        }
    }
    /**
     * The formatted display text of the content. It is updated only when the content is non-empty,
     * so it keeps the previous value otherwise. ShareClickListener uses it as the share subtitle.
     */
    private String contentText = "";
    private void bindContent(ViewHolder holder, CommonUserEntity author) {
        // When the content is empty the view is hidden but keeps any text it already had, and the
        // long-press copy and lastContent below read that text.
        if (StringUtils.isEmpty(detailEntity.getContent())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            if (detailEntity.getTopics() != null && detailEntity.getTopics().size() > 0) {
                for (int i = 0; i < detailEntity.getTopics().size(); i++) {
                    TopicEntity.DataEntity topicEntity = new TopicEntity.DataEntity();
                    topicEntity.setId(detailEntity.getTopics().get(i).getId());
                    topicEntity.setName(detailEntity.getTopics().get(i).getName());
                }
            }
            holder.tv_content.setText(ContentFormatter.format(context, holder.tv_content, "" + detailEntity.getContent(), "" + detailEntity.getContent(), true, detailEntity.getTopics(), detailEntity.getFrom(), author.getUid(), true));
            // The text is read back from the view, so shares use the formatted text the user sees
            // rather than the raw content.
            contentText = holder.tv_content.getText().toString();
        }
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the view's text at press time, which is whatever the latest bind set.
                new CopyTextDialog(context, holder.tv_content.getText().toString()).show();
                return true;
            }
        });
        lastContent = holder.tv_content.getText().toString();
    }

    /**
     * Can only hide the button, never show it, so it relies on bindAuthor having set the
     * visibility in this same bind. Logged-out users and other authors leave the button as
     * bindAuthor set it.
     */
    private void hideFollowIfSelf(ViewHolder holder, CommonUserEntity author) {
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().getUid() == author.getUid()) {
                holder.btnFollowUser.setVisibility(View.GONE);
            }
        }
    }

    private void bindAuthor(ViewHolder holder, CommonUserEntity author) {
        // 头像
        holder.customAvatar.setAvatar(author.getAvatar(), author.getBadges());
        holder.customAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.PersonHomeActivity));
                // The uid is sent as a String extra. The chat intent below does the same.
                intent.putExtra("uid", "" + author.getUid());
                context.startActivity(intent);
            }
        });
        // 用户名称
        holder.tvName.setText("" + author.getUsername());
        // 用户等级
        int sex = author.getGender();
        // Genders 0, 1 and 2 show the level row when tags exist. Any other gender, or missing
        // tags, hides it.
        if (sex == 1 || sex == 2 || sex == 0) {
            holder.userLevel.setVisibility(View.VISIBLE);
            if (author.getTags() != null) {
                holder.userLevel.bindTags(author.getTags());
            } else {
                holder.userLevel.setVisibility(View.GONE);
            }

        } else {
            holder.userLevel.setVisibility(View.GONE);
        }
        // is_followed 0 shows the follow background and 1 shows the chat background on the same
        // button. Any other value hides it, and the click handler below branches on the same two
        // values.
        if (author.getIs_followed() == 0) {
            holder.btnFollowUser.setBackgroundResource(R.drawable.checkbox_follow_operation);
            holder.btnFollowUser.setVisibility(View.VISIBLE);
        } else if (author.getIs_followed() == 1) {
            holder.btnFollowUser.setBackgroundResource(R.drawable.selector_btn_chat);
            holder.btnFollowUser.setVisibility(View.VISIBLE);
        } else {
            holder.btnFollowUser.setVisibility(View.GONE);
        }
        // 个性签名
        holder.tv_signature.setText(author.getSignature());
        holder.btnFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance().isLogin()) {
                    LoginRouter.toLogin(context);
                } else {
                    // is_followed is read when clicked, so once a follow succeeds and sets it to
                    // 1, the next tap opens chat even before a rebind.
                    int isFollowed = author.getIs_followed();
                    if (isFollowed == 1) { // 私信
                        Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.ChatActivity));
                        intent.putExtra("uid", "" + author.getUid());
                        intent.putExtra("nickname", "" + author.getUsername());
                        intent.putExtra("headimagename", "" + author.getAvatar());
                        context.startActivity(intent);
                    } else if (isFollowed == 0) { // 关注
                        followUser("" + author.getUid(), holder.btnFollowUser, author);
                    }
                }
            }
        });
    }

    /**
     * Disables the button and shows the spinner before sending, so repeated taps cannot send
     * parallel requests. The callbacks undo both. The try blocks keep a dialog or view failure
     * from stopping the request or the callback.
     */
    private void followUser(String uid, Button followButton, CommonUserEntity author) {
        try {
            if (followButton != null) {
                followButton.setEnabled(false);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().create(FollowService.class).followUser(uid, 1).enqueue(new ApiCallback<BaseEntity<String>>() {
            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable e, int ret) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                try {
                    if (followButton != null) {
                        followButton.setEnabled(true);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuc(BaseEntity<String> data) {
                try {
                    // Only ret 0 counts as success. The author is marked as followed and the
                    // adapter rebinds, so bindAuthor repaints the button as chat. onOtherRet
                    // leaves the UI unchanged for other ret values.
                    if (data.getRet() == 0) {
                        followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                        author.setIs_followed(1);
                        PaiDetailFeedAdapter.this.notifyDataSetChanged();
                        ShareStats.tracker.record(context, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<String> data, int ret) {
            }
        });
    }

    private void bindAttaches(ViewHolder holder) {
        // Hidden first, so a reused holder whose new post has no images shows no grid.
        holder.autosudoku_ll.setVisibility(View.GONE);
        List<CommonAttachEntity> photos = detailEntity.getAttaches();
        if (photos != null && photos.size() > 0) {
            // The first attachment's type decides for the whole list. Type 0 treats every
            // attachment as an image, and any other type leaves the grid hidden.
            if (photos.get(0).getType() == 0) {
                // 图片
                holder.autosudoku_ll.setVisibility(View.VISIBLE);
                List<AttachesEntity> list = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    CommonAttachEntity entity = photos.get(i);
                    AttachesEntity attach = new AttachesEntity();
                    attach.setUrl(entity.getUrl());
                    // The origin URL becomes the big URL used for the full-size preview.
                    attach.setBig_url(entity.getOrigin_url());
                    attach.setHeight(entity.getHeight());
                    attach.setWidth(entity.getWidth());
                    attach.setUrl_little(entity.getUrl_little());
                    list.add(attach);
                }
                holder.autosudoku_ll.setData(detailEntity.getId(), list, new YcImageview.OnImageClickListener() {
                    @Override
                    public void onImageClick(int index) {
                        ArrayList<PhotoPreviewEntity> selectPhotosEntity = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            PhotoPreviewEntity preview = new PhotoPreviewEntity();
                            preview.src = list.get(i).getUrl_little();
                            preview.big_src = list.get(i).getBig_url();
                            selectPhotosEntity.add(preview);
                        }

                        if (selectPhotosEntity.size() > 0) {
                            Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.PhotoSeeAndSaveChatActivity));
                            intent.putExtra("photo_list", selectPhotosEntity);
                            intent.putExtra("position", index);
                            intent.putExtra("hide_num", false);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private void bindLikes(ViewHolder holder) {
        // A count of zero or less hides the whole like row.
        if (detailEntity.getLike_num() > 0) {
            holder.ll_like.setVisibility(View.VISIBLE);
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent likeListIntent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.PaiLikeListActivity));
                    likeListIntent.putExtra("side_id", "" + detailEntity.getId());
                    context.startActivity(likeListIntent);
                }
            });
            boolean liked = false;
            // The post counts as liked when the current user's uid appears in liked_users, which
            // then selects the pressed, tinted icon.
            if (detailEntity.getLiked_users() != null) {
                for (int i = 0; i < detailEntity.getLiked_users().size(); i++) {
                    if (detailEntity.getLiked_users().get(i).getUid() == UserSession.getInstance().getUid()) {
                        liked = true;
                        break;
                    }
                }
            }
            // setLikeText must come first, because it replaces the text, and appendLikeUsers only
            // appends. Swapping them would erase the names.
            setLikeText(holder.tv_like, detailEntity.getLike_num(), liked);
            appendLikeUsers(holder.tv_like, detailEntity.getLike_num(), detailEntity.getLiked_users());
        } else {
            holder.ll_like.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is set even when the row is hidden. A GONE view receives no clicks, so it
     * only matters while an address is shown.
     */
    private void bindAddress(ViewHolder holder) {
        if (!StringUtils.isEmpty(detailEntity.getAddress())) {
            holder.llAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(detailEntity.getAddress() + "");
        } else {
            holder.llAddress.setVisibility(View.GONE);
        }
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.Pai_NearDynamicActivity));
                i.putExtra("side_id", detailEntity.getId());
                i.putExtra("address", detailEntity.getAddress() + "");
                context.startActivity(i);
            }
        });
    }

    /**
     * When there is no gift data, the method returns without touching the shared container, so the
     * reward panel from bindRewards stays. Otherwise it clears the container and shows the gift
     * panel, vertical for format 1 and horizontal otherwise.
     */
    private void bindGifts(ViewHolder holder) {
        PaiGiftEntity gift = detailEntity.getGift_data();
        if (gift != null) { // 送礼物
            holder.ll_reward_git.removeAllViews();
            boolean vertical = false;
            View v;
            if (gift.getFormat() == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.item_pai_gift_vertical, null);
                holder.ll_reward_git.addView(v);
                vertical = true;
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_pai_gift_horizental, null);
                holder.ll_reward_git.addView(v);
            }
            TextView tv_gift_num = v.findViewById(R.id.tv_gift_num);
            TextView tv_reward_des = v.findViewById(R.id.tv_reward_des);
            ImageView imv_send_gift = v.findViewById(R.id.imv_send_gift);
            TextView tv_no_reward = v.findViewById(R.id.tv_no_gift);
            AutoTextView auto_tv = v.findViewById(R.id.tv_loop);
            ViewStub vs = v.findViewById(R.id.ll_reward_face_container);
            List<CommonUserEntity> infos = gift.getUsers();
            // With no senders, the count and ticker are hidden, the beg text is shown, and the
            // no-gift text appears only in the vertical panel.
            if (infos == null || infos.size() <= 0) {
                tv_gift_num.setVisibility(View.GONE);
                auto_tv.setVisibility(View.GONE);
                if (vertical) {
                    tv_no_reward.setVisibility(View.VISIBLE);
                } else {
                    tv_no_reward.setVisibility(View.GONE);
                }
                // 打赏文案
                tv_reward_des.setVisibility(View.VISIBLE);
                tv_reward_des.setText(gift.getGift_beg_txt());
            } else {
                List<StrokeAvatar> avatars = inflateRewardAvatars(vs, v);
                LinearLayout ll_face_container = v.findViewById(R.id.ll_rewrad_container);
                tv_reward_des.setVisibility(View.GONE);
                tv_no_reward.setVisibility(View.GONE);
                // 打赏人数
                tv_gift_num.setVisibility(View.VISIBLE);
                // The count comes from gift_num, not from the size of the user list.
                tv_gift_num.setText(gift.getGift_num() + "人送礼，查看礼物排行");
                tv_gift_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.GiftListActivity));
                        //动态详情的时候的sideId
                        i.putExtra("target_id", detailEntity.getId());
                        i.putExtra("from_type", 2);
                        i.putExtra("author_id", detailEntity.getAuthor().getUid());
                        // All three gift-list entries use the same request code, so the Activity's
                        // result handling sees one code whichever view was tapped.
                        int requestCode = 564;
                        activity.startActivityForResult(i, requestCode);
                    }
                });
                // The container is looked up after the stub is inflated and checked for null
                // before use.
                if (ll_face_container != null) {
                ll_face_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.GiftListActivity));
                        //动态详情的时候的sideId
                        i.putExtra("target_id", detailEntity.getId());
                        i.putExtra("author_id", detailEntity.getAuthor().getUid());
                        i.putExtra("from_type", 2);
                        int requestCode = 564;
                        activity.startActivityForResult(i, requestCode);
                    }
                });
                }
                // Example: with eight slots and ten senders, the horizontal panel shows slots 0 to
                // 5 and hides 6 and 7, while the vertical panel shows all eight. Slots beyond the
                // sender count are hidden. The first slot's stroke is reset to 0.
                for (int i = 0; i < avatars.size(); i++) {
                    StrokeAvatar sa = avatars.get(i);
                    if (i < infos.size()) {
                        if (vertical || (!vertical && i < 6)) {
                            // 横排最多显示6个用户
                            if (i == 0) {
                                sa.setStrokeState(0);
                            }
                            sa.setVisibility(View.VISIBLE);
                            sa.loadAvatar("" + infos.get(i).getAvatar());
                        } else {
                            sa.setVisibility(View.GONE);
                        }
                    } else {
                        sa.setVisibility(View.GONE);
                    }
                    // Every slot after the first gets a left margin of 8 dp in the vertical panel
                    // and 12 dp in the horizontal one. The cast requires the slots to sit directly
                    // in a LinearLayout.
                    if (i > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sa.getLayoutParams();
                        if (vertical) {
                            params.setMargins(DpUtil.dpToPx(context, 8), 0, 0, 0);
                        } else {
                            params.setMargins(DpUtil.dpToPx(context, 12), 0, 0, 0);
                        }
                        sa.setLayoutParams(params);
                    }
                }
                auto_tv.setVisibility(View.VISIBLE);
                tv_no_reward.setVisibility(View.GONE);
                // Unlike the avatars, the roll lines are not capped: one line is built for every
                // sender.
                rollViews.clear();
                for (int i = 0; i < infos.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_roll_gift, null, false);
                    TextView tv_roll_gift = view.findViewById(R.id.tv_record);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_roll_gift.getLayoutParams();
                    // The vertical panel centers each line. In the horizontal panel, adding the
                    // rule with 0 switches centering off.
                    if (vertical) {
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    }
                    CommonUserEntity userEntity = infos.get(i);
                    // The colored range starts after the username and the two characters "送出".
                    // Example: username "Ann" with text "Rose" gives "Ann送出Rose", with start 5 and
                    // end 9, covering "Rose".
                    tv_roll_gift.setText(ColorSpanUtil.colorize(userEntity.getUsername() + "送出" + userEntity.getSignature(), userEntity.getUsername().length() + 2, userEntity.getUsername().length() + userEntity.getSignature().length() + 2, Color.parseColor("#FF7A7A")));
                    rollViews.add(view);
                }

                auto_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.GiftListActivity));
                        //动态详情的时候的sideId
                        i.putExtra("target_id", detailEntity.getId());
                        i.putExtra("from_type", 2);
                        i.putExtra("author_id", detailEntity.getAuthor().getUid());
                        int requestCode = 564;
                        activity.startActivityForResult(i, requestCode);
                    }
                });
                // When the ticker changes line, the avatar whose index equals that line's index in
                // rollViews gets stroke state 1 and all others 0. A line past the eighth avatar,
                // or one not found, highlights none.
                auto_tv.setViews(rollViews);
                auto_tv.setOnViewChangedListener(new AutoTextView.OnViewChangedListener() {
                    @Override
                    public void onViewChanged(View v) {
                        for (int i = 0; i < avatars.size(); i++) {
                            StrokeAvatar sa = avatars.get(i);
                            if (rollViews.indexOf(v) == i) {
                                sa.setStrokeState(1);
                            } else {
                                sa.setStrokeState(0);
                            }
                        }
                    }
                });
            }
            // The animated icon is shown until the user has opened the gift dialog once from this
            // adapter.
            if (!giftSent) {
                ImageLoader.INSTANCE.loadImage(imv_send_gift, R.mipmap.icon_pai_gift_anim);
            } else {
                ImageLoader.INSTANCE.loadImage(imv_send_gift, R.mipmap.icon_send_gift);
            }
            imv_send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getInstance().isLogin()) {
                        LoginRouter.toLogin(context);
                    } else {
                        if (detailEntity.getAuthor().getUid() == UserSession.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            // The flag is set as soon as the dialog opens, so the static icon
                            // stays even if no gift is sent.
                            giftSent = true;
                            ImageLoader.INSTANCE.loadImage(imv_send_gift, R.mipmap.icon_send_gift);
                            GiftDialog giftDialog = new GiftDialog();
                            GiftSourceEntity giftSource = new GiftSourceEntity();
                            giftSource.setTargetId(detailEntity.getId());
                            giftSource.setToUid(detailEntity.getAuthor().getUid());
                            giftSource.setType(2);
                            giftDialog.showDialog(fragmentManager, giftSource);
                        }
                    }
                }
            });

        }
    }

    /**
     * Uses the same slot as bindGifts: clears ll_reward_git and inflates the reward panel,
     * vertical for format 1 and horizontal otherwise. Null reward data leaves the container
     * empty.
     */
    private void bindRewards(ViewHolder holder) {
        // Cleared even when there is no reward data, so a panel left from an earlier bind does not
        // survive.
        holder.ll_reward_git.removeAllViews();
        PaiRewardEntity reward = detailEntity.getReward_data();
        if (reward != null) { // 打赏
            holder.ll_reward_git.removeAllViews();
            boolean vertical = false;
            View v;
            if (reward.getFormat() == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.item_pai_detail_reward_vertical, null);
                holder.ll_reward_git.addView(v);
                vertical = true;
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_pai_detail_reward_horizental, null);
                holder.ll_reward_git.addView(v);
            }
            ImageView imv_money = v.findViewById(R.id.imv_money_no_reward);
            TextView tv_des = v.findViewById(R.id.tv_des);
            Button btn_reward = v.findViewById(R.id.btn_reward);
            TextView tv_reward_info = v.findViewById(R.id.tv_reward_info);
            TextView tv_no_reward = v.findViewById(R.id.tv_no_reward);
            ViewStub vs = v.findViewById(R.id.ll_reward_face_container);
            List<CommonUserEntity> infos = reward.getUsers();
            // With no rewarders, the vertical panel wraps the beg text in 「」 and shows the
            // no-reward text, and the horizontal panel shows the money icon instead.
            if (reward.getUsers() == null || reward.getUsers().size() <= 0) {
                tv_des.setVisibility(View.VISIBLE);
                if (vertical) {
                    tv_des.setText("「" + reward.getReward_beg_txt() + "」");
                } else {
                    tv_des.setText(reward.getReward_beg_txt() + "");
                }
                if (vertical) {
                    tv_no_reward.setVisibility(View.VISIBLE);
                } else {
                    tv_no_reward.setVisibility(View.GONE);
                }
                if (vertical) {
                    imv_money.setVisibility(View.GONE);
                } else {
                    imv_money.setVisibility(View.VISIBLE);
                }
                tv_reward_info.setVisibility(View.GONE);
            } else {
                // With rewarders, the vertical panel keeps the bracketed beg text and the
                // horizontal one hides it. The money icon is hidden in both.
                if (vertical) {
                    tv_des.setVisibility(View.VISIBLE);
                    tv_des.setText("「" + reward.getReward_beg_txt() + "」");
                } else {
                    tv_des.setVisibility(View.GONE);
                    tv_des.setText(reward.getReward_beg_txt() + "");
                }
                tv_no_reward.setVisibility(View.GONE);
                if (vertical) {
                    imv_money.setVisibility(View.GONE);
                } else {
                    imv_money.setVisibility(View.GONE);
                }
                tv_reward_info.setVisibility(View.VISIBLE);
                tv_reward_info.setText(reward.getSummary());

            }
            // reward_num has the last word on the summary. For example, with rewarders present but
            // reward_num 0, the summary set just above is hidden again.
            if (reward.getReward_num() <= 0) {
                tv_reward_info.setVisibility(View.GONE);
            } else {
                tv_reward_info.setVisibility(View.VISIBLE);
                tv_reward_info.setText(reward.getSummary());

            }
            // Requires login and blocks rewarding oneself. The reward screen gets the author's
            // face, name and uid, the post id and the parsed gold and cash steps, and each open
            // flag is true when its step list exists.
            btn_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getInstance().isLogin()) {
                        LoginRouter.toLogin(context);
                    } else {
                        if (detailEntity.getAuthor().getUid() == UserSession.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            RewardDataEntity rewardDataEntity = new RewardDataEntity();
                            rewardDataEntity.setFaceUrl(detailEntity.getAuthor().getAvatar());
                            rewardDataEntity.setDesc(reward.getReward_beg_txt());
                            rewardDataEntity.setToUid(detailEntity.getAuthor().getUid());
                            rewardDataEntity.setTargetLink("");
                            rewardDataEntity.setUserName(detailEntity.getAuthor().getUsername());
                            rewardDataEntity.setTargetType(2);
                            rewardDataEntity.setTargetTid(detailEntity.getId());
                            rewardDataEntity.setGoldStep(parseFloats(reward.getGold_cfg()));
                            rewardDataEntity.setCashStep(parseFloats(reward.getCash_cfg()));
                            rewardDataEntity.setDefaultReply(reward.getReward_default_txt());
                            rewardDataEntity.setTargetSource(0);
                            rewardDataEntity.setOpenGold(reward.getGold_cfg() != null);
                            rewardDataEntity.setOpenCash(reward.getCash_cfg() != null);
                            Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.RewardActivity));
                            intent.putExtra("data", rewardDataEntity);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Avatars are filled only when the panel has a stub and there is at least one
            // rewarder.
            if (vs != null && infos != null && infos.size() > 0) {
                List<StrokeAvatar> avatars = inflateRewardAvatars(vs, v);
                LinearLayout ll_rewrad_container = v.findViewById(R.id.ll_rewrad_container);
                // Opens the rank list with the same reward data as the button, plus the post id as
                // tid and type 2.
                ll_rewrad_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RewardDataEntity rewardDataEntity = new RewardDataEntity();
                        rewardDataEntity.setFaceUrl(detailEntity.getAuthor().getAvatar());
                        rewardDataEntity.setDesc(reward.getReward_beg_txt());
                        rewardDataEntity.setToUid(detailEntity.getAuthor().getUid());
                        rewardDataEntity.setTargetLink("");
                        rewardDataEntity.setUserName(detailEntity.getAuthor().getUsername());
                        rewardDataEntity.setTargetType(2);
                        rewardDataEntity.setTargetTid(detailEntity.getId());
                        rewardDataEntity.setGoldStep(parseFloats(reward.getGold_cfg()));
                        rewardDataEntity.setCashStep(parseFloats(reward.getCash_cfg()));
                        rewardDataEntity.setDefaultReply(reward.getReward_default_txt());
                        rewardDataEntity.setTargetSource(0);
                        rewardDataEntity.setOpenGold(reward.getGold_cfg() != null);
                        rewardDataEntity.setOpenCash(reward.getCash_cfg() != null);
                        Intent intent = new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.RankListActivity));
                        intent.putExtra("tid", detailEntity.getId());
                        intent.putExtra("type", 2);
                        intent.putExtra("data", rewardDataEntity);
                        context.startActivity(intent);
                    }
                });
                // The same per-slot rules as the gift avatars apply, without the stroke
                // highlighting: up to six in the horizontal panel, all eight in the vertical one,
                // and extra margins after the first slot.
                for (int i = 0; i < avatars.size(); i++) {
                    if (i < infos.size()) {
                        if (vertical || (!vertical && i < 6)) {
                            // 横排最多显示6个打赏用户
                            avatars.get(i).setVisibility(View.VISIBLE);
                            avatars.get(i).loadAvatar("" + infos.get(i).getAvatar());
                        } else {
                            avatars.get(i).setVisibility(View.GONE);
                        }
                    } else {
                        avatars.get(i).setVisibility(View.GONE);
                    }
                    if (i > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatars.get(i).getLayoutParams();
                        if (vertical) {
                            params.setMargins(DpUtil.dpToPx(context, 8), 0, 0, 0);
                        } else {
                            params.setMargins(DpUtil.dpToPx(context, 12), 0, 0, 0);
                        }
                        avatars.get(i).setLayoutParams(params);
                    }

                }
            }
        }
    }

    @Override
    public LayoutHelper i() {
        return helper;
    }

    @Override
    public int getItemCount() {
        // The module always renders exactly one row, the detail header.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same constant for every position. onCreateViewHolder does not look at it.
        return 125;
    }

    /**
     * Only replaces the entity. The views change at the next bind, which the caller has to
     * trigger.
     */
    public void setDetailEntity(PaiNewDetailEntity entity) {
        detailEntity = entity;
    }

    /**
     * Shown for logged-in users whose red packet check fails. Each button acts and then dismisses
     * the dialog: the confirm view opens phone binding and the cancel view shares to Moments.
     */
    private void showBindPhoneHint(final ShareDialog shareDialog) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showDialog("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "继续分享", "去绑定");
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBindRouter.toBindPhone(context);
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.shareWechatMoment();
                dialog.dismiss();
            }
        });
    }

    /**
     * A ShareDialog is built once per listener from the state at bind time. When share is null,
     * shareDialog stays null and clicks do nothing.
     */
    public class ShareClickListener implements View.OnClickListener {
        private final int shareType;
        private ShareDialog shareDialog;

        public ShareClickListener(int type) {
            shareType = type;
            // Uses the formatted content text when available, otherwise the raw content.
            String subTitle = !StringUtils.isEmpty(contentText) ? contentText : detailEntity.getContent();
            if (share != null) {
                shareDialog = new ShareDialog(context, detailEntity.getId() + "", "来自" + detailEntity.getAuthor().getUsername() + "的" + ConfigHelper.getPaiName(context),
                        share.getUrl(),
                        subTitle, share.getImage(), 1, 1, detailEntity.getShare().getWxMiniProgram(), null);
            }
        }

        @Override
        public void onClick(View v) {
            if (shareDialog == null) return;
            // bindShares creates types 1 to 4 only. Type 5 calls shareOther, and any other value
            // does nothing.
            switch (shareType) {
                case 1:
                    // Moments sharing with an active red packet (status 1) has extra steps. Users
                    // who are not logged in are asked to log in first. Logged-in users see the
                    // bind-phone hint when FeatureGate.check(RED_PACKET) fails. "继续分享" shares anyway in
                    // both cases.
                    if (redPackage != null && redPackage.getStatus() == 1) {
                        if (!UserSession.getInstance().isLogin()) {
                            // In the login prompt, the cancel view shares to Moments and the
                            // confirm view opens login. Both dismiss the dialog.
                            final ConfirmDialog dialog = new ConfirmDialog(context);
                            dialog.showDialog("请先登录", "登录后去分享，才能拿到现金红包哦！", "继续分享", "去登录");
                            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareDialog.shareWechatMoment();
                                    dialog.dismiss();
                                }
                            });
                            dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginRouter.toLogin(context);
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            if (FeatureGate.check(context, FeatureGate.RED_PACKET)) {
                                shareDialog.shareWechatMoment();
                            } else {
                                showBindPhoneHint(shareDialog);
                            }
                        }
                    } else {
                        shareDialog.shareWechatMoment();
                    }
                    break;
                case 2:
                    shareDialog.shareWechat();
                    break;
                case 3:
                    shareDialog.shareWeibo();
                    break;
                case 4:
                    shareDialog.shareQQ();
                    break;
                case 5:
                    shareDialog.shareOther();
                    break;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ca_avatar)
        public LayerIconsAvatar customAvatar;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.user_level)
        public UserLevelLayout userLevel;
        @BindView(R.id.btn_follow_user)
        public Button btnFollowUser;
        @BindView(R.id.tv_content)
        public TextView tv_content;
        @BindView(R.id.tv_signature)
        public TextView tv_signature;
        @BindView(R.id.ll_address)
        public LinearLayout llAddress;
        @BindView(R.id.tv_address)
        public TextView tvAddress;
        @BindView(R.id.ll_reward_git)
        public LinearLayout ll_reward_git;
        @BindView(R.id.autosudoku_ll)
        public YcNineGridView autosudoku_ll;
        @BindView(R.id.rl_share_wechat)
        public RelativeLayout rlShareWechat;
        @BindView(R.id.rl_share_wechat_moment)
        public RelativeLayout rlShareWechatMoment;
        @BindView(R.id.rl_share_packet)
        public RelativeLayout rlSharePacket;
        @BindView(R.id.rl_share_packet_wechat)
        public RelativeLayout rlSharePacketWechat;
        @BindView(R.id.imv_red_packet)
        public ImageView imvRedPacket;
        @BindView(R.id.imv_red_packet_wechat)
        public ImageView imvRedPacketWechat;
        @BindView(R.id.rl_share_qq)
        public RelativeLayout rlShareQQ;
        @BindView(R.id.rl_share_weibo)
        public RelativeLayout rlShareWeibo;
        @BindView(R.id.tv_packet_state)
        public TextView tvPacketState;
        @BindView(R.id.ll_like)
        public LinearLayout ll_like;
        @BindView(R.id.tv_like)
        public TextView tv_like;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An ImageSpan that centers its drawable vertically in the line and can tint it. Inside draw,
     * context refers to the adapter's field, because this inner class stores no context of its
     * own.
     */
    public class ColorIconSpan extends ImageSpan {
        private boolean tint = false;

        /**
         * @param context  上下文
         * @param resourceId  资源ID
         * @param tint  是否进行颜色染色
         */
        public ColorIconSpan(Context context, int resourceId, boolean tint) {
            super(context, resourceId);
            this.tint = tint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b;
            if (tint) {
                // The tint uses the theme's main color, read on every draw.
                b = TintUtil.tint(getDrawable(), ConfigHelper.getColorMainInt(context));
            } else {
                b = getDrawable();
            }
            canvas.save();
            // Centers the drawable in the line box. Example: top 0, bottom 60 and a drawable
            // bottom of 48 give (60 - 48) / 2 + 0 = 6, so the icon is drawn 6 px down.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();//获得图片的边框
            // Stretches the line metrics so the line is as tall as the drawable. Example: a
            // drawable height of 48 with font top -30 and bottom 8 gives fontHeight 38 and offsetY
            // 24 - 19 = 5. ascent becomes -(24 + 19) = -43 and descent 5, so the span is 48 high.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;
                int fontCenterY = fontHeight / 2;
                int offsetY = centerY - fontCenterY;
                fm.ascent = -(drHeight / 2 + fontHeight / 2);
                fm.top = fm.ascent;
                fm.bottom = offsetY;
                fm.descent = offsetY;
            }
            // The right edge of the drawable's bounds is used as the span's width.
            return rect.right;
        }
    }
}
