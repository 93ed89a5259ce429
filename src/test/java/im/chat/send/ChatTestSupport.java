/*
 * Shared helpers for the chat send tests. connect starts the chat routes on the running in-process
 * server, logs in a fixed user (IM id "im7"), forces a fresh IM socket login and blocks until the
 * socket reports connected. waitFor and settle sleep in short steps and drain the Robolectric main
 * looper each step, so callbacks posted to the main thread get to run. Recorder collects
 * SendListener results for assertions.
 */
package im.chat.send;

import static org.junit.Assert.*;

import com.qianfan.qfim.core.ImWebSocketConnector;
import com.wangjing.dbhelper.model.im.QfMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import base.user.UserSession;
import forum.stub.ChatRoutes;
import forum.stub.ForumServer;

/** Logs a user in to the IM on the in-process server and waits for results. */
public final class ChatTestSupport {

    public static ChatRoutes connect() throws Exception {
        ChatRoutes chat = ChatRoutes.of(ForumServer.running());
        UserSession.getInstance().login(7, "me", "http://a/me.png", "im7");
        // Disconnecting first means the wait below can only pass on the connection opened by the
        // login that follows.
        ImWebSocketConnector.INSTANCE.disconnect();
        ChatManager.INSTANCE.login();
        waitFor(() -> ImWebSocketConnector.INSTANCE.getConnectState() == ImWebSocketConnector.STATE_CONNECTED);
        return chat;
    }

    /**
     * Polls at most 1000 times at 10 ms, about 10 s. Each round idles the main looper so posted
     * callbacks run. If the condition is still false, the final assertTrue fails the test.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits a little for something that must not happen. */
    public static void settle() throws InterruptedException {
        // Runs a fixed 30 rounds, about 300 ms, and asserts nothing; the caller checks afterwards
        // that nothing changed.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    public static class Recorder implements ChatManager.SendListener {
        public final List<QfMessage> sent = new CopyOnWriteArrayList<>();
        public final List<String> errors = new CopyOnWriteArrayList<>();

        @Override public void onSuccess(QfMessage msg) { sent.add(msg); }
        /**
         * Each error is stored as "code message"; for example, code 500 with "x" gives "500 x".
         */
        @Override public void onError(QfMessage msg, int code, String error) { errors.add(code + " " + error); }
    }
}
