package g.g0.a.v;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the third-party ad click report service (not reachable here): it keeps the reports it is sent. */
public final class AdReporter {

    public static final List<String> reports = new ArrayList<>();

    private AdReporter() {
    }

    public static void reportClick(Context context, int adType, String adPosition, String adId) {
        reports.add("click " + adType + " " + adPosition + " " + adId);
    }

    public static void reportClickLog(String adId, String adPosition, String extra) {
        reports.add("log " + adId + " " + adPosition + " " + extra);
    }
}
