/*
 * Forwards a tap on a row's more button to the CallLogAdapter's listener with the CallLog captured
 * at bind time; the listener must already be set.
 */
package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.CallLog;

class CallLogMoreClickListener implements View.OnClickListener {

    final CallLogAdapter adapter;
    final CallLog item;

    CallLogMoreClickListener(CallLogAdapter adapter, CallLog item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMoreClick(item);
    }

}
