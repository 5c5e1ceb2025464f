/*
 * Pressing 2 passes KEYCODE_2 with the activity's dtmfInput to UCSCall.sendDTMF.
 */
package com.telvovex.app.phone.activity;

import android.view.KeyEvent;
import android.view.View;

import com.yzx.api.UCSCall;

class DtmfKey2ClickListener implements android.view.View.OnClickListener {
    final AudioConverseActivity activity;

    DtmfKey2ClickListener(AudioConverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The key code is fixed; only dtmfInput comes from the activity.
        UCSCall.sendDTMF(activity, KeyEvent.KEYCODE_2, activity.dtmfInput);
    }
}
