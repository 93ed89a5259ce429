package com.cyrofen.base.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId() and binds it; then, once per created view, initView(), initData() and bindListeners().
 * setDialogWindow styles the dialog's window when it starts, and onFirstShow runs once per showing. The dialog has no
 * title and a transparent window background.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    private boolean shown;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void bindListeners() {
    }

    public void setDialogWindow(Dialog dialog) {
    }

    /** Once per showing, when the dialog first becomes visible. */
    public void onFirstShow() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogWindow(getDialog());
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        shown = false;
    }
}
