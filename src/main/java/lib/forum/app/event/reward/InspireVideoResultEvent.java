package lib.forum.app.event.reward;

/** The reward screen's answer to its launcher: result 0 nothing happened, 1 closed after the ad, 2 error. */
public class InspireVideoResultEvent {

    public final int result;
    public final String nonce;
    public final String tag;

    public InspireVideoResultEvent(int result, String nonce, String tag) {
        this.result = result;
        this.nonce = nonce;
        this.tag = tag;
    }
}
