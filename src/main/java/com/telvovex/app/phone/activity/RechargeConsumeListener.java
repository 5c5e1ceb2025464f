/*
 * Turns the status of a consume call into a short toast. Status 0 also broadcasts the
 * just.sync.user.info action. Statuses 1510, 1509 and 1503 map to fixed texts, and any other
 * status is shown as its bare number.
 */
package com.telvovex.app.phone.activity;

import android.content.Intent;
import android.widget.Toast;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.nox.client.entity.KSConsumeEntity;

class RechargeConsumeListener implements OnConsumeListener {
    final RechargeActivity activity;
    RechargeConsumeListener(RechargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void finish(NoxEvent<KSConsumeEntity> event) {
        if(event.getStatus() == 0) {
            // The literal 0 passed as duration is Toast.LENGTH_SHORT.
            Toast.makeText(activity, "成功购买", 0).show();
            activity.sendBroadcast(new Intent("com.telvovex.app.phone.just.sync.user.info"));
        }
        else if(event.getStatus() == 1510) {
            Toast.makeText(activity, "消费金额不合法", 0).show();
        }
        else if(event.getStatus() == 1509) {
            Toast.makeText(activity, "您取消了购买", 0).show();
        }
        else if(event.getStatus() == 1503) {
            Toast.makeText(activity, "购买失败！", 0).show();
        }
        else {
            // Prefixing the empty string turns the int into text, so status 1601 appears as
            // "1601".
            Toast.makeText(activity, "" + event.getStatus(), 0).show();
        }
    }
}
