package g.app.forum.common.pai;

/** Callbacks of a pai card. */
public final class PaiCallbacks {

    private PaiCallbacks() {
    }

    public interface OnItemActionListener {
        /** The card at this list position was deleted. */
        void onItemDeleted(int position);

        /** All posts of this user are to leave the list. */
        void onUserRemoved(int userId);
    }
}
