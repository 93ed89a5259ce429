package shared.base.app.widget.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Shows a text and offers to copy it to the clipboard. */
public class CopyTextDialog extends AlertDialog {

    public CopyTextDialog(Context context, String text) {
        super(context);
        setMessage(text);
        setButton(BUTTON_POSITIVE, "复制", (dialog, which) -> ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text)));
    }
}
