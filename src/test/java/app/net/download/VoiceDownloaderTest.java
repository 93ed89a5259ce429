/*
 * Runs ApiClient and VoiceDownloader against a local ForumServer stub: login and raw file download
 * go through ApiClient's Retrofit instance, and a voice download writes the audio into the
 * download directory and records its status and local path in the message's JSON content in
 * MessageCache. The test class is its own DownloadListener and logs each callback, in order, to
 * calls. onSuccess also takes a snapshot of the stored content at that moment, so the cache write
 * must happen before success is reported.
 */
package app.net.download;

import static im.chat.send.ChatTestSupport.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.*;
import com.qianfan.qfim.entity.TokenEntity;
import com.wangjing.dbhelper.model.im.QfMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.FilePaths;
import app.im.cache.MessageCache;
import app.net.ApiClient;
import app.net.AuthApi;
import forum.stub.ChatRoutes;
import forum.stub.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceDownloaderTest implements DownloadListener {

    private ChatRoutes chat;
    /**
     * Callbacks may run off the test thread while the tests poll this list with waitFor, so it is
     * a concurrent list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Written in onSuccess and polled by waitFor, so it is volatile.
     */
    private volatile String storedAtSuccess;

    @Override public void onStart() { calls.add("start"); }
    @Override public void onProgress(int progress) { calls.add("progress " + progress); }
    @Override public void onFailure(String reason) { calls.add("failure"); }

    @Override public void onSuccess(String path) {
        calls.add("success " + path);
        // Read inside the callback rather than afterwards, which proves that the status and path
        // were saved before onSuccess ran.
        storedAtSuccess = MessageCache.INSTANCE.getMessageById("v1").getContent();
    }

    @Before
    public void setUp() throws Exception {
        chat = ChatRoutes.of(ForumServer.running());
        MessageCache.INSTANCE.setImId("me");
    }

    @Test
    public void loginAndDownloadCallsGoThroughApiClient() throws Exception {
        TokenEntity token = ApiClient.INSTANCE.getRetrofit().create(AuthApi.class).login("u", "p", "k", "s").execute().body();
        assertNotNull(token.getToken());
        // The stub records each login's form fields in order, and the last entry belongs to this
        // call.
        Map<String, String> form = chat.logins.get(chat.logins.size() - 1);
        // Map.toString fixes both the field names and their order.
        assertEquals("{username=u, password=p, access_key=k, scene=s}", form.toString());

        byte[] bytes = "some bytes".getBytes(StandardCharsets.UTF_8);
        // putFile makes the stub serve these bytes and returns their URL.
        String url = chat.putFile("f.bin", bytes);
        assertArrayEquals(bytes, ApiClient.INSTANCE.getRetrofit().create(FileDownloadApi.class)
                .downloadFile(url).execute().body().bytes());
    }

    private QfMessage voice(String url) {
        // The content is JSON holding the download URL, and id "v1" is what onSuccess reads back.
        // The message is saved first so that the downloader has a stored row to update.
        QfMessage msg = new QfMessage("v1", 1, "p", "me", 3, 2, 2, 1, "{\"url\":\"" + url + "\"}", "{}", 0);
        MessageCache.INSTANCE.saveMessage(msg);
        return msg;
    }

    @Test
    public void voiceIsStoredAndItsPathRecorded() throws Exception {
        // 20000 bytes with a single non-zero byte at index 5, so a zero-filled or shifted file
        // fails the byte comparison.
        byte[] audio = new byte[20000];
        audio[5] = 9;
        QfMessage msg = voice(chat.putFile("a.amr", audio));
        VoiceDownloader.INSTANCE.downloadVoice(msg, this);
        waitFor(() -> storedAtSuccess != null);
        // The path comes from the last callback, which must be the success entry.
        String path = calls.get(calls.size() - 1).substring("success ".length());
        assertTrue(path.startsWith(FilePaths.getDownloadDir() + "voice_"));
        assertArrayEquals(audio, Files.readAllBytes(Paths.get(path)));
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("progress 100"));
        JSONObject content = JSON.parseObject(storedAtSuccess);
        assertEquals(2, content.getIntValue("download_status"));
        assertEquals(path, content.getString("local_path"));
    }

    @Test
    public void missingFileFailsWithoutAStoreWrite() throws Exception {
        // A file URL on the stub that was never put, so the download fails.
        QfMessage msg = voice(ForumServer.running().url() + "files/missing.amr");
        VoiceDownloader.INSTANCE.downloadVoice(msg, this);
        waitFor(() -> calls.contains("failure"));
        // After the failure the stored content still has no local_path field.
        assertFalse(MessageCache.INSTANCE.getMessageById("v1").getContent().contains("local_path"));
    }
}
