/*
 * Shows one index character per ContactModel, taken from the first character of its name, in an
 * ArrayAdapter. Each bind tags the index view with its position and attaches an
 * IndexClickListener. That listener reads the tag, fetches the item and calls notifyItemClicked.
 */
package com.telvovex.app.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.data.entity.ContactModel;

import java.util.List;

public class IndexLetterAdapter extends ArrayAdapter<ContactModel> {
	private Context context;
	private List<ContactModel> items;
	private int resourceId;
    /**
     * Null until setListener is called; taps are ignored while it is unset.
     */
    private OnIndexClickListener listener;

	public IndexLetterAdapter(Context context, int resource, List<ContactModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resourceId = resource;
		this.items = objects;
		this.listener = null;
	}
	
	void notifyItemClicked(ContactModel item){
		if (null != item&&null != listener) {
			listener.onIndexClick(item);
		}
	}
	
	public void setListener(OnIndexClickListener listener){
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactModel item = getItem(position);

		IndexViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(resourceId, null);
			holder = new IndexViewHolder();
			holder.indexView = (TextView) convertView.findViewById(R.id.index_value_text_view);
			convertView.setTag(holder);
		} else {
			holder = (IndexViewHolder) convertView.getTag();
		}

		// The name must be non-empty; its first character is shown as it is, with no change of
		// case.
		holder.indexView.setText(String.valueOf(item.getName().charAt(0)));
		holder.indexView.setTextColor(context.getResources().getColor(R.color.black));
		// Stored as an Integer because IndexClickListener casts the tag back to Integer.
		holder.indexView.setTag(position);
		holder.indexView.setOnClickListener(new IndexClickListener(this));

		return convertView;
	}
	
	private class IndexViewHolder {
		TextView indexView;
	}
	
	public interface OnIndexClickListener{
		public void onIndexClick(ContactModel contact);
	}
}
