package com.telvovex.app.phone.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvovex.app.phone.R;

/**
 * Any edit of the name, phone or description counts as a change, so the save button is
 * recoloured and enabled, as a new picture does.
 */
class ContactEditTextWatcher implements TextWatcher {

	final ContactEditHandler handler;

	ContactEditTextWatcher(ContactEditHandler handler) {
		this.handler = handler;
	}

	@Override
	public void afterTextChanged(Editable s) {
		handler.activity.saveView.setTextColor(handler.activity.getResources().getColor(
				R.color.default_text_color));
		handler.activity.saveView.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
