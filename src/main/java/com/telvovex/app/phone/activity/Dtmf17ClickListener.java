package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 17 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf17ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf17ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 17, activity.dtmfInput);
    }
}
