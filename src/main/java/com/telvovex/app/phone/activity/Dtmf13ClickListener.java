package com.telvovex.app.phone.activity;

import android.view.View;

import com.yzx.api.UCSCall;

/**
 * Sends fixed code 13 with dtmfInput. Sibling listeners differ only in this code.
 */
class Dtmf13ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    Dtmf13ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UCSCall.sendDTMF(activity, 13, activity.dtmfInput);
    }
}
