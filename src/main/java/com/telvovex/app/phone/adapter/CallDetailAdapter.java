/*
 * Turns a list of CallLog entries into detail rows that show the formatted call time, a localized
 * call type label and the formatted duration. getView inflates a row only when no recycled view is
 * given, caches its three text views in a CallDetailViewHolder stored as the view tag, and then
 * rebinds those views for the entry at the position. The list is held by reference, and
 * setCallLogs swaps it without notifying the list, so the caller must trigger a refresh.
 */
package com.telvovex.app.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import java.util.List;

public class CallDetailAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<CallLog> callLogs;
	
	public CallDetailAdapter(Context context, List<CallLog> callLogs) {
		this.context = context;
		this.callLogs = callLogs;
	}

	/**
	 * Position must be within 0 to getCount() minus one, or the list's own get throws.
	 */
	public CallLog getCallLog(int position) {
		return callLogs.get(position);
	}
	
	public void setCallLogs(List<CallLog> callLogs) {
		this.callLogs = callLogs;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallDetailViewHolder holder = null;
		CallLog callLog = getCallLog(position);
		// A new row is inflated and its views are looked up once; recycled rows skip findViewById
		// by reading the holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_list_item_detail, null);
			holder = new CallDetailViewHolder();
			holder.callTimeView = (TextView) convertView.findViewById(R.id.textViewCallTime);
			holder.callTypeView = (TextView) convertView.findViewById(R.id.textViewCallType);
			holder.callDurationView = (TextView) convertView.findViewById(R.id.textViewCallDuration);
			convertView.setTag(holder);
		} else {
			holder = (CallDetailViewHolder) convertView.getTag();
		}
		holder.callTimeView.setText(PhoneAppUtils.formatTime(callLog.getCreateTime()));
		// callTypeOut shows as outgoing, callTypeNotConnected as not connected and callTypeIn as incoming. Any other
		// type keeps the text of a recycled row.
		if (AppConstants.callTypeOut.intValue() == callLog.getType().intValue()) {
			holder.callTypeView.setText(context.getString(R.string.calltype_out));
		} else if (AppConstants.callTypeNotConnected.intValue() == callLog.getType().intValue()) {
			holder.callTypeView.setText(context.getString(R.string.calltype_not_connect));
		} else if (AppConstants.callTypeIn.intValue() == callLog.getType().intValue()) {
			holder.callTypeView.setText(context.getString(R.string.calltype_in));
		}
		
		holder.callDurationView.setText(PhoneAppUtils.formatDuration(context, callLog.getSurplusTime()));
		
		return convertView;
	}
	
	private class CallDetailViewHolder {
		TextView callTimeView;
		TextView callTypeView;
		TextView callDurationView;
	}
}
