/*
 * Binds call log summaries to list rows in one of two modes, showing each entry's total count in
 * MODE_TOTAL and its missed count in MODE_MISSED, in parentheses. Each bind splits the formatted
 * time into date and time views and falls back to a localized unknown-contact title. It highlights
 * the title under the mode rule and attaches fresh click listeners that capture the bound CallLog
 * and call the adapter's listener field. Rows are recycled through a CallLogViewHolder kept in the
 * view tag.
 */
package com.telvovex.app.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends BaseAdapter{
	public static int MODE_TOTAL = 1;  
    public static int MODE_MISSED = 2;  
    /**
     * Compared against the two constants in getView; any other value leaves the count text of a
     * recycled row unchanged.
     */
    public int mode = MODE_TOTAL; 
    
    private Context context;
	private List<CallLog> callLogs;
	/**
	 * Read directly by the row click listeners, which call it without a null check, so setListener
	 * must be called before rows can be tapped.
	 */
	OnCallLogActionListener listener;
	public CallLogAdapter(Context context, List<CallLog> callLogs,int mode) {
		this.mode = mode;
		this.context = context;
		this.callLogs = callLogs;
	}

	public CallLog getCallLog(int position) {
		return callLogs.get(position);
	}
	
	public void setListener(OnCallLogActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Copies the entries into the held list by clearing and refilling it in place, so the list
	 * passed to the constructor changes too; a new ArrayList is made first if none is held.
	 */
	public void setCallLogs(List<CallLog> callLogs) {
		if (null == this.callLogs) {
			this.callLogs = new ArrayList<CallLog>();
		}
		this.callLogs.clear();
		this.callLogs.addAll(callLogs);
	}

	@Override
	public int getCount() {
		return null == callLogs ? 0 : callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return getCallLog(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder = null;
		CallLog callLog = getCallLog(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_list_item, null);
			holder = new CallLogViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.callog_item);
			holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
			holder.messageView = (TextView) convertView.findViewById(R.id.textViewMsg);
			holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.dateView = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.countView = (TextView) convertView.findViewById(R.id.textViewCount);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		
		if (MODE_TOTAL == mode) {
			holder.countView.setText("("+callLog.getTotal()+")");
		} else if (MODE_MISSED == mode) {
			holder.countView.setText("("+callLog.getMissedTotal()+")");
		}
		
		String[] times = PhoneAppUtils.formatTime(callLog.getCreateTime()).split(" ");
		// The formatted time must split on spaces into exactly two parts, e.g. "A B" sets the date
		// to "A" and the time to "B"; any other split leaves both views with recycled text.
		if (2 == times.length) {
			holder.timeView.setText(times[1]);
			holder.dateView.setText(times[0]);
		}
		
		if (!TextUtils.isEmpty(callLog.getName())) {
			holder.titleView.setText(callLog.getName());
		} else {
			holder.titleView.setText(context.getString(R.string.unknow_contact));
		}
		holder.messageView.setText(callLog.getPhoneNumber());
		// && binds tighter than ||, so the whole title is highlighted for every row in missed
		// mode, and in total mode only for callTypeNotConnected entries.
		if (MODE_TOTAL == mode && AppConstants.callTypeNotConnected.intValue() == callLog.getType().intValue() || MODE_MISSED == mode) {
			// Passing the title as its own keyword marks the entire title text.
			ViewHelper.highlightText(holder.titleView, holder.titleView.getText().toString(), holder.titleView.getText().toString());
		}
		// New listeners are created on every bind so that a recycled row dispatches the entry it
		// now shows, not the one bound before.
		holder.layout.setOnClickListener(new CallLogItemClickListener(this,callLog));
		holder.moreButton.setOnClickListener(new CallLogMoreClickListener(this,callLog));
		
		return convertView;
	}
	
	private class CallLogViewHolder {
		LinearLayout layout;
		TextView titleView;
		TextView messageView;
		TextView timeView;
		TextView dateView;
		TextView countView;
		ImageView moreButton;
	}
	
	public interface OnCallLogActionListener{  
		public void onItemClick(CallLog callLog);
		
		public void onMoreClick(CallLog callLog);
	}
}
