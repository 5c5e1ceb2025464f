/*
 * Checks again whether ContactsFragment should show its clear button and search hint whenever the
 * search box gains or loses focus.
 */
package com.telvovex.app.phone.fragment;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

	final ContactsFragment fragment;

	SearchFocusListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.updateClearButton();
	}
}
