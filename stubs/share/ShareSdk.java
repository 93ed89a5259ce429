package share;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the share SDKs of WeChat, QQ and Weibo, which can't be had here: it records each share handed to it
 * and sends nothing.
 */
public final class ShareSdk {

    public static final String WECHAT = "wechat";
    public static final String WECHAT_MOMENTS = "wechat_moments";
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";
    public static final String OTHER = "other";

    /** One share: the channel and what was shared. */
    public static final class Share {
        public final String channel;
        public final String title;
        public final String url;
        public final String content;
        public final String imageUrl;

        Share(String channel, String title, String url, String content, String imageUrl) {
            this.channel = channel;
            this.title = title;
            this.url = url;
            this.content = content;
            this.imageUrl = imageUrl;
        }
    }

    private static final List<Share> shares = new CopyOnWriteArrayList<>();

    private ShareSdk() {
    }

    public static void share(Context context, String channel, String title, String url, String content, String imageUrl) {
        shares.add(new Share(channel, title, url, content, imageUrl));
    }

    /** The shares handed over so far, oldest first. */
    public static List<Share> shares() {
        return shares;
    }
}
