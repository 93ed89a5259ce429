package app.forum.core.widget.dialog.gift;

import com.cyrofen.base.entity.gift.GiftDialogEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The gift selected in the gift dialog, across all its pages; one listener per gift id. */
public final class GiftSelectionManager {

    private static GiftSelectionManager instance;

    private final Map<Integer, SelectionListener> listeners = new LinkedHashMap<>();
    private GiftDialogEntity selected;

    public static synchronized GiftSelectionManager getInstance() {
        if (instance == null) {
            instance = new GiftSelectionManager();
        }
        return instance;
    }

    /** Selects the gift and tells every listener. */
    public void onGiftClick(GiftDialogEntity gift) {
        selected = gift;
        for (SelectionListener listener : new ArrayList<>(listeners.values())) {
            listener.onSelected(selected);
        }
    }

    /** Registers the listener of a gift id, replacing an earlier one. */
    public void listen(int gid, SelectionListener listener) {
        listeners.put(gid, listener);
    }

    /** Drops the selection and every listener. */
    public void release() {
        selected = null;
        listeners.clear();
    }

    public interface SelectionListener {
        /** The new selection, or null for none. */
        void onSelected(GiftDialogEntity selectedOrNull);

        void onCleared();
    }
}
