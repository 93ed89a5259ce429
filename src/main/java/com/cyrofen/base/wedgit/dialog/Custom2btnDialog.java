package com.cyrofen.base.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvavel.forum.R;

/** A message with an OK and a cancel button; callers set the buttons' listeners and dismiss it. */
public class Custom2btnDialog extends Dialog {

    private final TextView contentView;
    private final TextView okButton;
    private final TextView cancelButton;

    public Custom2btnDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_2btn);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    /** Sets the texts (an empty label keeps the default word) and shows the dialog. */
    public void showInfo(String content, String okText, String cancelText) {
        contentView.setText(content);
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        show();
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public View getOkButton() {
        return okButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }
}
