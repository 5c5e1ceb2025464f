/*
 * Keeps the quick alphabetic bar in step with scrolling: on each scroll, the initial of the first
 * visible contact's sort key is pushed to the bar.
 */
package com.telvovex.app.phone.view;

import android.widget.AbsListView;
import android.widget.Adapter;

import com.telvovex.app.phone.data.entity.ContactModel;

class ContactsScrollListener implements AbsListView.OnScrollListener {

		final ContactsOperationView owner;

		ContactsScrollListener(ContactsOperationView owner) {
			this.owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Adapter adapter = owner.listView.getAdapter();
			// Skips callbacks whose visible range runs past the total. With 50 items, first 10 and
			// 8 visible, 18 ≤ 50, so item 10's initial is shown.
			if (adapter != null && adapter.getCount() > 0
					&& firstVisibleItem + visibleItemCount <= totalItemCount) {
				ContactModel contact = (ContactModel) adapter.getItem(firstVisibleItem);
				// Assumes each item is a ContactModel with a non-empty sort key.
				char currentSelectChar = contact.getSortKey().charAt(0);
				owner.quickAlphabeticBar.setCurrentSelectChar(currentSelectChar);
			}
		}
	}
