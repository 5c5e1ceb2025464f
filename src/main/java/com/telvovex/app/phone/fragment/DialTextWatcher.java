/*
 * Keeps the dial screen's contact matches in step with the typed number, acting only after each
 * edit is complete.
 */
package com.telvovex.app.phone.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.ui.ViewHelper;

class DialTextWatcher implements TextWatcher{

	final DialFragment fragment;
	

	DialTextWatcher(DialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Skipped until the spinner exists. Empty input shows the message header and the full
		// search(null) list. Any text hides the header, shows the spinner and filters by that
		// text, so "55" runs search("55"). The adapter then gets the new list, is notified, and
		// the selection goes back to the end.
		if(fragment.contactSpinner != null ){
			if(TextUtils.isEmpty(s.toString())){
				ViewHelper.hideView(fragment.headerLayout);
				ViewHelper.hideView(fragment.spinnerLayout);
				ViewHelper.showView(fragment.headerMsgLayout);
				fragment.contacts = ContactSearcher.getInstance().search(null);
			}else{
				ViewHelper.hideView(fragment.headerMsgLayout);
				ViewHelper.showView(fragment.headerLayout);
				ViewHelper.showView(fragment.spinnerLayout);
				fragment.contacts = ContactSearcher.getInstance().search(s.toString());
			}
			fragment.contactAdapter.setContacts(fragment.contacts);
			
			fragment.refreshAdapter();
			fragment.phoneInput.setSelection(s.toString().length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
