/*
 * Forwards a tap on a contact row to the ContactsAdapter's listener with the contact captured at
 * bind time, and does nothing while no listener is set.
 */
package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.ContactModel;

class ContactItemClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final ContactModel contact;

    ContactItemClickListener(ContactsAdapter adapter, ContactModel contact) {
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
