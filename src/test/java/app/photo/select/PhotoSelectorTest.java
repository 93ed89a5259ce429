/*
 * Drives PhotoSelector under Robolectric, from setup through picking, the camera permission flow
 * and submitting. Modes and JS options set its flags. pick starts the gallery, the camera or the
 * picture editor. openCamera explains the request in a Custom2btnDialog, asks for permissions, and
 * falls back to a settings dialog. submit measures the selected files, compresses them when asked,
 * and uploads them with tokens from QiNiuTokenProvider to the ForumServer stub before handing the
 * list to ResultCallback. Each test builds a fresh activity and selector, collects delivered lists
 * in results, and moves the clock forward first so the fast-click guard accepts the first tap.
 */
package app.photo.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cyrofen.base.entity.common.FileResponse;
import com.cyrofen.base.entity.js.JsUploadOptions;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.Position;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.cyrofen.base.wedgit.dialog.Custom2btnDialog;
import com.valvavel.forum.R;
import com.valvavel.forum.activity.photo.editpic.EditPicActivity;
import com.valvavel.forum.activity.photo.refactor.NewCameraActivity;
import com.valvavel.forum.activity.photo.refactor.NewPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import base.user.UserSession;
import forum.stub.ForumServer;
import forum.stub.PublishRoutes;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {

    /**
     * Counts setUp calls, so the clock moves forward by a growing number of hours and never by
     * zero.
     */
    private static int run;
    private Activity activity;
    private PhotoSelector selector;
    private final List<List<FileEntity>> results = new ArrayList<>();
    /**
     * Every delivered list is appended, so results.size() counts deliveries.
     */
    private final PhotoSelector.ResultCallback callback = results::add;

    @Before
    public void setUp() {
        // past the fast-click guard, whose last tap survives from earlier tests
        ShadowSystemClock.advanceBy(Duration.ofHours(++run));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // newBuilder also resets the selector that getInstance returns, which the compression test
        // relies on.
        selector = PhotoSelector.newBuilder();
        // A fresh builder has no callback, so one is assigned directly.
        selector.resultCallback = callback;
    }

    @After
    public void tearDown() {
        // Tests that log in must leave no session behind for the next test.
        UserSession.getInstance().logout();
    }

    private FileEntity image(String name, int w, int h) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A real PNG of w by h pixels, so the dimensions are read from the file itself.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return entity(file.getPath(), 0);
    }

    private FileEntity video(String name, int w, int h) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // The file holds only three bytes. Width, height, a duration of 4000 ms and a frame are
        // registered with ShadowMediaMetadataRetriever for this path, so the retriever returns
        // them without decoding anything.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Supplies a frame, so the submit test can expect a cover file to be written.
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        // These helpers use type 2 for video and type 0 for images.
        return entity(file.getPath(), 2);
    }

    private static FileEntity entity(String path, int type) {
        FileEntity file = new FileEntity();
        file.setPath(path);
        file.setType(type);
        return file;
    }

    /** Idles the main looper until a result or a toast arrives (bounded). */
    private void await() throws InterruptedException {
        // Bounded at 1000 passes of 10 ms, roughly ten seconds. The loop stops at the first result
        // or toast, because failures are reported by toast rather than by callback.
        for (int i = 0; i < 1000 && results.isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String scopeOf(String token) {
        // Splits the token on colons and decodes the third part as URL-safe Base64 text, so the
        // tests can search it.
        return new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
    }

    @Test
    public void newBuilderStartsAFreshRunAndModesSetTheFlags() {
        // Mode 0 is photo only, with no audio and the camera on. Mode 1 below is video, with audio
        // allowed and the camera off.
        selector.setQuality(50).setPosition(Position.USER).setCropMode(true).setMode(0);
        assertTrue(selector.isPhotoMode() && !selector.allowAudio && selector.cameraEnabled);
        selector.setMode(1);
        assertTrue(selector.isVideoMode() && selector.allowAudio && !selector.cameraEnabled);

        // The fresh builder returns to quality 100, at most 9 files, mode all, no crop and no
        // callback. Position still reads USER, the value set above.
        selector = PhotoSelector.newBuilder();
        assertEquals(100, selector.quality);
        assertEquals(9, selector.getMaxCount());
        assertTrue(selector.isModeAll() && !selector.isCropMode() && selector.allowAudio && selector.noAudio);
        assertNull(selector.resultCallback);
        assertEquals(Position.USER, selector.position);
    }

    @Test
    public void jsOptionsSetCountModeAndCamera() {
        JsUploadOptions options = new JsUploadOptions();
        // Upload type 1 with the camera requested still gives video mode with the camera disabled,
        // and a max count of 1.
        options.setUploadType(1);
        options.setShowCamera(true);
        selector.setJsOptions(options);
        assertEquals(1, selector.getMaxCount());
        assertTrue(selector.fromJs && selector.isVideoMode() && !selector.cameraEnabled && selector.allowAudio);

        // Type 0 with the camera enables the camera and turns audio off. Turning showCamera off
        // then clears only showCamera, while cameraEnabled stays true, so the two flags are
        // separate.
        options.setUploadNum(3);
        options.setUploadType(0);
        selector.setJsOptions(options);
        assertTrue(selector.cameraEnabled && !selector.allowAudio);
        options.setShowCamera(false);
        selector.setJsOptions(options);
        assertEquals(3, selector.getMaxCount());
        assertTrue(!selector.showCamera && selector.cameraEnabled && !selector.allowAudio);
    }

    @Test
    public void pickOpensTheGalleryAndAFastRepeatOnlyReplacesTheCallback() {
        // The first tap opens NewPhotoActivity.
        selector.pick(callback);
        assertEquals(NewPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PhotoSelector.ResultCallback other = files -> { };
        // This tap falls inside the guard window, so no activity starts, but the new callback
        // still replaces the old one.
        selector.pick(other);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(other, selector.resultCallback);
    }

    @Test
    public void pickEditsOnePictureAndSubmitsTheEditedFile() throws Exception {
        // Edit mode without an edit path starts nothing.
        selector.setEditPic(true).setUploadEnabled(false).pick(callback);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One second is enough to clear the guard before the next pick.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        FileEntity edited = image("edited.png", 30, 20);
        selector.setEditPicPath("a.png").pick(callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPicActivity.class.getName(), intent.getComponent().getClassName());
        // The editor's listener is static, so calling it stands for the editor returning a file.
        // The selector then submits that file (upload is off) and reads its width of 30 from disk.
        EditPicActivity.Companion.getListener().getData(edited.getPath());
        // The submission is posted, so the looper runs for 500 ms before results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, results.size());
        FileEntity file = results.get(0).get(0);
        assertEquals(edited.getPath(), file.getPath());
        assertEquals(30, file.getWidth());
    }

    @Test
    public void openCameraWithPermissionOpensTheCameraPage() {
        // With CAMERA already granted there is no dialog: the camera page opens directly, sliding
        // in from the bottom with an empty exit animation.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        selector.setCameraOnly(true).pick(callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.slide_in_bottom, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_empty, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void openCameraExplainsAndAsksForCameraAndMicrophone() {
        // No permission has been granted here, and noAudio is on by default, so the explanation
        // asks for the camera only. Cancel just closes the dialog.
        selector.openCamera(activity);
        Custom2btnDialog dialog = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        assertEquals("申请相机权限，用于照片拍摄", dialog.getContentTextView().getText().toString());
        assertEquals(0xFF000000, dialog.getContentTextView().getCurrentTextColor());
        dialog.getCancelButton().performClick();
        assertFalse(dialog.isShowing());

        // With noAudio off, the text mentions recording too, and OK requests CAMERA then
        // RECORD_AUDIO in that order.
        selector.setNoAudio(false).openCamera(activity);
        dialog = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        assertEquals("申请相机，录音权限，用于照片和视频的拍摄", dialog.getContentTextView().getText().toString());
        dialog.getOkButton().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Robolectric records the permission request as a started-for-result activity whose names
        // sit in EXTRA_REQUEST_PERMISSIONS_NAMES.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));

        // The microphone is refused: the settings dialog names it and no camera opens.
        shadowOf(activity).getNextStartedActivity();
        // The answer grants the camera and denies the microphone.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        dialog = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        // The settings prompt names only the recording permission, and no camera page opens.
        assertEquals("当前状态无法拍摄，请先开启录音权限", dialog.getContentTextView().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionAnswersOpenTheCameraOnlyWhenAllAreGranted() {
        // Builds the click handler and listener by hand to test how answers are handled without a
        // real permission request.
        CameraPermissionClick click = new CameraPermissionClick(selector, new Custom2btnDialog(activity), activity,
                Arrays.asList(Manifest.permission.CAMERA));
        PermissionResultListener listener = new PermissionResultListener(click);
        // With the second argument false nothing opens; with it true the camera page opens,
        // matching the test's "only when all are granted".
        listener.onGranted(Arrays.asList(Manifest.permission.CAMERA), false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        listener.onGranted(Arrays.asList(Manifest.permission.CAMERA), true);
        assertEquals(NewCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With both permissions in the denied list the message names camera and recording. With an
        // empty list it falls back to the camera-only message.
        listener.onDenied(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), true);
        assertEquals("当前状态无法拍摄，请先开启相机和录音权限", contentOfLatestDialog());
        listener.onDenied(new ArrayList<>(), false);
        assertEquals("当前状态无法拍摄，请先开启相机权限", contentOfLatestDialog());
    }

    private static String contentOfLatestDialog() {
        return ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getContentTextView().getText().toString();
    }

    @Test
    public void settingsDialogOpensTheAppSettings() {
        // The dialog cannot be cancelled. Its "去设置" button opens the app details settings for this
        // package and dismisses the dialog.
        PhotoSelector.openSettingsDialog(selector, activity, "m");
        Custom2btnDialog dialog = (Custom2btnDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("去设置", ((TextView) dialog.getOkButton()).getText().toString());
        dialog.getOkButton().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void submitWithoutUploadMeasuresAndReturnsAtOnce() throws Exception {
        FileEntity picture = image("p.png", 40, 30);
        FileEntity clip = video("v.mp4", 1280, 720);
        // Upload is off and original is not allowed. The gallery activity is built so that submit
        // has a page to finish.
        selector.setUploadEnabled(false).setOriginalAllowed(false).setSelectedFiles(new ArrayList<>(Arrays.asList(picture, clip)));
        Activity gallery = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        // Without upload, submit delivers at once and shows no dialog. It fills in 40x30 for the
        // picture and 1280x720 with 4000 ms for the video, writes a numbered cover JPEG under a
        // cover directory, and marks both files as needing the original.
        selector.submit();
        assertEquals(1, results.size());
        assertTrue(gallery.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
        assertEquals(1280, clip.getWidth());
        assertEquals(720, clip.getHeight());
        assertEquals(4000, clip.getDuration());
        assertTrue(clip.getCoverImage().matches(".*/cover/\\d+\\.jpg") && new File(clip.getCoverImage()).exists());
        assertTrue(picture.isNeedOrignal() && clip.isNeedOrignal());
    }

    @Test
    public void submitWithoutPositionCompressesOnlyWhenAsked() throws Exception {
        FileEntity picture = image("q.png", 40, 30);
        // Upload is on by default but no position is set. A progress dialog shows, the picture
        // gets a compressed copy at a new path, and no upload key is needed.
        selector.setSelectedFiles(new ArrayList<>(Arrays.asList(picture))).submit();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await();
        assertEquals(1, results.size());
        assertFalse(dialog.isShowing());
        assertNotEquals(picture.getPath(), picture.getCompressPath());
        assertTrue(new File(picture.getCompressPath()).exists());
        assertFalse(picture.isNeedQiNiuKey());

        results.clear();
        FileEntity original = image("r.png", 40, 30);
        // The settings made on newBuilder are visible through getInstance, so both refer to one
        // selector. With compression off, the compress path stays the original path.
        PhotoSelector.newBuilder().setCompressImages(false).setSelectedFiles(new ArrayList<>(Arrays.asList(original)));
        PhotoSelector.getInstance().resultCallback = callback;
        PhotoSelector.getInstance().submit();
        await();
        assertEquals(original.getPath(), original.getCompressPath());
    }

    @Test
    public void submitUploadsEachFileWithItsTokenAndKeepsTheAnswer() throws Exception {
        ForumServer.running();
        // Logging in as user 7 puts 7 into each upload key: eight digits, then _7_, then digits,
        // with the extension set by file type.
        UserSession.getInstance().login(7, "u", "", "");
        FileEntity picture = image("s.png", 40, 30);
        FileEntity clip = video("w.mp4", 640, 360);
        selector.setPosition(Position.FORUM).setSelectedFiles(new ArrayList<>(Arrays.asList(picture, clip))).submit();
        await();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
        assertTrue(picture.getUrlKey().matches("\\d{8}_7_\\d+\\.jpg"));
        assertTrue(clip.getUrlKey().matches("\\d{8}_7_\\d+\\.mp4"));
        // The picture's token scope ends in ":forum:0" and the video's in ":forum:1".
        assertTrue(scopeOf(picture.getToken()).contains(":forum:0\""));
        assertTrue(scopeOf(clip.getToken()).contains(":forum:1\""));
        // The video is uploaded from its own path without compression.
        assertEquals(clip.getPath(), clip.getCompressPath());
        FileResponse answer = picture.getFileResponse();
        assertEquals(picture.getUrlKey(), answer.name);
        // The answer's size is the byte count that the stub stored under the key, given as a
        // string.
        assertEquals(String.valueOf(PublishRoutes.files.get(picture.getUrlKey()).length), answer.size);
        assertTrue(answer.thumbnail == null || answer.thumbnail.isEmpty());
        assertTrue(picture.isNeedQiNiuKey() && clip.isNeedQiNiuKey());
    }

    @Test
    public void refusedTokenEndsTheRunWithoutResult() throws Exception {
        ForumServer server = ForumServer.running();
        // With the cache cleared a token must be fetched, and the replaced route refuses it. The
        // finally block reinstalls the normal routes even if the run throws.
        QiNiuTokenProvider.INSTANCE.clearCache();
        server.route("/upload/token", (request, p) -> ForumServer.answer(1, "refused", null));
        try {
            selector.setPosition(Position.CHAT).setSelectedFiles(new ArrayList<>(Arrays.asList(image("t.png", 4, 4)))).submit();
            await();
        } finally {
            PublishRoutes.install(server);
        }
        // The failure shows a token toast, closes the progress dialog and delivers no result.
        assertEquals("uploadToken获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void oneFailedUploadMeansNoResult() throws Exception {
        ForumServer.running();
        FileEntity good = image("u.png", 4, 4);
        // Crop mode uploads crop paths: "good" points at its own file, while "missing" points at a
        // file that was never written, so its upload fails.
        good.setCropPath(good.getPath());
        FileEntity missing = image("x.png", 4, 4);
        missing.setCropPath(new File(activity.getCacheDir(), "gone.png").getPath());
        selector.setPosition(Position.FORUM).setCropMode(true).setSelectedFiles(new ArrayList<>(Arrays.asList(good, missing))).submit();
        await();
        assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
        // The failure toast comes first. This loop waits until "good" gets its key, showing that
        // its upload still finishes on the stub even though no result is delivered.
        for (int i = 0; i < 1000 && good.getUrlKey() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(PublishRoutes.files.containsKey(good.getUrlKey()));
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
    }

    @Test
    public void unreadableVideoReportsATranscodeError() throws Exception {
        // The path names a file that was never created. With original not allowed the video must
        // be compressed, which fails with the compression-error toast and no result.
        FileEntity clip = entity(new File(activity.getCacheDir(), "none.mp4").getPath(), 2);
        selector.setOriginalAllowed(false).setSelectedFiles(new ArrayList<>(Arrays.asList(clip))).submit();
        await();
        assertEquals("视频压缩出错", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }
}
