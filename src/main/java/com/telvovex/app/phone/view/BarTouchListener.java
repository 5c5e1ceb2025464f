/*
 * Alphabet-bar touch listener: notifies the owner's list-touch callback when one is set, and
 * returns false so the bar still gets the touch.
 */
package com.telvovex.app.phone.view;

import android.view.MotionEvent;
import android.view.View;

class BarTouchListener implements View.OnTouchListener {
		final ContactsOperationView owner;
		BarTouchListener(ContactsOperationView owner) {
			this.owner = owner;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (owner.listTouchListener != null){
				owner.listTouchListener.onListTouched();
			}
			return false;
		}
	}
