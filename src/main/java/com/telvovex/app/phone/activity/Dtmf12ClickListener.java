package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 12 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf12ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf12ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 12, activity.dtmfInput);
    }
}
