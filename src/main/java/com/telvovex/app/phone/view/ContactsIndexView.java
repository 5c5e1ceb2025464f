/*
 * Shows a letter and, for that letter, one contact per run of leading name characters, taken from
 * the shared AlphabetIndex groups. setCurrentSelectChar rebuilds the list held by dataSource in
 * place and refreshes the adapter. A tap on an entry reaches onIndexClick, which forwards the
 * contact to the registered listener.
 */
package com.telvovex.app.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.adapter.IndexLetterAdapter;
import com.telvovex.app.phone.cache.AlphabetIndex;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.data.entity.ContactGroup;

import java.util.List;

public class ContactsIndexView extends LinearLayout implements IndexLetterAdapter.OnIndexClickListener
{
	public interface OnContactsIndexListener
	{
		public void onContactSelected(ContactModel contact);
	}

	private Context context;
	private View rootView;

	private TextView keyTextView;
	private ListView listView;
	private IndexLetterAdapter adapter;
	private ContactGroup dataSource;
	
	/**
	 * Starts as the char zero value, so the first non-zero letter set always triggers a rebuild.
	 */
	private char currentSelectChar;

	private OnContactsIndexListener listener;

	public ContactsIndexView(Context context, AttributeSet attr)
	{
		super(context, attr);

		this.context = context;

		initViews();
		initAdapter();
		initListeners();
	}

	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.contacts_index_view, this);

		keyTextView = (TextView) rootView.findViewById(R.id.index_key_text_view);

		listView = (ListView) rootView.findViewById(R.id.index_list_view);
	}

	private void initAdapter()
	{
		this.dataSource = new ContactGroup();
		adapter = new IndexLetterAdapter(context, R.layout.contacts_index_list_item,
		    dataSource.getContacts());
		adapter.setListener(this);
		listView.setAdapter(adapter);
		// The key label stays blank until a letter is selected.
		keyTextView.setText("");
	}

	private void initListeners()
	{

	}

	public void refreshAdapter()
	{
		if (listView != null)
		{
			BaseAdapter baseAdapter = (BaseAdapter) listView.getAdapter();
			if (baseAdapter != null)
			{
				baseAdapter.notifyDataSetChanged();
				if (baseAdapter.getCount() > 0)
				{
				}
			}
		}
	}

	@Override
	public void onIndexClick(ContactModel contact)
	{
		// Taps are dropped while no listener is registered.
		if (listener != null)
		{
			listener.onContactSelected(contact);
		}
	}
	
	public char getCurrentSelectChar() {
		return currentSelectChar;
	}
	
	public OnContactsIndexListener getOnContactsIndexListener() {
		return listener;
	}

	public void setCurrentSelectChar(char currentSelectChar) {
		// Selecting the letter already shown returns at once, leaving the list and the label
		// untouched.
		if (this.currentSelectChar == currentSelectChar) {
			return;
		}
		this.currentSelectChar = currentSelectChar;
		
		String key = String.valueOf(currentSelectChar);
		if (TextUtils.isEmpty(key)) {
			return;
		}
		keyTextView.setText(String.valueOf(currentSelectChar));
		int len = AlphabetIndex.getInstance().getLetters().size();
		// The list is cleared first, so a letter with no match shows an empty list.
		dataSource.getContacts().clear();
		// Only the first group whose index key equals the letter is used, because the loop breaks
		// there.
		for (int i = 0; i < len; i++) {
			if (key.equals(AlphabetIndex.getInstance().getLetters().get(i).getIndexKey())) {
				List<ContactModel> contacts = AlphabetIndex.getInstance().getLetters().get(i)
					    .getContacts() ;
				if (null !=contacts && contacts.size() > 0) {
					// keep only the first contact of each leading name character
					dataSource.getContacts().add(contacts.get(0));
					// Each name is compared with the one just before it, ignoring case. So Anna,
					// alex, Amy, Ben yields Anna and Ben, while Anna, Ben, Al yields all three.
					// Names must be non-empty, since charAt(0) is read.
					for (int j = 1; j < contacts.size(); j++) {
						String preChar = String.valueOf(contacts.get(j - 1).getName().charAt(0));
						String nowChar = String.valueOf(contacts.get(j).getName().charAt(0));
						if (!preChar.equalsIgnoreCase(nowChar)) {
							dataSource.getContacts().add(contacts.get(j));
						}
					}
				}
				break;
			}
		}
		// Redraws the list from the rebuilt contacts.
		refreshAdapter();
	}

	public void setOnContactsIndexListener(OnContactsIndexListener listener)
	{
		this.listener = listener;
	}
}
