package lib.forum.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvavel.forum.R;

/** A dialog with a title, a message, a small error line and one button. */
public class ProgressInfoDialog extends Dialog {

    private final TextView title;
    private final TextView content;
    private final TextView error;
    private final TextView confirm;

    public ProgressInfoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_info);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        error = findViewById(R.id.tv_error);
        confirm = findViewById(R.id.btn_confirm);
    }

    /** Fills the texts; an empty one keeps the layout's default. */
    public void setContent(String title, String content, String buttonText) {
        set(this.title, title);
        set(this.content, content);
        set(this.confirm, buttonText);
    }

    public void setErrorText(String text) {
        error.setText(text);
    }

    public View getConfirmView() {
        return confirm;
    }

    private static void set(TextView view, String text) {
        if (text != null && !text.isEmpty()) {
            view.setText(text);
        }
    }
}
