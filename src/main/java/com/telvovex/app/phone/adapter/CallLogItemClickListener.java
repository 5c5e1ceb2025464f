/*
 * Forwards a tap on a call log row to the CallLogAdapter's listener, passing the CallLog captured
 * when the row was bound; the listener must already be set.
 */
package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.CallLog;

class CallLogItemClickListener implements View.OnClickListener {

    final CallLogAdapter adapter;
    final CallLog item;

    CallLogItemClickListener(CallLogAdapter adapter, CallLog item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item);
    }

}
