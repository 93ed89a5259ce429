/*
 * A static table filled once at class load maps route keys to screen classes. getActivityClass
 * reads it and falls back to PlainActivity, and openUrl uses it for app links, so routing a new
 * screen needs one more put here. openUrl adds FLAG_ACTIVITY_NEW_TASK whenever the context is not
 * an Activity.
 */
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
import com.valvavel.forum.activity.ForumSearchActivity;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the screen of a route key and opens links: an http(s) link in the in-app web screen, an app link
 * ({@code scheme://Key?name=value}) in the screen its key names, with its query as String extras.
 */
public final class ActivityRouter {

    /**
     * Written only in the static block and read afterwards, so this plain HashMap is never changed
     * after class load.
     */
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
        screens.put(QfRouterClass.PowerfulSearchActivity, PowerfulSearchActivity.class);
        screens.put(QfRouterClass.ForumSearchActivity, ForumSearchActivity.class);
    }

    private ActivityRouter() {
    }

    /** The screen of a QfRouterClass key; a key whose screen is not in the project opens a plain screen. */
    public static Class<?> getActivityClass(String key) {
        Class<?> cls = screens.get(key);
        return cls != null ? cls : PlainActivity.class;
    }

    public static void openUrl(Context context, String url, boolean flag) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            intent = new Intent(context, WebActivity.class).putExtra("url", url);
        } else {
            intent = new Intent(context, getActivityClass(uri.getHost()));
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameter returns the first decoded value, so a name repeated in the
                // query keeps only its first value.
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag makes
            // startActivity throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
