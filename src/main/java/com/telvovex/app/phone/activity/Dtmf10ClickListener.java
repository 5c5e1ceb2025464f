package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 10 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf10ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf10ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 10, activity.dtmfInput);
    }
}
