/*
 * Inflates one layout and keeps its four views. setContent overwrites only the texts it is given,
 * showInfo fills the texts and shows the dialog in one call, and setErrorText switches the error
 * line's visibility along with its text.
 */
package lib.forum.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvavel.forum.R;

/** A title, a message, an error line and one button. */
public class ProgressInfoDialog extends Dialog {

    private final TextView title;
    private final TextView content;
    private final TextView error;
    private final Button confirm;

    public ProgressInfoDialog(Context context) {
        super(context);
        // Must come before the findViewById calls, which return null until a layout is set.
        setContentView(R.layout.dialog_progress_info);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        error = findViewById(R.id.tv_error);
        confirm = findViewById(R.id.btn_confirm);
    }

    /** Fills the texts; an empty text keeps the layout's default. */
    public void setContent(String titleText, String contentText, String buttonText) {
        // Because empty texts are skipped, a reused dialog keeps whatever an earlier call set, not
        // only the layout default.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            content.setText(contentText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirm.setText(buttonText);
        }
    }

    public void showInfo(String titleText, String contentText, String buttonText) {
        setContent(titleText, contentText, buttonText);
        show();
    }

    public void setErrorText(String text) {
        error.setText(text);
        // Null or empty text hides the line completely, so it takes no space.
        error.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public View getConfirmView() {
        return confirm;
    }
}
