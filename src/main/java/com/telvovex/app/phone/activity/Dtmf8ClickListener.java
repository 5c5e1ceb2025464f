package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 8 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf8ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf8ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 8, activity.dtmfInput);
    }
}
