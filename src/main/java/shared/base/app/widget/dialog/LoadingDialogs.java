/*
 * Builds spinner-style progress dialogs and hands them back unshown, so callers set any message
 * and show and dismiss the dialog themselves.
 */
package shared.base.app.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialogs {

    private LoadingDialogs() {
    }

    /** A spinner dialog, not yet shown. */
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
