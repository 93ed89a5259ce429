package com.wangjing.qfwebview.customx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The app's X5 web view: an X5 WebView that tells a host when its page scrolls. */
public class CustomWebviewX5 extends WebView {

    private OnScrollChangedCallBack onScrollChangedCallBack;

    public CustomWebviewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnScrollChangedCallBack getOnScrollChangedCallBack() {
        return onScrollChangedCallBack;
    }

    public void setOnScrollChangedCallBack(OnScrollChangedCallBack callBack) {
        onScrollChangedCallBack = callBack;
    }

    public interface OnScrollChangedCallBack {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
