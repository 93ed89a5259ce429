package com.cyrofen.base.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvavel.forum.R;

/** A message with an ok and a cancel button; callers set the buttons' clicks. */
public class Custom2btnDialog extends Dialog {

    private final TextView content;
    private final Button ok;
    private final Button cancel;

    public Custom2btnDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_2btn);
        content = findViewById(R.id.tv_content);
        ok = findViewById(R.id.btn_ok);
        cancel = findViewById(R.id.btn_cancel);
    }

    /** Sets the texts (an empty button text keeps the layout's word) and shows the dialog. */
    public void showInfo(String contentText, String okText, String cancelText) {
        content.setText(contentText);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        show();
    }

    public View getOkButton() {
        return ok;
    }

    public View getCancelButton() {
        return cancel;
    }

    public TextView getContentTextView() {
        return content;
    }
}
