package lib.base.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrofen.base.router.QfRouterClass;
import com.valvavel.forum.activity.screen.ChatActivity;
import com.valvavel.forum.activity.screen.GiftListActivity;
import com.valvavel.forum.activity.screen.LoginActivity;
import com.valvavel.forum.activity.screen.PaiLikeListActivity;
import com.valvavel.forum.activity.screen.Pai_NearDynamicActivity;
import com.valvavel.forum.activity.screen.PersonHomeActivity;
import com.valvavel.forum.activity.screen.PhotoSeeAndSaveChatActivity;
import com.valvavel.forum.activity.screen.RankListActivity;
import com.valvavel.forum.activity.screen.RewardActivity;
import com.valvavel.forum.activity.screen.WebviewActivity;
import com.valvavel.forum.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/** Finds the screen of a route key, and opens links: web pages in the app's web screen, app links in their screen. */
public final class ActivityRouter {

    private static final Map<String, Class<?>> screens = new HashMap<>();

    static {
        screens.put(QfRouterClass.PersonHomeActivity, PersonHomeActivity.class);
        screens.put(QfRouterClass.ChatActivity, ChatActivity.class);
        screens.put(QfRouterClass.PhotoSeeAndSaveChatActivity, PhotoSeeAndSaveChatActivity.class);
        screens.put(QfRouterClass.PaiLikeListActivity, PaiLikeListActivity.class);
        screens.put(QfRouterClass.Pai_NearDynamicActivity, Pai_NearDynamicActivity.class);
        screens.put(QfRouterClass.GiftListActivity, GiftListActivity.class);
        screens.put(QfRouterClass.RewardActivity, RewardActivity.class);
        screens.put(QfRouterClass.RankListActivity, RankListActivity.class);
        screens.put(QfRouterClass.Login, LoginActivity.class);
    }

    private ActivityRouter() {
    }

    /** The screen of a route key; a key without a screen of its own gets the plain BaseActivity. */
    public static Class<?> getActivityClass(String key) {
        Class<?> screen = screens.get(key);
        return screen != null ? screen : BaseActivity.class;
    }

    /**
     * Opens an http(s) link in the web screen (extra "url"), and an app link scheme://RouteKey?name=value in the
     * screen of that route key, with its query as String extras. Other text opens nothing.
     */
    public static void openUrl(Context context, String url, boolean flag) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            intent = new Intent(context, WebviewActivity.class).putExtra("url", url);
        } else if (uri.getScheme() != null && uri.getHost() != null) {
            intent = new Intent(context, getActivityClass(uri.getHost()));
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
