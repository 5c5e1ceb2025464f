/*
 * Runs the dial pad screen. The keys append digits to phoneInput, delete removes the last one or,
 * on a long press, all of them, and call dials the typed number. DialTextWatcher runs a
 * ContactSearcher search again on each change and feeds the result to the ContactsAdapter behind
 * contactSpinner, so picking a match dials that contact instead. The add button opens
 * ContactEditActivity with the typed number. Package-private fields are shared with
 * DialTextWatcher and DialLongClickListener.
 */
package com.telvovex.app.phone.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.ContactEditActivity;
import com.telvovex.app.phone.adapter.ContactsAdapter;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;

import java.util.List;

public class DialFragment extends BaseFragment implements View.OnClickListener,ContactsAdapter.OnContactActionListener {

	protected static final String TAG = DialFragment.class.getSimpleName();
	EditText phoneInput;
	private ImageButton addButton, deleteButton, callButton;
	LinearLayout headerLayout;
	LinearLayout headerMsgLayout;
	LinearLayout spinnerLayout;
	/**
	 * Starts as the result of search(null), and DialTextWatcher replaces it with each new search
	 * result.
	 */
	List<ContactModel> contacts;
	ContactsAdapter contactAdapter = null;
	Spinner contactSpinner = null;

	/**
	 * The key's tag supplies the character, and "*" and "#" are ignored, so only digit keys change
	 * the input. For example, input "12" plus tag "3" gives "123", with the selection moved to
	 * index 3; an empty tag adds nothing.
	 */
	private void appendDigit(String val) {
		if (val.equals("*") || val.equals("#")) {
			return;
		}

		String oldNo = phoneInput.getText().toString();

		if (!TextUtils.isEmpty(val)) {
			oldNo += val;
			phoneInput.setText(oldNo);
			phoneInput.setSelection(phoneInput.getText().length());
		}
	}

	/**
	 * Drops one character from the end, so "123" becomes "12"; an empty input is left alone.
	 */
	private void deleteDigit() {
		String oldNo = phoneInput.getText().toString();
		if (oldNo.length() > 0) {
			oldNo = oldNo.substring(0, oldNo.length()-1);
			phoneInput.setText(oldNo);
			phoneInput.setSelection(phoneInput.getText().length());
		}
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.digit1:
		case R.id.digit2:
		case R.id.digit3:
		case R.id.digit4:
		case R.id.digit5:
		case R.id.digit6:
		case R.id.digit7:
		case R.id.digit8:
		case R.id.digit9:
		case R.id.digit_star:
		case R.id.digit0:
		case R.id.digit_husa:
			this.appendDigit(v.getTag().toString());
			break;
		case R.id.imageButtonDelete:
			this.deleteDigit();
			break;
		case R.id.imageButtonAdd:
			// Both branches pass the current text, so an empty input sends an empty number string.
			String number = phoneInput.getText().toString();
			Intent intent = new Intent(getActivity(), ContactEditActivity.class);

			if (TextUtils.isEmpty(number)) {
				intent.putExtra(AppConstants.phoneNumberKey, "");
			} else {
				intent.putExtra(AppConstants.phoneNumberKey, number);
			}
			startActivity(intent);
			break;
		case R.id.imageButtonCall:
			String phoneNo = phoneInput.getText().toString();
			// An empty number only shows a toast and dials nothing.
			if (TextUtils.isEmpty(phoneNo)) {
				CustomToast.showToast(getActivity(), getActivity().getString(R.string.dail_number_is_empty), Toast.LENGTH_SHORT);
    		  break;
			}
			// Clearing the input also fires DialTextWatcher, which returns the spinner to the full
			// contact list; phoneNo still holds the number to dial.
			if(phoneInput.getText().toString().length() > 0){
				phoneInput.setText("");
				phoneInput.setSelection(phoneInput.getText().length());
			}
			// Calling run() directly executes it synchronously on the calling thread, inside this
			// click handler.
			new CallDialThread(this, phoneNo).run();
			break;
		}
	}

	

	@Override
	protected View inflateView(LayoutInflater inflater,ViewGroup root) {
		View home = inflater.inflate(R.layout.fragment_dail, root, false);
		headerLayout = (LinearLayout)home.findViewById(R.id.header_input);
		headerMsgLayout = (LinearLayout)home.findViewById(R.id.header_msg_text);
		spinnerLayout = (LinearLayout)home.findViewById(R.id.linearLayoutSpinner);
		contactSpinner = (Spinner)home.findViewById(R.id.spinner_contact_list);
		
		// search(null) yields the list used while nothing is typed; DialTextWatcher makes the same
		// call whenever the input is emptied.
		contacts = ContactSearcher.getInstance().search(null);
		contactAdapter = new ContactsAdapter(this.getActivity(),R.layout.dail_contacts_list_item ,contacts);
		contactAdapter.setListener(this);
		contactSpinner.setAdapter(contactAdapter);
		// the twelve dial-pad keys have consecutive ids
		for (int i = 0; i < 12; ++i) {
			View v = home.findViewById(2131493139 + i);
			v.setOnClickListener(this);
		}

		phoneInput = (EditText) home.findViewById(R.id.editText_Phone);
		phoneInput.setCursorVisible(false);
		
		
		
		addButton = (ImageButton) home.findViewById(R.id.imageButtonAdd);
		addButton.setOnClickListener(this);

		deleteButton = (ImageButton) home.findViewById(R.id.imageButtonDelete);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnLongClickListener(new DialLongClickListener(this)); 

		callButton = (ImageButton) home.findViewById(R.id.imageButtonCall);
		callButton.setOnClickListener(this);
		
		return home;
	}

	
	@Override
	protected void initData() {

	}

	
	
	@Override
	protected void initViews() {
		 // Attached after inflateView has run, so the watcher can rely on contactSpinner and
		 // contactAdapter already being set.
		 phoneInput.addTextChangedListener( new DialTextWatcher(this));
		 phoneInput.setOnTouchListener(new DialTouchListener(this));
	}
	/**
	 * Notifies whatever BaseAdapter the spinner holds; a spinner or adapter that is still null is
	 * skipped.
	 */
	public void refreshAdapter(){
		if(contactSpinner != null ){
			 BaseAdapter adapter = (BaseAdapter)contactSpinner.getAdapter();
			 if(adapter != null){
				 adapter.notifyDataSetChanged();
			 }
		 }
	}

	@Override
	public void onContactClick(ContactModel contact) {
		if (contact != null) {
			  // The typed number is cleared before dialing the picked contact, which also resets
			  // the spinner list through DialTextWatcher.
			  if (phoneInput.getText().toString().length() > 0) {
				  phoneInput.setText("");
				  phoneInput.setSelection(phoneInput.getText().length());
			  }
			  PhoneAppUtils.dial(getActivity(), new String[]{contact.getPhone(),String.valueOf(contact.getServerId())});
		}
	}

	@Override
	public void onContactLongClick(ContactModel contact) {
		
	}
}
