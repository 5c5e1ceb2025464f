package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 18 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf18ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf18ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 18, activity.dtmfInput);
    }
}
