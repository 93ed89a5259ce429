package lib.base.common.config;

/** App-wide settings read at start. */
public final class AppSettings {

    /** Which IM sends chat messages: 1 Easemob, else the project's own IM (R.integer.im). */
    public static int chatMode;

    private AppSettings() {
    }
}
