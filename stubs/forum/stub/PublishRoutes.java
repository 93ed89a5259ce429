/*
 * Tokens from token and the upload check both go through hmac, so a form upload passes only with a
 * token this class signed whose policy deadline is not past. Stored files feed privateUrls, which
 * refuses the whole request when any key was never uploaded. publish is synchronized, so a
 * thread's id stays its place in threads, and a refused thread goes to the author's list that
 * failedDrafts hands out.
 */
package forum.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Uploads and publishing on the replacement server: Qiniu upload tokens ({@code ak:sign:urlsafeBase64(policy)}),
 * Qiniu's form upload (POST / with token, key and file; the bytes are kept), signed URLs of private files, and the
 * thread publish, which stores the thread, or refuses it (then it is kept as the author's failed draft).
 */
public final class PublishRoutes {

    private static final String ACCESS_KEY = "forum-ak";
    private static final byte[] SECRET = "forum-upload-secret".getBytes(StandardCharsets.UTF_8);
    private static final List<String> POSITIONS = List.of("side", "forum", "js", "meet", "user", "chat", "crash", "live");

    /** Seconds a new upload token lives. */
    public static volatile long tokenSeconds = 3600;
    /** The uploaded files by key. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The published threads, in order; a thread's id is its index + 1. */
    public static final List<JSONObject> threads = new CopyOnWriteArrayList<>();
    /** Refused threads, kept as failed drafts ({id, title, reason}) by their author's uid. */
    private static final Map<String, List<JSONObject>> failedDrafts = new ConcurrentHashMap<>();
    /** While set, a stored upload is answered only once this is counted down. */
    public static volatile CountDownLatch uploadAnswer;
    /** Forums whose threads must be paid for. */
    public static final Set<String> paidForums = ConcurrentHashMap.newKeySet();

    private PublishRoutes() {
    }

    public static void install(ForumServer s) {
        s.route("/upload/token", (req, p) -> token(s, p));
        s.route("/", (req, p) -> formUpload(s, req));
        s.route("/upload/private-urls", (req, p) -> privateUrls(s, ForumServer.json(req)));
        s.route("/forum/publish", (req, p) -> publish(req.getHeader("uid"), ForumServer.json(req)));
    }

    private static MockResponse token(ForumServer s, Map<String, String> p) throws Exception {
        String position = p.get("position");
        String type = p.get("type");
        if (!POSITIONS.contains(position) || !List.of("0", "1", "2").contains(type)) {
            return ForumServer.answer(1, "无效的上传位置或类型", null);
        }
        String space = "1".equals(p.get("space_type")) ? "private" : "public";
        long deadline = System.currentTimeMillis() / 1000 + tokenSeconds;
        JSONObject data = new JSONObject(true);
        if ("1".equals(p.get("type_mode"))) {
            data.put("img", sign(space + ":" + position + ":0", deadline));
            data.put("video", sign(space + ":" + position + ":1", deadline));
        } else {
            data.put("upload_token", sign(space + ":" + position + ":" + type, deadline));
        }
        data.put("rename", 1);
        data.put("host", s.url() + "files");
        data.put("deadline", deadline);
        return ForumServer.ok(data);
    }

    private static String sign(String scope, long deadline) throws Exception {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", scope);
        policy.put("deadline", deadline);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + hmac(encoded) + ":" + encoded;
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's form upload: checks the token, keeps the file and answers its key, hash, name, size and pixels. */
    private static MockResponse formUpload(ForumServer s, RecordedRequest req) throws Exception {
        Map<String, byte[]> form = multipart(req);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        String refusal = null;
        // Qiniu also uploads into the bucket its policy scope names; this stub never reads the
        // scope, only the signature and the deadline.
        if (parts.length != 3 || !hmac(parts[2]).equals(parts[1])) {
            refusal = "bad token";
        } else if (JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8))
                .getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            refusal = "expired token";
        } else if (!form.containsKey("file")) {
            refusal = "file not specified";
        }
        if (refusal != null) {
            return new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json")
                    .setHeader("X-Reqid", "r" + System.nanoTime()).setBody("{\"error\":\"" + refusal + "\"}");
        }
        byte[] bytes = form.get("file");
        // The hash is the bare SHA-1 of the bytes, so it differs from Qiniu's etag, which for a
        // file of up to 4 MB prefixes the digest with one byte before encoding it.
        String hash = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, bytes);
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception ignored) {
            // not an image the server can read
        }
        // Qiniu answers with only hash and key unless the token's policy sets a return body; this
        // stub always answers these fields, whatever the policy.
        JSONObject body = new JSONObject(true);
        body.put("key", key);
        body.put("hash", hash);
        body.put("name", key);
        body.put("size", bytes.length);
        body.put("w", image == null ? 0 : image.getWidth());
        body.put("h", image == null ? 0 : image.getHeight());
        body.put("host", s.url() + "files/");
        if (key.endsWith(".mp4")) {
            body.put("poster", key + "?vframe/jpg/offset/1");
        } else {
            body.put("thumb", "?imageView2/2/w/800");
        }
        CountDownLatch answer = uploadAnswer;
        if (answer != null) {
            answer.await();
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setHeader("X-Reqid", "r" + System.nanoTime()).setBody(body.toJSONString());
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(RecordedRequest req) {
        Map<String, byte[]> form = new HashMap<>();
        String type = String.valueOf(req.getHeader("Content-Type"));
        int boundaryAt = type.indexOf("boundary=");
        if (boundaryAt < 0) {
            return form;
        }
        byte[] body = req.getBody().clone().readByteArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(boundaryAt + 9).replace("\"", "");
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = text.indexOf(boundary, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split > 0 && nameAt >= 0 && nameAt < split) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                int from = start + split + 4;
                int to = next - 2;
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                form.put(name, value);
            }
            at = next;
        }
        return form;
    }

    /** Signed, time-limited URLs of private files, with a thumbnail sized width x height when given. */
    private static MockResponse privateUrls(ForumServer s, JSONObject params) throws Exception {
        JSONArray keys = params.getJSONArray("keys");
        if (keys == null || keys.isEmpty()) {
            return ForumServer.answer(1, "缺少文件", null);
        }
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        boolean video = params.getIntValue("is_video") == 1;
        List<JSONObject> urls = new ArrayList<>();
        for (Object key : keys) {
            if (!files.containsKey(String.valueOf(key))) {
                return ForumServer.answer(1, "文件不存在: " + key, null);
            }
            String url = s.url() + "private/" + key;
            String thumb = url;
            if (params.containsKey("width")) {
                thumb = url + (video ? "?vframe/jpg/offset/1" : "?imageView2/1") + "/w/" + params.getIntValue("width")
                        + "/h/" + params.getIntValue("height");
            }
            JSONObject entry = new JSONObject(true);
            entry.put("key", key);
            entry.put("url", signUrl(url, deadline));
            entry.put("thumbnailUrl", signUrl(thumb, deadline));
            urls.add(entry);
        }
        JSONObject data = new JSONObject();
        data.put("urls", urls);
        return ForumServer.ok(data);
    }

    private static String signUrl(String url, long deadline) throws Exception {
        String base = url + (url.contains("?") ? "&" : "?") + "e=" + deadline;
        return base + "&token=" + ACCESS_KEY + ":" + hmac(base);
    }

    /** The failed drafts of the user named in a request's "uid" header (none: the signed-out user). */
    public static List<JSONObject> failedDrafts(String uid) {
        return failedDrafts.computeIfAbsent(uid == null ? "" : uid, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * Stores the thread and answers its id (and an order to pay in a paid forum); refuses one without a title and
     * keeps it as a failed draft of its author.
     */
    private static synchronized MockResponse publish(String author, JSONObject thread) {
        String title = thread.getString("title");
        if (title == null || title.trim().isEmpty()) {
            List<JSONObject> drafts = failedDrafts(author);
            JSONObject draft = new JSONObject(true);
            draft.put("id", drafts.size() + 1);
            draft.put("title", title);
            draft.put("reason", "标题不能为空");
            drafts.add(draft);
            return ForumServer.answer(1, draft.getString("reason"), null);
        }
        threads.add(thread);
        JSONObject data = new JSONObject(true);
        data.put("id", threads.size());
        data.put("order_id", paidForums.contains(thread.getString("target_fid")) ? 1000 + threads.size() : 0);
        return ForumServer.ok(data);
    }
}
