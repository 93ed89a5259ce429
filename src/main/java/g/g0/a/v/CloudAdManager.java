package g.g0.a.v;

import com.cyrofen.base.entity.cloudad.SmartCloudAdEntity;

import java.util.HashMap;
import java.util.Map;

import g.g0.a.f.AdStatistics;

/** The cloud-ad helpers: request extras, the third-party ad an ad slot falls back to, click reports. */
public final class CloudAdManager {

    private CloudAdManager() {
    }

    /** Extra query fields of the ad request; the app sends none. */
    public static Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    /** The slot's third-party ad (a GdtAdEntity), or null. */
    public static Object getThirdAd(SmartCloudAdEntity entity) {
        return entity == null ? null : entity.gdt_ad;
    }

    public static void reportClick(int adId, int adType, int channel) {
        AdStatistics.report("cloud " + adId + " " + adType + " " + channel);
    }
}
