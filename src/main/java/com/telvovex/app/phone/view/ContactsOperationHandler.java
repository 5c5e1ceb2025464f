/*
 * Handler tied to the constructing thread's looper, with a back-reference to the operation view;
 * each message goes to the base Handler.
 */
package com.telvovex.app.phone.view;

import android.os.Handler;
import android.os.Message;

class ContactsOperationHandler extends Handler {
		final ContactsOperationView owner;
		ContactsOperationHandler(ContactsOperationView owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			}
		}
	}
