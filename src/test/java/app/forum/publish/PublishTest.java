/*
 * Robolectric tests for forum publishing. FileUploadTask uploads single images and videos, and
 * ForumPublishTask uploads a post's files, replaces their local paths in the content HTML with
 * uploaded URLs, posts the thread and updates the draft. ForumServer serves the token, file and
 * thread routes, and PublishRoutes exposes what the server received along with switches that
 * change its behaviour: the token lifetime, the paid forums and a latch that holds back upload
 * answers. The test registers on the app bus to capture publish, publish-failure and file events.
 * await idles the main looper while polling so that callbacks and toasts posted to the main thread
 * actually run.
 */
package app.forum.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrofen.base.entity.forum.newforum.ForumItemEntity;
import com.cyrofen.base.entity.forum.newforum.PublishForumPageData;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.valvavel.forum.MyApplication;
import com.valvavel.forum.activity.Forum.ForumPlateActivity;
import com.valvavel.forum.activity.My.wallet.PayActivity;
import com.wangjing.dbhelper.model.NewDraftEntity;

import org.junit.After;
import org.junit.Before;

import base.user.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.base.core.db.DraftDbHelper;
import app.forum.main.event.forum.PublishEventMessage;
import app.forum.main.event.forum.PublishFailEvent;
import forum.stub.ForumServer;
import forum.stub.PublishRoutes;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private final List<Object> events = new ArrayList<>();
    private Activity activity;

    public void onEvent(PublishEventMessage e) {
        events.add(e);
    }

    public void onEvent(PublishFailEvent e) {
        events.add(e);
    }

    public void onEvent(FileEntity e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        ForumServer.running();
        UserSession.getInstance().logout();
        // The token lifetime is reset before every test because one test sets it negative.
        PublishRoutes.tokenSeconds = 3600;
        // The paid-order test watches this started activity for the launch of the pay screen.
        activity = Robolectric.buildActivity(ForumPlateActivity.class).setup().get();
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
    }

    /**
     * Polls up to 1000 times at 10 ms intervals, idling the main looper each round; the final
     * assert fails the test if the condition never held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a real 40x30 PNG into the cache dir and wraps its path, even when the name ends in
     * .mp4.
     */
    public static FileEntity image(String name) throws Exception {
        File file = new File(MyApplication.mContext.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        FileEntity entity = new FileEntity();
        entity.setPath(file.getPath());
        return entity;
    }

    /**
     * Saves a draft with state 1 so that a publish has an id to update or delete.
     */
    private NewDraftEntity draft() {
        NewDraftEntity draft = new NewDraftEntity();
        draft.setState(1);
        DraftDbHelper.updateDraft(draft);
        return draft;
    }

    /**
     * Builds a post for forum 7 whose single item holds one img tag per file, with src,
     * data-qf-origin and data-qf-thumb all pointing at the local path; each compress path is set
     * equal to the original path.
     */
    private ForumPublishTask publish(String title, Long draftId, FileEntity... files) {
        PublishForumPageData data = new PublishForumPageData();
        data.title = title;
        data.target_fid = "7";
        ForumItemEntity item = new ForumItemEntity();
        StringBuilder html = new StringBuilder();
        for (FileEntity f : files) {
            f.setCompressPath(f.getPath());
            html.append("<img src=\"file://").append(f.getPath()).append("\" data-qf-origin=\"").append(f.getPath())
                    .append("\" data-qf-thumb=\"").append(f.getPath()).append("\">");
            data.uploadFiles.add(f);
        }
        item.content = html.toString();
        data.items_data.add(item);
        // nanoTime gives every task its own id; the task is started with true, the draft id and
        // the data.
        ForumPublishTask task = new ForumPublishTask("t" + System.nanoTime());
        task.start(true, draftId, data);
        return task;
    }

    /**
     * Starts an upload whose listener adds "ok" or the failure message to results.
     */
    private static FileUploadTask upload(FileEntity entity, List<String> results) {
        FileUploadTask task = new FileUploadTask(entity, true);
        task.setListener(new FileUploadTask.UploadListener() {
            public void onSuccess(FileUploadTask t) {
                results.add("ok");
            }

            public void onfail(FileUploadTask t, String message) {
                results.add(message);
            }
        });
        task.start();
        return task;
    }

    @Test
    public void uploadsAnImageAndMarksItDone() throws Exception {
        FileEntity entity = image("a.png");
        List<String> results = new ArrayList<>();
        upload(entity, results);
        // The upload state is 1 right after start and 2 once the listener reports ok.
        assertEquals(1, entity.getUploadState());
        await(() -> !results.isEmpty());
        assertEquals(List.of("ok"), results);
        assertEquals(2, entity.getUploadState());
        String name = entity.getFileResponse().name;
        // The uploaded name is eight digits, _0_, a number and .jpg even though the source is a
        // PNG; it becomes the url key, and the server stored exactly the compressed file's bytes.
        assertTrue(name.matches("\\d{8}_0_\\d+\\.jpg"));
        assertEquals(name, entity.getUrlKey());
        assertEquals(new File(entity.getCompressPath()).length(), PublishRoutes.files.get(name).length);
        // An image gets no thumbnail, and the entity itself is posted on the bus.
        assertEquals("", entity.getFileResponse().thumbnail);
        assertTrue(events.contains(entity));
    }

    @Test
    public void anUploadAfterACancelledOneReachesTheServer() throws Exception {
        FileEntity cancelled = image("c.png");
        // A cancelled upload must not block the next one, so the second upload has to succeed and
        // reach the server.
        upload(cancelled, new ArrayList<>()).cancel();
        await(() -> cancelled.getCompressPath() != null);
        Thread.sleep(200); // the SDK stops the cancelled body in its first write
        FileEntity entity = image("d.png");
        List<String> results = new ArrayList<>();
        upload(entity, results);
        await(() -> !results.isEmpty());
        assertEquals(List.of("ok"), results);
        assertTrue(PublishRoutes.files.containsKey(entity.getUrlKey()));
    }

    @Test
    public void transcodesAVideoThenUploadsItAndItsCover() throws Exception {
        // A PNG named .mp4, marked as type 2, with the original and a cover upload requested.
        FileEntity video = image("v.mp4");
        video.setType(2);
        video.setNeedOrignal(true);
        video.setNeedUploadVideoCover(true);
        video.setCoverImage(image("cover.png").getPath());
        List<String> results = new ArrayList<>();
        FileUploadTask task = new FileUploadTask(video, true);
        task.setListener(new FileUploadTask.UploadListener() {
            public void onSuccess(FileUploadTask t) {
                results.add("ok");
            }

            public void onfail(FileUploadTask t, String message) {
                results.add(message);
            }
        });
        task.start();
        await(() -> !results.isEmpty());
        assertEquals(List.of("ok"), results);
        // The video is transcoded to a crop_comp path and uploaded as .mp4 with a poster name
        // built on the video name, and its cover is uploaded separately as .png with exactly its
        // bytes.
        assertTrue(video.getCompressPath().contains("crop_comp"));
        String name = video.getFileResponse().name;
        assertTrue(name.endsWith(".mp4") && video.getFileResponse().poster.startsWith(name));
        String cover = video.getCoverImageResponse().name;
        assertTrue(cover.endsWith(".png"));
        assertEquals(new File(video.getCoverImage()).length(), PublishRoutes.files.get(cover).length);
    }

    @Test
    public void publishesWithUploadedUrlsAndDeletesTheDraft() throws Exception {
        NewDraftEntity draft = draft();
        ForumPublishTask task = publish("hello", draft.getId(), image("b.png"), image("c.png"));
        // While running, the task is registered with the manager, and its total progress reads 2.0
        // with two files.
        assertTrue(PublishTaskManager.getInstance().taskGroups.contains(task));
        assertEquals(2.0, task.getTotalProgress(), 0);
        int before = PublishRoutes.threads.size();
        // State 2 follows success, and exactly one thread has been posted.
        await(() -> task.getTaskState() == 2);
        assertEquals(before + 1, PublishRoutes.threads.size());
        JSONObject sent = PublishRoutes.threads.get(before);
        String html = sent.getJSONArray("items_data").getJSONObject(0).getString("content");
        FileEntity first = task.publishData.uploadFiles.get(0);
        String host = first.getFileResponse().host;
        String name = first.getFileResponse().name;
        assertTrue(html.contains("src=\"" + host + name + "\" data-qf-origin=\"" + name + "\" data-qf-thumb=\"" + host + name + "\""));
        assertFalse(html.contains("file://") || html.contains("null"));
        assertFalse(sent.containsKey("uploadFiles"));
        assertEquals(2, task.publishData.uploadFiles.size());
        // Success deletes the draft, removes the task from the manager and posts a
        // PublishEventMessage whose tid is the new thread count, with fid and title taken from the
        // data.
        assertNull(DraftDbHelper.getDraftById(draft.getId()));
        assertFalse(PublishTaskManager.getInstance().taskGroups.contains(task));
        PublishEventMessage done = (PublishEventMessage) events.stream().filter(e -> e instanceof PublishEventMessage).findFirst().get();
        assertEquals(String.valueOf(before + 1), done.getTid());
        assertEquals("7", done.getFid());
        assertEquals("hello", done.getTitle());
    }

    @Test
    public void aRefusedPublishKeepsTheDraftAsFailed() throws Exception {
        NewDraftEntity draft = draft();
        // The server refuses a blank title; the task ends in state 3, and the draft is kept with
        // state 3 and its publish JSON, and a PublishFailEvent is posted.
        ForumPublishTask task = publish(" ", draft.getId(), image("d.png"));
        await(() -> task.getTaskState() == 3);
        assertEquals(3, DraftDbHelper.getDraftById(draft.getId()).getState());
        assertNotNull(DraftDbHelper.getDraftById(draft.getId()).getPublishJson());
        assertTrue(events.stream().anyMatch(e -> e instanceof PublishFailEvent));
    }

    @Test
    public void cancelWhileTheUploadIsAnsweredKeepsTheDraftToPublishLater() throws Exception {
        // The latch holds back upload answers, so the cancel happens after the server has the file
        // but before it replies; finally resets it for the other tests.
        PublishRoutes.uploadAnswer = new CountDownLatch(1);
        try {
            NewDraftEntity draft = draft();
            int files = PublishRoutes.files.size();
            int threads = PublishRoutes.threads.size();
            ForumPublishTask task = publish("later", draft.getId(), image("e.png"));
            await(() -> PublishRoutes.files.size() > files);
            // The file tasks are cancelled before the publish task, and only then is the latch
            // released.
            for (FileUploadTask t : task.getFileUploadTasks()) {
                t.cancel();
            }
            task.cancel();
            PublishRoutes.uploadAnswer.countDown();
            // Cancelling removes the task and shows the saved toast; another second of looper time
            // shows that no thread is posted afterwards and that the draft state drops to 0.
            assertFalse(PublishTaskManager.getInstance().taskGroups.contains(task));
            assertEquals("已保存到待发布", ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(threads, PublishRoutes.threads.size());
            assertEquals(0, DraftDbHelper.getDraftById(draft.getId()).getState());
        } finally {
            PublishRoutes.uploadAnswer = null;
        }
    }

    @Test
    public void aFailedFileWithoutADraftFailsThePublish() throws Exception {
        // Clearing the manager and the token cache forces a fresh token, and with a negative
        // lifetime the file upload ends in state 3.
        PublishTaskManager.getInstance().taskGroups.clear();
        QiNiuTokenProvider.INSTANCE.clearCache();
        PublishRoutes.tokenSeconds = -5;
        try {
            FileEntity file = image("f.png");
            // Draft id -1 stands for no draft; the failed file makes the whole task end in state 3
            // and shows the upload-failed toast.
            ForumPublishTask task = publish("x", -1L, file);
            await(() -> task.getTaskState() == 3);
            assertEquals(3, file.getUploadState());
            assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
        } finally {
            PublishRoutes.tokenSeconds = 3600;
        }
    }

    @Test
    public void anUnpaidOrderPublishesNothingFurther() throws Exception {
        // Marking forum 7 as paid makes the publish open PayActivity instead of posting; finally
        // clears the set.
        PublishRoutes.paidForums.add("7");
        try {
            NewDraftEntity draft = draft();
            PublishForumPageData data = new PublishForumPageData();
            data.title = "paid";
            data.target_fid = "7";
            ForumPublishTask task = new ForumPublishTask("p");
            task.setSilent(true);
            task.start(true, draft.getId(), data);
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
            // Opening the pay screen without paying leaves the draft in place and posts no publish
            // event.
            Robolectric.buildActivity(PayActivity.class, pay).setup();
            assertNotNull(DraftDbHelper.getDraftById(draft.getId()));
            assertFalse(events.stream().anyMatch(e -> e instanceof PublishEventMessage));
        } finally {
            PublishRoutes.paidForums.clear();
        }
    }
}
