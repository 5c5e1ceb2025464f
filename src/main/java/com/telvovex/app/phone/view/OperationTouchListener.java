/*
 * List touch listener: notifies the owner's list-touch callback when one is set, returning false
 * so the list still scrolls and handles clicks.
 */
package com.telvovex.app.phone.view;

import android.view.MotionEvent;
import android.view.View;

class OperationTouchListener implements View.OnTouchListener {
		final ContactsOperationView owner;
		OperationTouchListener(ContactsOperationView owner) {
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
