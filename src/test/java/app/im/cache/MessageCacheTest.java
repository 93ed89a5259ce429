/*
 * Exercises the MessageCache singleton under Robolectric: saving, editing and removing
 * conversations and messages, keeping each IM account's data apart, reading pages by send time,
 * and spotting duplicates by sender, service id or time. Every test works on the one shared
 * INSTANCE, and setUp switches it to account "me", whose data the tests then write and read back.
 */
package app.im.cache;

import static org.junit.Assert.*;

import com.wangjing.dbhelper.model.im.QfConversation;
import com.wangjing.dbhelper.model.im.QfMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {

    /**
     * The shared singleton, not a fresh cache per test.
     */
    private final MessageCache cache = MessageCache.INSTANCE;

    @Before
    public void setUp() {
        // The helper below addresses every message to "me", and the first test shows that data
        // saved here is not visible under another account id.
        cache.setImId("me");
    }

    /**
     * The content is "t" plus the id. The conversation id is attached through the setter after
     * construction.
     */
    private static QfMessage msg(String id, String from, String conversation, long time, String ext) {
        QfMessage m = new QfMessage(id, 1, from, "me", 1, 2, 2, time, "t" + id, ext, 0);
        m.setConversation(conversation);
        return m;
    }

    /**
     * Keeps list order, so a page can be compared as one string such as "[7, 8, 9]".
     */
    private static List<Long> times(List<QfMessage> list) {
        List<Long> times = new ArrayList<>();
        for (QfMessage m : list) {
            times.add(m.getSend_time());
        }
        return times;
    }

    @Test
    public void savesUpdatesRemovesAndClearsPerImAccount() {
        QfConversation conversation = new QfConversation("c", 1);
        conversation.getMessageList().add(msg("a", "p", "c", 1, "{}"));
        conversation.getMessageList().add(msg("b", "p", "c", 2, "{}"));
        // Saving the conversation also stores both of its messages, as the hasMessage check on "a"
        // and "b" confirms.
        cache.saveConversation(conversation);
        assertEquals(1, cache.getAllConversations().size());
        assertTrue(cache.hasMessage("a") && cache.hasMessage("b"));

        QfMessage a = cache.getMessageById("a");
        a.setContent("changed");
        // Saving a message whose id is already stored replaces it: the edited content comes back
        // and conversation "c" still holds 2 messages, not 3.
        cache.saveMessage(a);
        assertEquals("changed", cache.getMessageById("a").getContent());
        assertEquals(2, cache.getRecentMessages("c").size());
        // Removing one message leaves the other, so the recent list for "c" drops from 2 to 1.
        cache.removeMessage(a);
        assertFalse(cache.hasMessage("a"));
        assertEquals(1, cache.getRecentMessages("c").size());
        cache.removeConversation(cache.getAllConversations().get(0));
        assertTrue(cache.getAllConversations().isEmpty());

        cache.setImId("other");
        assertFalse(cache.hasMessage("a"));
        cache.setImId("me");
        // The account is switched back to "me" first, so the clear runs on the account that holds
        // "b".
        cache.clearMessages();
        assertFalse(cache.hasMessage("b"));
        assertNull(cache.getMessageById("b"));
    }

    @Test
    public void readsPagesAscendingBeforeATime() {
        // Conversation "c" gets times 1 to 25, then "m10b" adds a second row at time 10, giving 26
        // rows; "x" goes to "d" and must not show up.
        for (int t = 1; t <= 25; t++) {
            cache.saveMessage(msg("m" + t, "p", "c", t, "{}"));
        }
        cache.saveMessage(msg("x", "p", "d", 30, "{}"));
        cache.saveMessage(msg("m10b", "p", "c", 10, "{}"));
        // Worked example: the newest 20 of the 26 rows are times 7 to 25 (19 rows) plus the extra
        // time-10 row, returned oldest first, so index 0 holds 7 and index 19 holds 25.
        List<QfMessage> recent = cache.getRecentMessages("c");
        assertEquals(20, recent.size());
        assertEquals(7L, (long) recent.get(0).getSend_time());
        assertEquals(25L, (long) recent.get(19).getSend_time());
        // The bound is exclusive: below 10 the newest three are 7, 8 and 9, returned in ascending
        // order.
        assertEquals("[7, 8, 9]", times(cache.queryMessagesBefore("c", 10, 3)).toString());
        // Below 11 the newest two rows both have time 10 ("m10" and "m10b"), so a repeated time
        // fills the whole page.
        assertEquals("[10, 10]", times(cache.queryMessagesBefore("c", 11, 2)).toString());
    }

    @Test
    public void findsSimilarMessagesBySenderServiceIdAndTime() {
        for (int i = 1; i <= 60; i++) {
            // Sender "p" gets times 101 to 160, and each row i carries service_message_id 1000 + i
            // in its ext JSON.
            cache.saveMessage(msg("s" + i, "p", "c", 100 + i, "{\"service_message_id\":" + (1000 + i) + "}"));
        }
        cache.saveMessage(msg("q", "q", "c", 5, "{}"));
        // The test expects a match only within the first 50 of the sender's rows: s50 carries 1050
        // and is found, s55 carries 1055 and is not.
        assertTrue(cache.hasSimilarMessage("p", 1, 1050));  // the 50th row
        assertFalse(cache.hasSimilarMessage("p", 1, 1055));
        // Service id 1 matches nothing, but sender "p" with time 160 matches s60, so sender and
        // time alone count as similar.
        assertTrue(cache.hasSimilarMessage("p", 160, 1));   // same sender and time
        assertFalse(cache.hasSimilarMessage("z", 5, 1));     // nothing from that sender

        List<QfMessage> list = new ArrayList<>();
        list.add(msg("u", "p", "c", 1, "not json"));
        list.add(msg("v", "p", "c", 1, "{\"service_message_id\":7}"));
        // The test expects false when an entry with unparsable ext comes before the match, and
        // true for the one-element sublist holding only "v".
        assertFalse(cache.containsServiceMessageId(list, 7));
        assertTrue(cache.containsServiceMessageId(list.subList(1, 2), 7));
    }
}
