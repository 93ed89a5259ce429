/*
 * Tests QiNiuTokenProvider and QiNiuUploader against the ForumServer stub. Token requests for the
 * same space, position and types are merged while a fetch is running, then answered from the cache
 * until less than a minute of validity is left. Uploads report key, URL and size through
 * UrlListener, and private uploads get a signed URL from the server. Each callback (token, error,
 * media or failure reason) is appended to results, so the tests check its size and order. setUp
 * logs out and restores a one-hour token lifetime.
 */
package com.cyrofen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrofen.base.entity.QiNiuMediaInfoEntity;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.Position;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.cyrofen.base.uploadtoken.SpaceType;
import com.cyrofen.base.uploadtoken.TokenMineType;

import org.junit.Before;

import base.user.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.forum.publish.PublishTest;
import forum.stub.ForumServer;
import forum.stub.PublishRoutes;
import kotlin.Unit;
import lib.base.common.upload.QiNiuToken;
import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class QiNiuUploaderTest {

    /**
     * Holds mixed types: QiNiuToken, errors, QiNiuMediaInfoEntity or a failure string.
     */
    private final List<Object> results = new ArrayList<>();
    private final QiNiuUploader.UrlListener listener = new QiNiuUploader.UrlListener() {
        public void onSuccess(QiNiuMediaInfoEntity response) {
            results.add(response);
        }

        public void onFailure(String reason) {
            results.add(reason);
        }

        public void onProgress(int progress) {
        }
    };

    @Before
    public void setUp() throws Exception {
        ForumServer.running();
        UserSession.getInstance().logout();
        // A static on the stub: tests that shorten it rely on this reset.
        PublishRoutes.tokenSeconds = 3600;
    }

    private void request(Position position, TokenMineType... types) {
        // The callbacks are Kotlin functions, so each lambda returns Unit.INSTANCE.
        QiNiuTokenProvider.INSTANCE.requestToken(SpaceType.PUBLIC, position, types, t -> {
            results.add(t);
            return Unit.INSTANCE;
        }, e -> {
            results.add(e);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void tokensAreSharedBetweenWaitingCallersAndCached() throws Exception {
        // With the cache empty both requests wait on one fetch, so nothing is delivered yet and
        // both get the same object.
        QiNiuTokenProvider.INSTANCE.clearCache();
        request(Position.MEET, TokenMineType.IMG, TokenMineType.VIDEO);
        request(Position.MEET, TokenMineType.IMG, TokenMineType.VIDEO);
        assertTrue(results.isEmpty());
        PublishTest.await(() -> results.size() == 2);
        assertSame(results.get(0), results.get(1));
        QiNiuToken token = (QiNiuToken) results.get(0);
        assertTrue(token.getImageToken().split(":").length == 3 && !token.getVideoToken().isEmpty());
        // A third request is served from the cache at once: the size reaches 3 without waiting,
        // and the token matches.
        request(Position.MEET, TokenMineType.IMG, TokenMineType.VIDEO);
        assertEquals(3, results.size());
        assertEquals(token.getImageToken(), ((QiNiuToken) results.get(2)).getImageToken());
    }

    @Test
    public void aTokenWithUnderAMinuteLeftIsFetchedAgain() throws Exception {
        // A 30-second lifetime is under the one-minute threshold, so the second request is not
        // served from the cache. The size stays 1 until a new token object arrives.
        PublishRoutes.tokenSeconds = 30;
        request(Position.LIVE, TokenMineType.VIDEO);
        PublishTest.await(() -> results.size() == 1);
        QiNiuToken token = (QiNiuToken) results.get(0);
        // A video-only request leaves the image token empty.
        assertTrue(token.getImageToken().isEmpty() && !token.getVideoToken().isEmpty());
        request(Position.LIVE, TokenMineType.VIDEO);
        assertEquals(1, results.size());
        PublishTest.await(() -> results.size() == 2);
        assertNotSame(results.get(0), results.get(1));
    }

    @Test
    public void aBadTokenFailsAtOnce() throws Exception {
        FileEntity file = PublishTest.image("g.png");
        // The token "bad" is rejected before any network call: "invalid token" is in results
        // immediately.
        QiNiuUploader.INSTANCE.upload(0, "http://h", 0, QiNiuUploader.TYPE_IMAGE, file.getPath(), "bad", 0, listener);
        assertEquals(List.of("invalid token"), results);
    }

    @Test
    public void uploadsToThePublicSpace() throws Exception {
        FileEntity file = PublishTest.image("h.png");
        // Logged out, so user id 0 appears in the key. The public URL is the stub's files path
        // plus the key, and the size comes from the 40x30 test image.
        QiNiuUploader.INSTANCE.getTokenAndGetUrl(Position.USER, 0, QiNiuUploader.TYPE_IMAGE, file.getPath(), 0, listener);
        PublishTest.await(() -> !results.isEmpty());
        QiNiuMediaInfoEntity media = (QiNiuMediaInfoEntity) results.get(0);
        assertTrue(media.getKey().matches("\\d{8}_0_\\d+\\.png"));
        assertEquals(ForumServer.running().url() + "files/" + media.getKey(), media.getUrl());
        assertEquals(40, media.getWidth());
        assertEquals(30, media.getHeight());
    }

    @Test
    public void aPrivateUploadGetsASignedUrlFromTheServer() throws Exception {
        FileEntity file = PublishTest.image("i.png");
        QiNiuUploader.INSTANCE.getTokenAndGetUrl(Position.CHAT, 1, QiNiuUploader.TYPE_IMAGE, file.getPath(), 1, listener);
        PublishTest.await(() -> !results.isEmpty());
        QiNiuMediaInfoEntity media = (QiNiuMediaInfoEntity) results.get(0);
        // The private URL is served under private/ with an expiry query, and the thumbnail URL is
        // sized 800 by 600.
        assertTrue(media.getUrl().startsWith(ForumServer.running().url() + "private/" + media.getKey() + "?e="));
        assertTrue(media.getThumbnailUrl().contains("/w/800/h/600&e="));
    }

    @Test
    public void aRefusedPrivateUrlIsReportedAsAFailure() throws Exception {
        ForumServer server = ForumServer.running();
        FileEntity file = PublishTest.image("j.png");
        try {
            // A bare HTTP 500 is reported as "HTTP 500". The next route answers code 1, and its
            // message becomes the reason. The finally block reinstalls the normal routes.
            server.route("/upload/private-urls", (req, p) -> new MockResponse().setResponseCode(500));
            QiNiuUploader.INSTANCE.getTokenAndGetUrl(Position.CHAT, 1, QiNiuUploader.TYPE_IMAGE, file.getPath(), 0, listener);
            PublishTest.await(() -> !results.isEmpty());
            server.route("/upload/private-urls", (req, p) -> ForumServer.answer(1, "文件不存在", null));
            QiNiuUploader.INSTANCE.getTokenAndGetUrl(Position.CHAT, 1, QiNiuUploader.TYPE_IMAGE, file.getPath(), 0, listener);
            PublishTest.await(() -> results.size() == 2);
        } finally {
            PublishRoutes.install(server);
        }
        assertEquals(List.of("HTTP 500", "文件不存在"), results);
    }
}
