/*
 * Contacts list with a quick alphabetic bar and an empty-result prompt. Construction inflates the
 * layout, attaches an adapter over the full contact search result, then wires scrolling and the
 * bar to that adapter. filterContacts swaps the adapter's contacts for a search result, and
 * refreshAdapter chooses between the list and the prompt by item count. Taps and long presses on a
 * contact are forwarded to the operation listener as pick and delete.
 */
package com.telvovex.app.phone.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.adapter.ContactsAdapter;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.ui.ViewHelper;

public class ContactsOperationView extends FrameLayout
                             implements ContactsAdapter.OnContactActionListener,
                             			QuickAlphabeticBar.OnQuickAlphabeticBarListener
{
	public interface OnContactsOperationListener
	{
		public void onContactPicked(ContactModel contact);
		public void onContactDeleted(ContactModel contact);
	}
	
	public interface OnListTouchListener{
		public void onListTouched();
	}

	private Context context;
	private View rootView;

	/**
	 * Package-visible so the touch and scroll helper classes in this package can reach the list,
	 * the bar and the touch callback.
	 */
	ListView listView;
	QuickAlphabeticBar quickAlphabeticBar;
	private TextView searchPromptView;

	private ContactsAdapter adapter;
	private OnContactsOperationListener operationListener;
	OnListTouchListener listTouchListener;

	/**
	 * Created on the constructing thread, whose looper its messages run on.
	 */
	final Handler handler = new ContactsOperationHandler(this);

	public ContactsOperationView(Context context, AttributeSet attr)
	{
		super(context, attr);

		this.context = context;

		// Order matters: initScrollListener hands the adapter to the bar as its section indexer,
		// so initAdapter must run first.
		initView();
		initAdapter();
		initScrollListener();
	}

	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.contacts_operation, this);

		listView = (ListView) rootView.findViewById(R.id.contacts_list_view);
		quickAlphabeticBar = (QuickAlphabeticBar) rootView.findViewById(R.id.quick_alphabetic_bar);
		quickAlphabeticBar.setOnQuickAlphabeticBar(this);
		searchPromptView = (TextView) rootView
		    .findViewById(R.id.search_result_prompt_text_view);

		// Both touch listeners report list touches and return false, leaving scrolling and bar
		// handling intact.
		listView.setOnTouchListener(new OperationTouchListener(this));
		quickAlphabeticBar.setOnTouchListener(new BarTouchListener(this));
		ViewHelper.showView(listView);
		ViewHelper.hideView(searchPromptView);
	}

	private void initAdapter()
	{
		adapter = new ContactsAdapter(context, R.layout.my_contacts_list_item,
		    ContactSearcher.getInstance().search(null));
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	private void initScrollListener()
	{
		listView.setOnScrollListener(new ContactsScrollListener(this));
		quickAlphabeticBar.setSectionIndexer(adapter);
		quickAlphabeticBar.setQuickAlphabeticLv(listView);
	}

	public void refreshAdapter()
	{
		if (listView != null)
		{
			// The cast assumes the list's adapter is a ContactsAdapter, as set in initAdapter; any
			// other adapter type would throw ClassCastException.
			ContactsAdapter contactsAdapter = (ContactsAdapter) listView.getAdapter();
			if (contactsAdapter != null)
			{
				contactsAdapter.notifyDataSetChanged();
				// Zero items, for example a search with no match, hides the list and shows the
				// prompt instead.
				if (contactsAdapter.getCount() > 0)
				{
					ViewHelper.showView(listView);
					ViewHelper.hideView(searchPromptView);
				}
				else
				{
					ViewHelper.hideView(listView);
					ViewHelper.showView(searchPromptView);
				}
			}
		}
	}

	@Override
	public void onContactClick(ContactModel contact)
	{
		if (contact == null)
			return;
		// Requires setOnContactsOperationListener to have been called first; there is no null check on
		// the listener.
		operationListener.onContactPicked(contact);
	}

	@Override
	public void onContactLongClick(ContactModel contact)
	{
		if (contact == null)
			return;
		// A long press reports a delete; like a click, it needs the operation listener to be set.
		operationListener.onContactDeleted(contact);
	}

	public void filterContacts(String content)
	{
		if (ContactSearcher.getInstance() == null)
			return;
		// Empty or null text restores the full list and shows the bar; any other text shows only
		// matching contacts and hides the bar.
		if (true == TextUtils.isEmpty(content))
		{
			ViewHelper.showView(quickAlphabeticBar);
			adapter.setContacts(ContactSearcher.getInstance().search(null));
		}
		else
		{
			ViewHelper.hideView(quickAlphabeticBar);
			adapter.setContacts(ContactSearcher.getInstance().search(content));
		}
		refreshAdapter();
	}

	public void hidePrompt()
	{
		ViewHelper.hideView(searchPromptView);
	}

	@Override
	public void onLetterSelected(char letter)
	{
	}

	@Override
	public void onLetterReleased(char letter)
	{
	}
	
	
	public OnContactsOperationListener getOnContactsOperationListener()
	{
		return operationListener;
	}
	
	public void setOnListTouchListener(OnListTouchListener listener){
		this.listTouchListener = listener;
	}
	
	public void setOnContactsOperationListener(OnContactsOperationListener operationListener)
	{
		this.operationListener = operationListener;
	}


}
