/*
 * Tests the three tabs of MyDraftActivity, waiting (0), uploading (1) and failed (2), against the
 * stub server and DraftDbHelper. The failed tab lists the logged-in user's failed drafts from the
 * server ahead of local state-3 drafts. The uploading tab shows running ForumPublishTask progress
 * with a cancel button that puts the draft back in state 0. The waiting tab lists state-0 drafts.
 * setUp logs in as user 5 and empties the stub's failed list and the task manager so that earlier
 * tests leave nothing behind.
 */
package com.valvavel.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.cyrofen.base.entity.forum.newforum.PublishForumPageData;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.Position;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.cyrofen.base.uploadtoken.SpaceType;
import com.cyrofen.base.uploadtoken.TokenMineType;
import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;
import com.valvavel.forum.activity.My.fragment.PublishFailDraftFragment;
import com.valvavel.forum.activity.My.fragment.PublishUploadingFragment;
import com.valvavel.forum.activity.My.fragment.WaitForPublishDraftFragment;
import com.wangjing.dbhelper.model.NewDraftEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.core.db.DraftDbHelper;
import app.forum.publish.ForumPublishTask;
import app.forum.publish.PublishTaskManager;
import app.forum.publish.PublishTest;
import base.user.UserSession;
import forum.stub.DraftRoutes;
import forum.stub.ForumServer;
import forum.stub.PublishRoutes;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class MyDraftActivityTest {

    /**
     * The empty-state text that each tab shows when it lists nothing.
     */
    private static final String EMPTY = "取消发送或发送失败的内容可以被存为草稿";

    @Before
    public void setUp() throws Exception {
        ForumServer.running();
        PublishRoutes.tokenSeconds = 3600;
        UserSession.getInstance().login(5, "me", "", "");
        PublishRoutes.failedDrafts("5").clear();
        // Running tasks live in a shared manager, so it is emptied for the uploading tab to start
        // blank.
        PublishTaskManager.getInstance().taskGroups.clear();
    }

    @After
    public void logout() {
        UserSession.getInstance().logout();
    }

    private static MyDraftActivity open(int tab) {
        Intent intent = new Intent(MyApplication.mContext, MyDraftActivity.class).putExtra("tabIndex", tab);
        return Robolectric.buildActivity(MyDraftActivity.class, intent).setup().get();
    }

    private static NewDraftEntity draft(String title, int state) {
        NewDraftEntity draft = new NewDraftEntity();
        draft.setTitle(title);
        draft.setState(state);
        // Tests read draft.getId() after this call, so the saved entity carries its id.
        DraftDbHelper.updateDraft(draft);
        return draft;
    }

    /**
     * Only descends through visible views, so a hidden parent also hides its children's text.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A thread the server refused from user {@code uid}, kept as its failed draft. */
    private static void failed(String uid, String title) {
        JSONObject draft = new JSONObject();
        // Ids number each user's list from 1.
        draft.put("id", PublishRoutes.failedDrafts(uid).size() + 1);
        draft.put("title", title);
        draft.put("reason", "标题不能为空");
        PublishRoutes.failedDrafts(uid).add(draft);
    }

    @Test
    public void failedTabListsServerDraftsThenLocalOnes() throws Exception {
        // User 6's draft is interleaved but must not be listed. The state-3 local draft is listed
        // and the state-0 one is not, giving s1, s2 and local.
        failed("5", "s1");
        failed("6", "another user's");
        failed("5", "s2");
        draft("local", 3);
        draft("waiting", 0);
        MyDraftActivity activity = open(2);
        PublishFailDraftFragment fail = (PublishFailDraftFragment) activity.getTab(2);
        // The intent extra selects tab 2, and the other two tabs stay hidden.
        assertTrue(fail.isVisible() && activity.getTab(0).isHidden() && activity.getTab(1).isHidden());
        PublishTest.await(() -> fail.delegateList.size() == 3);
        RecyclerView list = fail.pullRecyclerView.getRecycleView();
        assertEquals(3, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        // Server rows carry more text after the title, while a local row shows exactly its title.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("s1"));
        assertEquals("local", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void failedTabShowsEmptyAndFailureWithRetry() throws Exception {
        MyDraftActivity activity = open(2);
        PublishFailDraftFragment fail = (PublishFailDraftFragment) activity.getTab(2);
        PublishTest.await(() -> shows(fail.getView(), EMPTY));
        // Leaving and re-entering the tab reloads it while the route answers 500, so the error
        // text shows "500". The finally block restores the normal routes.
        ForumServer.running().route("/drafts/failed", (req, p) -> new MockResponse().setResponseCode(500));
        try {
            activity.selectTab(0);
            activity.selectTab(2);
            PublishTest.await(() -> shows(fail.getView(), "500"));
        } finally {
            DraftRoutes.install(ForumServer.running());
        }
        // Clicking the error text retries and loads the newly added draft, and the error
        // disappears.
        failed("5", "back");
        ViewGroup root = (ViewGroup) fail.getView();
        clickText(root, "500");
        PublishTest.await(() -> fail.delegateList.size() == 1 && !shows(fail.getView(), "500"));
    }

    /**
     * Clicks the first matching TextView in depth-first order, and unlike shows it ignores
     * visibility.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void uploadingTabShowsRunningTasksAndCancelsToTheWaitingTab() throws Exception {
        // a cached token: the files' tasks get it at once and nothing is left pending when the test ends
        List<Object> tokens = new ArrayList<>();
        QiNiuTokenProvider.INSTANCE.requestToken(SpaceType.PUBLIC, Position.FORUM, new TokenMineType[]{TokenMineType.IMG, TokenMineType.VIDEO},
                t -> {
                    tokens.add(t);
                    return Unit.INSTANCE;
                }, e -> Unit.INSTANCE);
        // Waits until the token is cached before the task starts.
        PublishTest.await(() -> !tokens.isEmpty());
        MyDraftActivity activity = open(2);
        activity.getTabView(1).performClick();
        PublishUploadingFragment uploading = (PublishUploadingFragment) activity.getTab(1);
        assertTrue(shows(uploading.getView(), EMPTY));
        // The draft is in state 1 while its task runs.
        NewDraftEntity draft = draft("up", 1);
        PublishForumPageData data = new PublishForumPageData();
        for (int i = 0; i < 3; i++) {
            FileEntity file = new FileEntity();
            file.setPath("/none/" + i);
            file.setType(i == 0 ? 0 : 1); // type 1 is never uploaded: those files stay in state 1
            // Only file 0 starts as uploaded (state 2), so the progress reads 1/3.
            file.setUploadState(i == 0 ? 2 : 0);
            data.uploadFiles.add(file);
        }
        ForumPublishTask task = new ForumPublishTask("up");
        task.start(false, draft.getId(), data);
        ShadowLooper.idleMainLooper();
        RecyclerView list = uploading.pullRecyclerView.getRecycleView();
        View row = list.getChildAt(0);
        assertEquals("正在上传中（1/3)", ((TextView) row.findViewById(R.id.tv_progress_tip)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_video_begin).getVisibility());
        data.uploadFiles.get(1).setUploadState(2); // no event: the one-second refresh shows it
        // One second of idling lets the periodic refresh run, and measure plus layout gives the
        // list laid-out children to read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        row = list.getChildAt(0);
        assertEquals("正在上传中（2/3)", ((TextView) row.findViewById(R.id.tv_progress_tip)).getText().toString());
        View cancel = row.findViewById(R.id.cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancelling removes the task from the manager and puts the draft back in state 0, so the
        // list empties and the waiting tab now holds it.
        cancel.performClick();
        assertFalse(PublishTaskManager.getInstance().taskGroups.contains(task));
        assertEquals(0, DraftDbHelper.getDraftById(draft.getId()).getState());
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shows(uploading.getView(), EMPTY));
        activity.getTabView(0).performClick();
        assertEquals(1, ((WaitForPublishDraftFragment) activity.getTab(0)).pullRecyclerView.getRecycleView().getAdapter().getItemCount());
    }

    @Test
    public void waitingTabListsLocalDraftsAndKeepsOneSpacing() throws Exception {
        MyDraftActivity activity = open(0);
        WaitForPublishDraftFragment wait = (WaitForPublishDraftFragment) activity.getTab(0);
        assertTrue(shows(wait.getView(), EMPTY));
        // The drafts are added after the tab opened, so only tab switches reload the list. The
        // state-3 draft is left out, which gives 2 rows.
        draft("a", 0);
        draft("b", 0);
        draft("failed", 3);
        for (int i = 0; i < 3; i++) {
            activity.getTabView(1).performClick();
            activity.getTabView(0).performClick();
        }
        RecyclerView list = wait.pullRecyclerView.getRecycleView();
        assertEquals(2, list.getAdapter().getItemCount());
        // Three reloads still leave exactly one item decoration, so the row spacing is not
        // stacked.
        assertEquals(1, list.getItemDecorationCount());
        assertFalse(shows(wait.getView(), EMPTY));
    }
}
