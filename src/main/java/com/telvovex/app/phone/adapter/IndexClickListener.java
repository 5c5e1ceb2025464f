package com.telvovex.app.phone.adapter;

import android.view.View;

import com.telvovex.app.phone.data.entity.Contact2;

class IndexClickListener implements View.OnClickListener {

	final IndexLetterAdapter adapter;

	IndexClickListener(IndexLetterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Reads the position that getView stored in the tag.
		int position = (Integer) v.getTag();
		Contact2 item = adapter.getItem(position);
		adapter.notifyItemClicked(item);
	}
}
