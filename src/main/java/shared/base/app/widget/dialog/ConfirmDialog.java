package shared.base.app.widget.dialog;

import android.content.Context;
import android.widget.Button;

import com.valvavel.forum.wedgit.dialog.UmengDialog;

/** A title, a message and two buttons; callers set the buttons' click listeners and dismiss it themselves. */
public class ConfirmDialog extends UmengDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    /** Sets the texts (the cancel label first) and shows the dialog. */
    public void showDialog(String title, String content, String cancelText, String confirmText) {
        setTitleAndContent(title, content);
        btnCancel.setText(cancelText);
        btnSure.setText(confirmText);
        show();
    }

    public Button getConfirmView() {
        return btnSure;
    }

    public Button getCancelView() {
        return btnCancel;
    }
}
