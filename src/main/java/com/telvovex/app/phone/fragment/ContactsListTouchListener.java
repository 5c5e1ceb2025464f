/*
 * Drops focus from the contact search box when the list is touched, but only if the box is empty;
 * that lets the search hint return while typed text keeps its focus.
 */
package com.telvovex.app.phone.fragment;

import android.text.TextUtils;

import com.telvovex.app.phone.view.ContactsOperationView;

class ContactsListTouchListener implements ContactsOperationView.OnListTouchListener{

	final ContactsFragment fragment;
	

	ContactsListTouchListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}



	@Override
	public void onListTouched() {
		if(TextUtils.isEmpty(fragment.searchEdit.getText())){
			fragment.searchEdit.clearFocus();
		}
	}

}
