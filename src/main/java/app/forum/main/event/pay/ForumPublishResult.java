package app.forum.main.event.pay;

/** The result of paying for a thread; 9000 is paid. */
public class ForumPublishResult {

    private final int resultCode;

    public ForumPublishResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
