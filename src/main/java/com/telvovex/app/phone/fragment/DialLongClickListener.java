/*
 * Clears the whole dial input on a long press of the delete key.
 */
package com.telvovex.app.phone.fragment;

import android.view.View;

class DialLongClickListener implements View.OnLongClickListener{

	final DialFragment fragment;
	
	

	DialLongClickListener(DialFragment fragment) {
		this.fragment = fragment;
	}



	@Override
	public boolean onLongClick(View v) {
		if(fragment.phoneInput.getText().toString().length() > 0){
			fragment.phoneInput.setText("");
			fragment.phoneInput.setSelection(fragment.phoneInput.getText().length());
		}
		// Returning true consumes the long press, so the normal click, which would delete one more
		// character, does not also fire.
		return true;
	}

}
