/*
 * Shows the contact list with a search box and keeps the list filtered by the trimmed search text.
 * It also runs a manual contact sync from the refresh button. ContactSearcher calls
 * onContactsChanged, which applies the current keyword again to ContactsOperationView. Focus and
 * text listeners attached in initViews drive the clear button and the search hint through
 * updateClearButton. The sync goes to GetFriendsTask together with SyncHandler, which later
 * re-enables the refresh button and dismisses the progress dialog that onClick opened. Several
 * fields are package-private so that same-package listener and handler classes can reach them.
 */
package com.telvovex.app.phone.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.ContactActivity;
import com.telvovex.app.phone.activity.ContactEditActivity;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.task.GetFriendsTask;
import com.telvovex.app.phone.view.ContactsOperationView;
import com.telvovex.app.phone.view.LoadingDialog;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.ui.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class ContactsFragment extends BaseFragment implements View.OnClickListener,ContactSearcher.ContactsChangeListener, ContactsOperationView.OnContactsOperationListener {

  private static final String TAG = ContactsFragment.class.getSimpleName();
  private boolean userVisible = true;
  
  EditText searchEdit;
  LoadingDialog progressDialog = null;
  ContactsOperationView operationView;
  ImageButton refreshButton;
  private ImageButton addButton;
  private LinearLayout searchLayout;
  private LinearLayout headerInput;
  private LinearLayout headerSearchBg;
  private LinearLayout mainLayout;
  private ImageView clearButton;
  /**
   * Built at construction, so it exists before any sync starts; SyncHandler also passes it on to
   * ContactSyncUtils.
   */
  Handler syncHandler = new SyncHandler(this);

  /**
   * The dialog is built once, with the first message. Later calls reuse it and swap in the new
   * text through showWithMessage, and both paths end in show(). It relies on getBaseContext, which
   * initData set to the activity.
   */
  private void showProgress(String msg) {

    if (progressDialog == null) {
      progressDialog = new LoadingDialog(getBaseContext(),msg);
    }else{
    	progressDialog.showWithMessage(msg);
    }
    progressDialog.show();
  }
  

  /**
   * The clear button is visible exactly when the box has text, whatever the focus; the search hint
   * layout shows only when the box is unfocused and empty. For example, focused and empty hides
   * both, while unfocused with "ab" shows only the clear button.
   */
  final void updateClearButton() {
		if (searchEdit.isFocused()==true) {
			ViewHelper.hideView(searchLayout);
			if(TextUtils.isEmpty(searchEdit.getText())){
				ViewHelper.hideView(clearButton);
			}else{
				ViewHelper.showView(clearButton);
			}
		} else {
			if (TextUtils.isEmpty(searchEdit.getText())) {
				ViewHelper.showView(searchLayout);
				ViewHelper.hideView(clearButton);
			} else {
				ViewHelper.hideView(searchLayout);
				ViewHelper.showView(clearButton);
			}
		}
	}


	@Override
	protected void initData() {
		// Stores the activity so that getBaseContext is non-null for the dialog, the toasts and
		// the sync calls made later.
		this.setContext(getActivity());
		// The listener is registered in onCreate, before the view exists, which is why
		// onContactsChanged checks searchEdit for null.
		ContactSearcher.getInstance().setListener(this);
		this.setUserVisible(true);
	}


	@Override
	protected View inflateView(LayoutInflater inflater,ViewGroup root) {
		View home = inflater.inflate(R.layout.fragment_qwerty_search, root, false);
		
		searchEdit = (EditText)home.findViewById(R.id.search_edit_text);
		headerInput = (LinearLayout)home.findViewById(R.id.header_input);
		headerInput.setOnClickListener(this);
		headerSearchBg = (LinearLayout)home.findViewById(R.id.ll_header_search_bg);
		headerSearchBg.setOnClickListener(this);
		searchLayout = (LinearLayout) home.findViewById(R.id.linearLayoutSearch);
		clearButton = (ImageView)home.findViewById(R.id.iv_clear);
		clearButton.setOnClickListener(this);
		addButton = (ImageButton)home.findViewById(R.id.imageButtonAdd);
		addButton.setOnClickListener(this);
		refreshButton = (ImageButton)home.findViewById(R.id.imageButtonRefresh);
		refreshButton.setOnClickListener(this);
		
		operationView = (ContactsOperationView)home.findViewById(R.id.contacts_operation_layout);
		operationView.setOnContactsOperationListener(this);
		operationView.filterContacts("");
		mainLayout = (LinearLayout)home.findViewById(R.id.ll_main);
		mainLayout.setOnClickListener(this);
		operationView.setOnListTouchListener(new ContactsListTouchListener(this));
		// By this point searchEdit and operationView are both assigned, so the null guard passes
		// and the list is filtered by whatever text the box holds.
		onContactsChanged();
		return home;
	}

	

	

	@Override
	public void onContactDeleted(ContactModel contact) {
		
	}

  
  
	

	@Override
	public void onContactsChanged() {
	    if(searchEdit != null ){
	  	  // The keyword is trimmed, so "  ann " filters the same as "ann".
	  	  String keyword = searchEdit.getText().toString().trim();
  			operationView.filterContacts(keyword);
	    }
	}

  

	@Override
	public void onContactPicked(ContactModel contact) {
		if (contact != null) {
			Intent intent = new Intent(getActivity(), ContactActivity.class);
			intent.putExtra(AppConstants.contactIdKey, contact.getServerId());
			startActivity(intent);
		}
	}

  

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imageButtonAdd:
			Intent intent = new Intent(getActivity(), ContactEditActivity.class);
			intent.putExtra(AppConstants.contactIdKey, "");
			startActivity(intent);
			break;
		case R.id.imageButtonRefresh:
			operationView.hidePrompt();
			MobclickAgent.onEvent(this.getBaseContext(), "contacts_sync_btn");
			// Stays disabled until SyncHandler handles the end or a failure of the sync, so a
			// second sync can't start in the meantime.
			refreshButton.setEnabled(false);
			showProgress(this.getResources().getString(R.string.contact_sync));
			// The task is given syncHandler, whose messages 1 and 3 either continue the sync or
			// close it.
			new GetFriendsTask(this.getBaseContext(), syncHandler)
					.execute(new Long[] { 0l });
			// falls through: an empty search box also loses focus
      case R.id.header_input:
      case R.id.ll_main:
      case R.id.ll_header_search_bg:
      case R.id.contacts_operation_layout:
    	  // Only an empty box loses focus; clearing focus then shows the search hint again through
    	  // the focus listener.
    	  if(TextUtils.isEmpty(searchEdit.getText())){
    		  searchEdit.clearFocus();
    	  }
    	  break;
      case R.id.iv_clear:
    	  searchEdit.setText("");
    	  break;
      }
	}


	public void setUserVisible(boolean userVisible) {
		this.userVisible = userVisible;
	}
	
	@Override
	protected void initViews() {
		 searchEdit.setOnFocusChangeListener( new SearchFocusListener(this));
		 searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	@Override
	public void onDestroy() {
		searchEdit.setText("");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// An empty box loses focus on resume so the search hint shows again, and the list is
		// filtered again by the current text.
		if(TextUtils.isEmpty(searchEdit.getText())){
			searchEdit.clearFocus();
		}
		this.onContactsChanged();
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		  if (isVisibleToUser ) {
		      this.onContactsChanged();
		      // searchEdit is null if this is called before inflateView; onContactsChanged carries
		      // its own null check, so only the focus step needs the guard here.
		      if(searchEdit != null && TextUtils.isEmpty(searchEdit.getText())){
					searchEdit.clearFocus();
				}
		  }
	}
}
