package lib.base.core.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrofen.base.router.QfRouterClass;
import com.valvavel.forum.activity.ForumSearchActivity;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the screen of a route key and opens links: an http(s) link in the in-app web screen, an app link
 * ({@code scheme://Key?name=value}) in the screen its key names, with its query as String extras.
 */
public final class ActivityRouter {

    private static final Map<String, Class<?>> screens = new HashMap<>();

    static {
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
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
