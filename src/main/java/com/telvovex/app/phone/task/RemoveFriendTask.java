/*
 * Deletes a friend on the server and then locally, in the background. removeFriend first posts a
 * progress message with what 20008 and the friend_deleting text. It then loads the contact by its
 * local id and asks the server to remove it by server id. On error_code 0 it deletes the contact
 * from the database and ContactSearcher and unlinks its first active call log entry. sendResult
 * posts what 20004 with the removed contact, or null on failure.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.net.PhoneApiClient;

import java.util.List;

import org.json.JSONObject;

public class RemoveFriendTask extends AsyncTask<Long, Integer, Contact> {
	private String tag = "AsyncTaskRemoveFriend";
	Context context;
	Handler handler;

	public RemoveFriendTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	protected Contact removeFriend(Long... params) {
		Long contactId = params[0];
		try {
			// This progress message is sent from the background thread before any network work,
			// and the handler delivers it on its own thread.
			Message progressMessage = new Message();
			progressMessage.what = 20008;
			progressMessage.obj = context.getString(R.string.friend_deleting);
			handler.sendMessage(progressMessage);
			Contact currentContact = ContactManager.loadContact(context, contactId); // 获取当前联系人
			PhoneApiClient apiClient = new PhoneApiClient(context);
			String rst = apiClient.removeFriend(currentContact.getServerId()); // 向服务器请求删除好友
			JSONObject jsonObj = new JSONObject(rst);// 返回结果
			if (jsonObj.getInt("error_code") == 0) { // 删除好友成功
				ContactManager.deleteContact(context, contactId); // 更新本地数据库
				ContactSearcher.getInstance().removeContact(currentContact);
				// Here the server id and the phone go into one query, and only the first entry
				// found is cleared: its name becomes empty and its server id becomes -1.
				List<CallLog> calllogs = CallLogManager.queryCallLogs(context, currentContact.getServerId(), currentContact.getPhone(), null, null, AppConstants.stateOn); //根据服务端id和手机号码查询
				if (calllogs != null && calllogs.size() > 0) {
					CallLog callLog = calllogs.get(0);
					callLog.setName("");
					callLog.setContactServerId(-1L); // 也把通话记录中的服务端id置空
					CallLogManager.getCallLogDao(context).insertOrReplace(callLog);
				}
				return currentContact;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void sendResult(Contact result) {
		super.onPostExecute(result);
		// 回调主线程显示界面的刷新
		Message msg = new Message();
		msg.what = 20004;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Contact doInBackground(Long... params) {
		return removeFriend(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Contact result) {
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
