package app.config;

/**
 * The server addresses the app talks to. They point at this machine (the replacement server in stubs/ serves all
 * of them on one port); a run or a test may point them elsewhere before the first request.
 */
public final class Servers {

    public static String apiUrl = "http://127.0.0.1:8780/";
    public static String imRestUrl = "http://127.0.0.1:8780/im/";
    public static String imSocketUrl = "ws://127.0.0.1:8780/im/socket";
    public static String uploadHost = "127.0.0.1:8780";

    private Servers() {
    }
}
