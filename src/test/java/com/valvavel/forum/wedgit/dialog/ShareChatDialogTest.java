/*
 * Tests ShareChatDialog under Robolectric: how a share is previewed for one recipient, how sending
 * splits into a share message plus an optional typed-text message, and how chatMode chooses the
 * sender. chatMode 2 sends through the app's IM, whose ChatRoutes stub records each message as
 * JSON. chatMode 1 sends through Easemob, read back from its conversations. A remote image is
 * downloaded before sending, and if the download fails the dialog stays open. The last test drives
 * SpaceItemDecoration directly to check the grid offsets.
 */
package com.valvavel.forum.wedgit.dialog;

import static im.chat.send.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valvavel.forum.entity.chat.ChatRecentlyEntity;
import com.valvavel.forum.entity.webview.ShareEntity;

import java.util.Collections;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forum.stub.ChatRoutes;
import forum.stub.ForumServer;
import lib.base.common.config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ShareChatDialogTest {

    private FragmentActivity activity;
    private final ShareChatDialog dialog = new ShareChatDialog();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * One-recipient list; chatType 0 or 1 is picked per test, and userName is what the preview
     * shows as the name.
     */
    private static List<ChatRecentlyEntity> chat(int chatType, String uid) {
        ChatRecentlyEntity e = new ChatRecentlyEntity();
        e.setChatType(chatType);
        e.setUid(uid);
        e.setUserName("群");
        return Collections.singletonList(e);
    }

    /**
     * Input shareType 1 is a link; the sent shareInfo reports shareType 2 (see sendsTheShare).
     */
    private static ShareEntity link(String title) {
        ShareEntity share = new ShareEntity();
        share.setShareType(1);
        share.setTitle(title);
        share.setLink("http://l");
        return share;
    }

    private void show(List<ChatRecentlyEntity> to, ShareEntity share) {
        dialog.showWithData(activity.getSupportFragmentManager(), to, share);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewsALinkForOneChatAndCancels() {
        // With a single recipient the avatar grid is hidden and the name and "[链接]" preview are
        // shown instead.
        show(chat(0, "u1"), link("T"));
        assertEquals("群", dialog.tvName.getText().toString());
        assertEquals("[链接]T", dialog.tvContent.getText().toString());
        assertEquals("发送", dialog.tvSend.getText().toString());
        assertEquals(View.GONE, dialog.recyclerView.getVisibility());
        dialog.tvCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        // Cancel dismisses the dialog and unbinds its views, which is why etContent is null
        // afterwards.
        assertNull(dialog.etContent); // unbound

        // A null recipient list is refused with a toast before anything is shown, so no looper
        // idle is needed.
        dialog.showWithData(activity.getSupportFragmentManager(), null, link("T")); // a toast, no crash
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheShareAndTheTypedTextToEachChat() throws Exception {
        AppSettings.chatMode = 2;
        ChatRoutes chat = connect();
        int before = chat.messages.size();
        show(chat(1, "g"), link("T"));
        // The typed text is sent trimmed, as "hi", in a second message after the share.
        dialog.etContent.setText(" hi ");
        dialog.tvSend.performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The two messages may reach the stub in either order, so they are swapped below when the
        // first is not the share.
        waitFor(() -> chat.messages.size() == before + 2);
        JSONObject share = chat.messages.get(before), text = chat.messages.get(before + 1);
        if (!"[链接]T".equals(share.getString("content"))) {
            JSONObject t = share;
            share = text;
            text = t;
        }
        assertEquals("g", share.getString("to"));
        assertEquals("[链接]T", share.getString("content"));
        JSONObject info = JSON.parseObject(share.getString("ext")).getJSONObject("shareInfo");
        assertEquals("T", info.getString("shareTitle"));
        assertEquals(2, info.getIntValue("shareType"));
        assertEquals("hi", text.getString("content"));
    }

    @Test
    public void inEasemobModeTheShareGoesThroughTheEasemobSender() {
        AppSettings.chatMode = 1;
        show(chat(0, "e1"), link("E"));
        dialog.tvSend.performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getAllConversations().get("e1").getAllMessages();
        EMMessage share = sent.get(sent.size() - 1);
        assertEquals("[链接]E", ((EMTextMessageBody) share.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.Chat, share.getChatType());
        // The link's slashes appear escaped inside the JSON text of shareInfo.
        assertTrue(share.ext().get("shareInfo").toString().contains("\"shareURL\":\"http:\\/\\/l\""));
    }

    @Test
    public void aRemoteImageIsDownloadedThenSentOrTheShareStays() throws Exception {
        AppSettings.chatMode = 2;
        ChatRoutes chat = connect();
        ShareEntity image = new ShareEntity();
        image.setShareType(2);
        // putFile serves these bytes from the stub and returns their URL, so the dialog has a real
        // image to download.
        image.setImageUrl(chat.putFile("p.png", new byte[]{1, 2, 3}));
        int before = chat.messages.size();
        show(chat(1, "g"), image);
        assertEquals(View.VISIBLE, dialog.smvImage.getVisibility());
        dialog.tvSend.performClick();
        waitFor(() -> chat.messages.size() == before + 1);
        // The image message carries the path of the downloaded local copy, whose name contains
        // "image_".
        String path = JSON.parseObject(chat.messages.get(before).getString("content")).getString("local_path");
        assertTrue(path.contains("image_"));

        ShareChatDialog missing = new ShareChatDialog();
        // A URL the stub has no file for makes the download fail; the dialog then shows the
        // save-failed toast and stays open so the share is not lost.
        image.setImageUrl(ForumServer.running().url() + "files/none.png");
        missing.showWithData(activity.getSupportFragmentManager(), chat(1, "g"), image);
        shadowOf(Looper.getMainLooper()).idle();
        missing.tvSend.performClick();
        waitFor(() -> "图片保存失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(missing.getDialog().isShowing());
    }

    @Test
    public void spacesTheAvatarGridEvenly() {
        // Returning the child's tag as its position lets getItemOffsets be driven without an
        // adapter or layout.
        RecyclerView list = new RecyclerView(activity) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        // An inner class, so it needs the dialog instance. The expected offsets fit 6 columns with
        // 18 px spacing and no outer edge: position 1 is column 1, left 1*18/6=3 and right
        // 18-2*18/6=12; position 6 starts row two and gets top 18.
        ShareChatDialog.SpaceItemDecoration space = dialog.new SpaceItemDecoration(6, 18, false);
        View child = new View(activity);
        Rect r = new Rect();
        // Each row is {position, left, right, top}; Rect takes (left, top, right, bottom), hence
        // the reordering below.
        int[][] expected = {{0, 0, 15, 0}, {1, 3, 12, 0}, {6, 0, 15, 18}};
        for (int[] e : expected) {
            child.setTag(e[0]);
            space.getItemOffsets(r, child, list, new RecyclerView.State());
            assertEquals(new Rect(e[1], e[3], e[2], 0), r);
        }
    }
}
