/*
 * Delayed task from ContactDialogClickListener that opens the contact delete confirmation on its
 * activity.
 */
package com.telvovex.app.phone.activity;

class DeleteContactRunnable implements Runnable {

	final ContactDialogClickListener listener;

	DeleteContactRunnable(ContactDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.showDeleteConfirm();
	}

}
