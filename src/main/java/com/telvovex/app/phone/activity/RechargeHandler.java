/*
 * Receives RechargeOrderThread's result and closes the ordering dialog first. It starts payment
 * when the bundle's value is non-empty; otherwise it shows the bundle's error text.
 */
package com.telvovex.app.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvovex.app.phone.ui.CustomToast;

class RechargeHandler extends Handler {
    final RechargeActivity activity;

    RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (activity.orderingDialog != null) {
            activity.orderingDialog.dismiss();
        }
        // The thread sends "ok" on success and an empty value on failure, so only a placed order
        // reaches pay.
        if (!TextUtils.isEmpty(data.getString("value"))) {
            activity.pay(activity, data.getString("value"));
        }
        else {
            CustomToast.showToast(activity, data.getString("error"), 1);
        }
    }
}
