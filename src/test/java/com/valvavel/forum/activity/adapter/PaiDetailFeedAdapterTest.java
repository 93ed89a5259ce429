/*
 * Tests PaiDetailFeedAdapter under Robolectric by wrapping it in a BaseQfDelegateAdapter on a
 * RecyclerView, binding a post built by post() and clicking views of its ViewHolder. show() makes
 * a fresh adapter and lays the list out, and relayout() runs another pass after a rebind.
 * started() consumes the next started Intent, so its calls must follow the order in which the row
 * starts screens. Login state in UserSession decides which branch a click takes, and logout()
 * resets it after every test.
 */
package com.valvavel.forum.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.entity.common.CommonAttachEntity;
import com.cyrofen.base.entity.common.CommonUserEntity;
import com.cyrofen.base.entity.pai.PaiShareEntity;
import com.cyrofen.base.entity.pai.newpai.PaiGiftEntity;
import com.cyrofen.base.entity.pai.newpai.PaiNewDetailEntity;
import com.cyrofen.base.entity.pai.newpai.PaiRedPackageEntity;
import com.cyrofen.base.entity.pai.newpai.PaiRewardEntity;
import com.cyrofen.base.entity.photo.PhotoPreviewEntity;
import com.cyrofen.base.entity.reward.RewardDataEntity;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.valvavel.forum.R;
import com.valvavel.forum.activity.screen.*;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;
import com.valvavel.forum.wedgit.dialog.UmengDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import base.user.UserSession;
import lib.base.core.router.WebActivity;
import forum.stub.FollowRoutes;
import forum.stub.ForumServer;
import shared.base.app.util.ShareStats;
import share.ShareSdk;

@RunWith(RobolectricTestRunner.class)
public class PaiDetailFeedAdapterTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own resumed activity and
     * list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);
    private PaiDetailFeedAdapter adapter;

    /**
     * UserSession is reached through getInstance(), so a login made in one test would otherwise
     * still hold in the next.
     */
    @After
    public void logout() {
        UserSession.getInstance().logout();
    }

    static CommonUserEntity user(int uid, String name) {
        CommonUserEntity user = new CommonUserEntity();
        user.setUid(uid);
        user.setUsername(name);
        user.setSignature("sig");
        return user;
    }

    /**
     * Liked users get uids from 100 and one-letter names from 'a': users(3) gives 100 "a", 101
     * "b", 102 "c".
     */
    static List<CommonUserEntity> users(int n) {
        List<CommonUserEntity> users = new ArrayList<>();
        for (int i = 0; i < n; i++) users.add(user(100 + i, "" + (char) ('a' + i)));
        return users;
    }

    /**
     * Id 42 and author uid 7 reappear in intent extras, and the like count 20 differs from the
     * three liked users so the label shows the count, not the list size.
     */
    static PaiNewDetailEntity post() {
        PaiNewDetailEntity post = new PaiNewDetailEntity();
        post.setId(42);
        post.setAuthor(user(7, "author"));
        post.setContent("hello");
        post.setAddress("West Lake");
        post.setLike_num(20);
        post.setLiked_users(users(3));
        post.setShare(new PaiShareEntity());
        return post;
    }

    /**
     * A new adapter is made on each call, and the delegate's update() runs before the delegate is
     * set on the list; the list becomes the content view and is laid out.
     */
    private PaiDetailFeedAdapter.ViewHolder show(PaiNewDetailEntity post) {
        adapter = new PaiDetailFeedAdapter(activity, activity.getSupportFragmentManager(), post);
        BaseQfDelegateAdapter modules = new BaseQfDelegateAdapter();
        modules.getAdapters().add(adapter);
        modules.update();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(modules);
        activity.setContentView(list);
        return relayout();
    }

    /**
     * Without this exact 1080 by 5000 pass the RecyclerView has no holders and the lookup at
     * position 0 returns null; after notifyDataSetChanged it also rebinds the row.
     */
    private PaiDetailFeedAdapter.ViewHolder relayout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return (PaiDetailFeedAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    /**
     * When nothing was started, getNextStartedActivity returns null and getComponent throws.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
     * round so posted callbacks run; it returns quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theRowShowsTheAuthorTextAndLikesAndItsLinksOpenTheirScreens() {
        // Uid 101 is user "b" among the liked users, so the viewer is one of the likers.
        UserSession.getInstance().login(101, "b", "", "");
        PaiDetailFeedAdapter.ViewHolder row = show(post());
        assertEquals("author", row.tvName.getText().toString());
        assertEquals("hello", adapter.getLastContent());
        String likes = row.tv_like.getText().toString();
        // The first three liker names are joined by " · " and the total comes from like_num 20,
        // not from the three users in the list.
        assertEquals("icon 20  a · b · c等20人觉得赞", likes);
        // the count after the icon takes the main colour when the user is among the likers
        ForegroundColorSpan colour = ((Spanned) row.tv_like.getText()).getSpans(5, 7, ForegroundColorSpan.class)[0];
        assertEquals(ConfigHelper.getColorMainInt(activity), colour.getForegroundColor());
        row.customAvatar.performClick();
        assertEquals("7", started(PersonHomeActivity.class).getStringExtra("uid"));
        row.ll_like.performClick();
        assertEquals("42", started(PaiLikeListActivity.class).getStringExtra("side_id"));
        row.llAddress.performClick();
        Intent near = started(Pai_NearDynamicActivity.class);
        assertEquals(42, near.getIntExtra("side_id", 0));
        assertEquals("West Lake", near.getStringExtra("address"));
        row.tv_content.performLongClick();
        assertEquals("hello", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void followingTheAuthorGoesThroughTheServerThenTheButtonOpensChat() throws Exception {
        // The follow request goes through the server, so it has to be running before the click.
        ForumServer.running();
        List<Integer> recorded = new ArrayList<>();
        ShareStats.tracker = (context, action) -> recorded.add(action);
        PaiDetailFeedAdapter.ViewHolder row = show(post());
        // Logged out, the follow button only starts the login screen.
        row.btnFollowUser.performClick();
        started(LoginActivity.class);
        UserSession.getInstance().login(1, "me", "", "");
        row.btnFollowUser.performClick();
        assertFalse(row.btnFollowUser.isEnabled());
        // Waits until the server's answer has set is_followed on the bound author.
        await(() -> adapter.getItemData().getAuthor().getIs_followed() == 1);
        assertTrue(FollowRoutes.isFollowed("1", "7"));
        assertEquals(Arrays.asList(2), recorded);
        // Rebinding shows the followed state: the button is enabled again and now opens the chat
        // screen with the author's uid and name.
        row = relayout();
        assertTrue(row.btnFollowUser.isEnabled());
        row.btnFollowUser.performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals("7", chat.getStringExtra("uid"));
        assertEquals("author", chat.getStringExtra("nickname"));
    }

    @Test
    public void aTappedImageOpensThePreviewAtItsIndex() {
        PaiNewDetailEntity post = post();
        List<CommonAttachEntity> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonAttachEntity image = new CommonAttachEntity();
            image.setUrl_little("small" + i);
            image.setOrigin_url("big" + i);
            images.add(image);
        }
        post.setAttaches(images);
        PaiDetailFeedAdapter.ViewHolder row = show(post);
        // The third thumbnail is tapped, so the preview opens at index 2.
        row.autosudoku_ll.getChildAt(2).performClick();
        Intent preview = started(PhotoSeeAndSaveChatActivity.class);
        assertEquals(2, preview.getIntExtra("position", -1));
        // The default true makes this fail unless the extra is present and false.
        assertFalse(preview.getBooleanExtra("hide_num", true));
        PhotoPreviewEntity photo = ((List<PhotoPreviewEntity>) preview.getSerializableExtra("photo_list")).get(1);
        assertEquals("small1", photo.src);
        assertEquals("big1", photo.big_src);
        // a rebind with a post without images hides the old grid
        adapter.setDetailEntity(post());
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, relayout().autosudoku_ll.getVisibility());
    }

    @Test
    public void theGiftPanelOpensTheRankingRollsTheGiversAndSendsAGift() {
        PaiNewDetailEntity post = post();
        PaiGiftEntity gift = new PaiGiftEntity();
        gift.setGift_num(12);
        gift.setUsers(users(3));
        post.setGift_data(gift);
        PaiDetailFeedAdapter.ViewHolder row = show(post);
        TextView count = row.ll_reward_git.findViewById(R.id.tv_gift_num);
        assertEquals("12人送礼，查看礼物排行", count.getText().toString());
        count.performClick();
        {
            // The ranking screen is started for a result with request code 564, the post id as
            // target, the author uid and from_type 2.
            org.robolectric.shadows.ShadowActivity.IntentForResult ranking = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(564, ranking.requestCode);
            assertEquals(42, ranking.intent.getIntExtra("target_id", 0));
            assertEquals(7, ranking.intent.getIntExtra("author_id", 0));
            assertEquals(2, ranking.intent.getIntExtra("from_type", 0));
        }
        View second = row.ll_reward_git.findViewById(R.id.sa_reward_1);
        // Three seconds of main-looper time move the rolling givers on to the second giver view.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(second.isSelected());
        View send = row.ll_reward_git.findViewById(R.id.imv_send_gift);
        send.performClick();
        started(LoginActivity.class);
        // Logged in as the author, uid 7, the send is refused with a toast.
        UserSession.getInstance().login(7, "author", "", "");
        send.performClick();
        assertEquals("不能给自己送礼哦~", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().login(1, "me", "", "");
        // The looper is idled so the pending fragment transaction runs before the lookup by tag.
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GiftDialog"));
    }

    @Test
    public void rewardingTheAuthorIsGatedAndCarriesTheRewardData() {
        PaiNewDetailEntity post = post();
        PaiRewardEntity reward = new PaiRewardEntity();
        // Gold steps come in as strings and are read back as floats: "2.5" gives 2.5f at index 1.
        reward.setGold_cfg(Arrays.asList("1", "2.5"));
        post.setReward_data(reward);
        PaiDetailFeedAdapter.ViewHolder row = show(post);
        View button = row.ll_reward_git.findViewById(R.id.btn_reward);
        UserSession.getInstance().login(7, "author", "", "");
        button.performClick();
        assertEquals("不能给自己打赏哦", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().login(1, "me", "", "");
        button.performClick();
        // The reward data targets type 2, post 42 and author uid 7; with only gold_cfg set, gold
        // is open and cash is not.
        RewardDataEntity data = (RewardDataEntity) started(RewardActivity.class).getSerializableExtra("data");
        assertEquals(2, data.getTargetType());
        assertEquals(42, data.getTargetTid());
        assertEquals(7, data.getToUid());
        assertEquals(2.5f, data.getGoldStep()[1], 0);
        assertTrue(data.isOpenGold());
        assertFalse(data.isOpenCash());
        // a rebind with neither reward nor gift data leaves the panel empty
        adapter.setDetailEntity(post());
        adapter.notifyDataSetChanged();
        assertEquals(0, relayout().ll_reward_git.getChildCount());
    }

    @Test
    public void sharingGoesToItsChannelAndMomentsWithARedPacketAskForLoginThenAPhone() {
        PaiNewDetailEntity post = post();
        PaiRedPackageEntity packet = new PaiRedPackageEntity();
        // A red packet with status 1 makes sharing to moments ask for login and then for a bound
        // phone.
        packet.setStatus(1);
        PaiRedPackageEntity.State state = new PaiRedPackageEntity.State();
        state.setText("x");
        state.setBgcolor(1);
        state.setDirect("https://h/x");
        packet.setState(state);
        post.setRedpackage(packet);
        PaiDetailFeedAdapter.ViewHolder row = show(post);
        // ShareSdk.shares() is kept across tests, so indexes are counted from the size taken here.
        int before = ShareSdk.shares().size();
        row.rlShareWechat.performClick();
        assertEquals(ShareSdk.WECHAT, ShareSdk.shares().get(before).channel);
        assertEquals("来自author的动态", ShareSdk.shares().get(before).title);
        row.rlShareWechatMoment.performClick();
        // Logged out, sharing to moments first shows a dialog whose confirm button opens the login
        // screen.
        UmengDialog login = (UmengDialog) ShadowDialog.getLatestDialog();
        login.btnSure.performClick();
        started(LoginActivity.class);
        // Cancelling still shares, and that share is the second one recorded.
        login.btnCancel.performClick();
        assertEquals(ShareSdk.WECHAT_MOMENTS, ShareSdk.shares().get(before + 1).channel);
        UserSession.getInstance().login(1, "me", "", "");
        row.rlShareWechatMoment.performClick();
        ((UmengDialog) ShadowDialog.getLatestDialog()).btnSure.performClick();
        started(PhoneBindActivity.class);
        UserSession.getInstance().setPhoneBound(true);
        row.rlShareWechatMoment.performClick();
        // Three shares in all: the first channel, the moments share after the cancelled login, and
        // this one with the phone bound.
        assertEquals(before + 3, ShareSdk.shares().size());
        assertEquals("x", row.tvPacketState.getText().toString());
        row.tvPacketState.performClick();
        assertEquals("https://h/x", started(WebActivity.class).getStringExtra("url"));
        // a rebind without a link drops the old one; a post without share data shares nothing and does not crash
        post = post();
        post.setRedpackage(packet);
        // The state object is shared with the earlier post, so this empties the link the rebound
        // row reads.
        state.setDirect("");
        post.setShare(null);
        adapter.setDetailEntity(post);
        adapter.notifyDataSetChanged();
        row = relayout();
        assertFalse(row.tvPacketState.hasOnClickListeners());
        row.rlShareQQ.performClick();
        // With share set to null the rlShareQQ click records nothing, and the count stays at
        // before + 3.
        assertEquals(before + 3, ShareSdk.shares().size());
    }

    @Test
    public void theLikeIconIsCentredOnTheLineAndTheBindingUnbindsOnce() {
        PaiDetailFeedAdapter.ViewHolder row = show(post());
        PaiDetailFeedAdapter.ColorIconSpan span = adapter.new ColorIconSpan(activity, R.mipmap.icon_like_small_normal, false);
        Paint paint = new Paint();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        int size = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, span.getSize(paint, "icon", 0, 4, fm));
        // getSize writes an ascent that centres the icon on the text line: with a 14 px icon and a
        // font 18 px from top to bottom, ascent is -(7 + 9) = -16, using integer division.
        assertEquals(-(size / 2 + (font.bottom - font.top) / 2), fm.ascent);
        // Builds a second binding on the bound holder; unbind clears the holder's view fields, and
        // a second unbind throws IllegalStateException.
        PaiDetailFeedAdapter$ViewHolder_ViewBinding binding = new PaiDetailFeedAdapter$ViewHolder_ViewBinding(row, row.itemView);
        binding.unbind();
        assertEquals(null, row.tvName);
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
