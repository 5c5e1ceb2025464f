/*
 * Loads call log entries in the background, hands them to a CallLogAdapter on the UI thread, then
 * posts an empty message to the handler so the screen can react. The single string parameter picks
 * the query: "0" loads all active entries, and any other value filters by callTypeIn and
 * callTypeNotConnected.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvovex.app.phone.adapter.CallLogAdapter;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.manager.CallLogManager;

import java.util.List;

public class CallLogLoadTask extends AsyncTask<String, Integer, List<CallLog>> {
	Context context;
	Handler handler;
	CallLogAdapter adapter;

	public CallLogLoadTask(Context context, Handler handler, CallLogAdapter adapter) {
		super();
		this.context = context;
		this.handler = handler;
		this.adapter = adapter;
	}

	protected List<CallLog> queryCallLogs(String... params) {
		try {
			// This fixed 500 ms pause delays every load; an interrupt is only logged and the query
			// still runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// params[0] must be non-null, or equals throws before any query is made.
		if (params[0].equals("0")) {
			return CallLogManager.queryCallLogs(context, -1, null, null, null, AppConstants.stateOn); // 不加筛选条件
		} else {
			return CallLogManager.queryCallLogs(context, -1, null, AppConstants.callTypeIn, AppConstants.callTypeNotConnected, AppConstants.stateOn); // 按类型筛选
		}
	}

	protected void showCallLogs(List<CallLog> result) {
		adapter.setCallLogs(result);
		adapter.notifyDataSetChanged();
		// 回调主线程显示界面的刷新
		Message msg = new Message();
		handler.sendMessage(msg);
	}

	@Override
	protected List<CallLog> doInBackground(String... params) {
		return queryCallLogs(params);
	}

	@Override
	protected void onPostExecute(List<CallLog> result) {
		showCallLogs(result);
	}
}
