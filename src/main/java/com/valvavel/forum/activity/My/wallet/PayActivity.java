/*
 * Passes the caller's listener through a static field to the new screen. That screen pays the
 * order from its extra, reports the code at once and then closes.
 */
package com.valvavel.forum.activity.My.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvavel.forum.base.BaseActivity;
import com.valvavel.forum.newforum.callback.GetDataListener;

import app.forum.main.event.pay.ForumPublishResult;
import payment.PaymentService;

/** Pays an order through the payment service and hands its result code to the caller. */
public class PayActivity extends BaseActivity {

    private static final String ORDER_ID = "order_id";
    private static GetDataListener<ForumPublishResult> pending;

    public static void navToActivity(Activity activity, int orderId, GetDataListener<ForumPublishResult> listener) {
        pending = listener;
        activity.startActivity(new Intent(activity, PayActivity.class).putExtra(ORDER_ID, orderId));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int code = PaymentService.pay(this, getIntent().getIntExtra(ORDER_ID, 0));
        // The field is cleared before the callback, so a later start without navToActivity finds
        // no listener. A missing extra pays order 0.
        GetDataListener<ForumPublishResult> listener = pending;
        pending = null;
        if (listener != null) {
            listener.getData(new ForumPublishResult(code));
        }
        finish();
    }
}
