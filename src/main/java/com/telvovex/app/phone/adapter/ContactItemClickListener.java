package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.Contact2;

/**
 * Forwards a row tap to the adapter's listener, or does nothing if none is set.
 */
class ContactItemClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final Contact2 contact;

    ContactItemClickListener(ContactsAdapter adapter, Contact2 contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
    	if (null != adapter.listener) {
    		adapter.listener.onContactClick(contact);
    	}
    }
}
