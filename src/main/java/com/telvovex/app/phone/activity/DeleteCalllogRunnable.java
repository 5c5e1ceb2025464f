/*
 * Delayed task from CalllogDialogClickListener that opens the call-log delete confirmation on its
 * activity.
 */
package com.telvovex.app.phone.activity;

class DeleteCalllogRunnable implements Runnable {

	final CalllogDialogClickListener listener;
	
	DeleteCalllogRunnable(CalllogDialogClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
	    listener.activity.showDeleteConfirm();
	}

}
