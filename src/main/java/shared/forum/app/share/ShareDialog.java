package shared.forum.app.share;

import android.app.Dialog;
import android.content.Context;

import com.cyrofen.base.entity.pai.WxMiniProgramEntity;

import share.ShareSdk;

/**
 * Shares a page (title, link, text, image) to an outside channel through the share SDK. The id, share type and source
 * name the shared item for the app's own records, which the SDK does not take; nor does it take the mini program.
 */
public class ShareDialog extends Dialog {

    private final String title;
    private final String url;
    private final String content;
    private final String imageUrl;

    public ShareDialog(Context context, String id, String title, String url, String content, String imageUrl,
                       int shareType, int from, WxMiniProgramEntity wxMiniProgram, Object extra) {
        super(context);
        this.title = title;
        this.url = url;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    private void share(String channel) {
        ShareSdk.share(getContext(), channel, title, url, content, imageUrl);
    }

    public void shareWechat() {
        share(ShareSdk.WECHAT);
    }

    public void shareWechatMoment() {
        share(ShareSdk.WECHAT_MOMENTS);
    }

    public void shareQQ() {
        share(ShareSdk.QQ);
    }

    public void shareWeibo() {
        share(ShareSdk.WEIBO);
    }

    public void shareOther() {
        share(ShareSdk.OTHER);
    }
}
