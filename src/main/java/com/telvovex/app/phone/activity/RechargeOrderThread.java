/*
 * Places a recharge order in the background and reports the outcome to the activity's handler as a
 * bundle. The order JSON is built from the activity's phone, client, package index, price and
 * order id, then sent with PhoneApiClient.placeOrder. An error_code of 0 in the reply yields value
 * "ok". Any other code gives an empty value plus the order_fail text.
 */
package com.telvovex.app.phone.activity;

import android.os.Bundle;
import android.os.Message;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.net.PhoneApiClient;

import org.json.JSONObject;

class RechargeOrderThread implements Runnable {
    final RechargeActivity activity;

    RechargeOrderThread(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PhoneApiClient phoneApiClient = new PhoneApiClient(activity.getApplicationContext());
            String forResponse = phoneApiClient.placeOrder(
                    activity.buildOrderJson(
                            activity.phoneNumber,
                            activity.clientNumber,
                            activity.packageIndex,
                            activity.orderPrice, activity.orderId
                    )
            );
            JSONObject jsonObject = new JSONObject(forResponse);
            Message message = new Message();
            Bundle bundle = new Bundle();
            if (jsonObject.getInt("error_code") == 0) {
                bundle.putString("value", "ok");
            }
            else {
                bundle.putString("value", "");
                bundle.putString("error", activity.getString(R.string.order_fail));
            }
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
        catch (Exception e) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("value", "");
            bundle.putString("error", activity.getString(R.string.order_fail));
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }
}
