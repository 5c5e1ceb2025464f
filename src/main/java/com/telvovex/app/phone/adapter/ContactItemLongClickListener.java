/*
 * Forwards a long press on a contact row to the ContactsAdapter's listener, if one is set, and
 * returns true so the press counts as handled and no ordinary click follows.
 */
package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.ContactModel;

class ContactItemLongClickListener implements View.OnLongClickListener {

    final ContactsAdapter adapter;
    final ContactModel contact;

    ContactItemLongClickListener(ContactsAdapter adapter, ContactModel contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View v) {
    	if (null != adapter.listener) {
    		adapter.listener.onContactLongClick(contact);
    	}
        return true;
    }
}
