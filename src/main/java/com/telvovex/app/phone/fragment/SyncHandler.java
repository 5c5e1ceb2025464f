/*
 * Drives the two-step contact sync for ContactsFragment from messages. A "what" of 1 with resultOk
 * hands off to ContactSyncUtils.syncContacts with this same handler, and a "what" of 3 closes the
 * run with a toast, refreshing the list on success. Every outcome of a 3 and every failure of a 1
 * re-enables the refresh button and dismisses the dialog. Other "what" values are ignored.
 */
package com.telvovex.app.phone.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.ui.ContactSyncUtils;
import com.telvovex.app.phone.ui.CustomToast;

class SyncHandler extends Handler {
	
	final ContactsFragment fragment;

	SyncHandler(ContactsFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public void dispatchMessage(Message msg) {
      switch (msg.what) {
        case 3:
        	fragment.refreshButton.setEnabled(true);
            // Relies on showProgress having created progressDialog, which onClick does before
            // starting the task.
            fragment.progressDialog.dismiss();
          
	        if (msg.arg1 == AppConstants.resultOk) {
	        	CustomToast.showToast(fragment.getBaseContext(),
	        			fragment.getString(R.string.contact_sync_finished), Toast.LENGTH_SHORT);
				fragment.onContactsChanged();
			} else {
				fragment.refreshButton.setEnabled(true);
	  			fragment.progressDialog.dismiss();
	  			
	  		    CustomToast.showToast(fragment.getBaseContext(),
	  		    		fragment.getString(R.string.contact_sync_fail), Toast.LENGTH_SHORT);
			}
          break;
        case 1:
        	if (msg.arg1 == AppConstants.resultOk) {
				// Passes fragment.syncHandler, which is this same handler, so messages from the
				// next step can come back here.
				ContactSyncUtils.syncContacts(fragment.getBaseContext(),
						fragment.syncHandler);
			} else {
				fragment.refreshButton.setEnabled(true);
	  			fragment.progressDialog.dismiss();
	  			
	  		  CustomToast.showToast(fragment.getBaseContext(),
	  		  	fragment.getString(R.string.contact_sync_fail), Toast.LENGTH_SHORT);
			}
          break;
      }
    }
  }
