/*
 * Resolves a tapped index view to its ContactModel through the position stored in the view's tag,
 * then hands it to the adapter, which notifies its listener.
 */
package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.ContactModel;

class IndexClickListener implements View.OnClickListener {

	final IndexLetterAdapter adapter;

	IndexClickListener(IndexLetterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		ContactModel item = adapter.getItem(position);
		adapter.notifyItemClicked(item);
	}
}
