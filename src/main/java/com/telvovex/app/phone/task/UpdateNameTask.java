/*
 * Sends a new nickname to the server in the background and reports it back through the handler.
 * submitName trims params[0] and returns the trimmed name when error_code is 0, otherwise an empty
 * string. sendResult posts arg1 20002 and adds the name under "value" only when it is non-empty.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvovex.app.phone.net.PhoneApiClient;

import org.json.JSONObject;

public class UpdateNameTask extends AsyncTask<String, Integer, String> {
	private String tag = "AsyncTaskChangeName";
	Context context;
	Handler handler;

	public UpdateNameTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	protected String submitName(String... params) {
		// Trimming happens before the request, so "  Bob " is sent and returned as "Bob"; a null
		// argument throws here, outside the try.
		String name = params[0].trim();
		try {
			PhoneApiClient apiClient = new PhoneApiClient(context);
			String rst = apiClient.updateFriendName(name);// 向服务器发送昵称请求
			JSONObject jsonObj = new JSONObject(rst);// 返回结果
			if (jsonObj.getInt("error_code") == 0) { // 更新昵称成功
			    return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failure returns an empty string rather than null, so sendResult builds the same message
		// without a Bundle for a failed request as for a name that trims to empty.
		return "";
	}

	protected void sendResult(String result) {
		super.onPostExecute(result);
		// 回调主线程显示界面的刷新
		Message msg = new Message();
		msg.arg1 = 20002;
		if (!TextUtils.isEmpty(result)){
			Bundle bundData = new Bundle();
			bundData.putString("value", result);
			msg.setData(bundData);
		}
		handler.sendMessage(msg);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		return submitName(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		sendResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
