package g.g0.a.f;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the cloud-ad statistics service (not reachable here): it keeps the click reports it is sent. */
public final class AdStatistics {

    public static final List<String> reports = new ArrayList<>();

    private AdStatistics() {
    }

    public static void reportClick(String adId) {
        reports.add("click " + adId);
    }

    /** A click report of another channel. */
    public static void report(String report) {
        reports.add(report);
    }
}
