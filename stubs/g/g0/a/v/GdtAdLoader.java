package g.g0.a.v;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrofen.base.entity.gdt.GdtAdEntity;

import java.util.Map;
import java.util.WeakHashMap;

import g.g0.a.i.GdtAdCallback;

/**
 * Stand-in for the app's loader over the Tencent GDT native ad SDK, which is not served here. It loads nothing
 * real: an ad is a plain labelled view, answered through the callback as the SDK does (loaded, then rendered); a
 * tap on it is an ad click. A loaded view stays valid for 30 minutes, as the SDK's ads expire.
 */
public final class GdtAdLoader {

    private static final long VALID_MS = 30 * 60 * 1000L;
    private static final Map<ViewGroup, Long> loadedAt = new WeakHashMap<>();

    private GdtAdLoader() {
    }

    public static void loadAd(Context context, String slotId, GdtAdCallback callback) {
        if (slotId == null || slotId.isEmpty()) {
            callback.onError(new Error("no ad slot"));
            return;
        }
        ViewGroup ad = adView(context, slotId);
        ad.setOnClickListener(v -> callback.onAdClick());
        callback.onAdLoaded(ad);
        callback.onRenderSuccess(ad);
    }

    public static void showAd(Activity activity, GdtAdEntity entity, ViewGroup container, String position) {
        container.removeAllViews();
        container.addView(adView(container.getContext(), entity.android_ad_id));
    }

    public static boolean isValid(ViewGroup viewGroup) {
        Long at = loadedAt.get(viewGroup);
        return at != null && System.currentTimeMillis() - at < VALID_MS;
    }

    private static ViewGroup adView(Context context, String slotId) {
        FrameLayout ad = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("ad " + slotId);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200));
        loadedAt.put(ad, System.currentTimeMillis());
        return ad;
    }
}
