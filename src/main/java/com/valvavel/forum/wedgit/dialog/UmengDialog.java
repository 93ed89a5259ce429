/*
 * Builds a centred two-button confirm dialog with a title and a message. Construction inflates the
 * layout, binds the views, sizes the window and attaches the click handlers. Callers then set the
 * texts and a listener through setButtons and setTitleAndContent. Either button calls the matching
 * listener method, if a listener is set, and then closes the dialog.
 */
package com.valvavel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavel.forum.R;

import lib.toolkit.util.DpUtil;

public class UmengDialog extends Dialog {
    @BindView(R.id.btn_cancel)
    public Button btnCancel;
    @BindView(R.id.btn_sure)
    public Button btnSure;
    @BindView(R.id.dialog_title)
    public TextView dialog_title;
    @BindView(R.id.dialog_content)
    public TextView dialog_content;
    public ButtonClickListener listener;
    public Context context;

    /**
     * Uses the app's DialogTheme style when no theme is given.
     */
    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    public UmengDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * The content must be set before binding, and binding must happen before bindListeners,
     * because the handlers use the bound buttons.
     */
    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_normal_hint, null, false);
        setContentView(root);
        ButterKnife.bind(this,root);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);// 添加动画
        // The width is the screen width minus 36dp; a 1080px screen at density 3 gives 1080 - 108
        // = 972px. The height wraps the content.
        dialogWindow.setLayout(DpUtil.getScreenWidth(context) - DpUtil.dpToPx(context,36.0f), WindowManager.LayoutParams.WRAP_CONTENT);
        bindListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null listener is allowed, and the button then only dismisses. A set listener runs before
     * the dismiss.
     */
    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure(v);
                }
                dismiss();
            }
        });

    }

    /**
     * Replaces any earlier listener.
     */
    public void setButtons(String sure, String cancel, ButtonClickListener listener){
        btnSure.setText(sure);
        btnCancel.setText(cancel);
        this.listener = listener;
    }

    public void setTitleAndContent(String title, String content){
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    public interface ButtonClickListener {
        void onCancel(View v);

        void onSure(View v);
    }
}
