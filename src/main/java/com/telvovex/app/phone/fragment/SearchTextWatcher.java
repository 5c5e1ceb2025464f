package com.telvovex.app.phone.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After each edit of the search box, updates the clear button and filters the contacts again.
 */
class SearchTextWatcher implements TextWatcher {

	final ContactsFragment fragment;

	SearchTextWatcher(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateClearButton();
		fragment.onContactsChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
