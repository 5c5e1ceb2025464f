/*
 * Registers a new friend with the server in the background, then updates local state to match the
 * server's answer and posts the outcome to the given handler. doInBackground passes the contacts
 * to addFriend. addFriend sends the add request and may upload the contact's local head image. It
 * then stores the contact with its server id in the local database and the ContactSearcher cache,
 * and relinks the first matching active call log entry. onPostExecute runs sendResult, which posts
 * a message with what 20003 carrying the saved contact, or null when the server returned a
 * non-zero error_code or any step threw.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.net.PhoneApiClient;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import java.util.List;

import org.json.JSONObject;

public class AddFriendTask extends AsyncTask<Contact, Integer, Contact> {
	private String tag = "AsyncTaskAddFriend";
	Context context;
	Handler handler;

	public AddFriendTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Only contacts[0] is used and later arguments are ignored; that contact is changed in place
	 * and the same instance is returned on success.
	 */
	protected Contact addFriend(Contact... contacts) {
		Contact contact = contacts[0];
		try {
			PhoneApiClient apiClient = new PhoneApiClient(context);
			String rst = apiClient.addFriend(contact);// 向服务器发送添加好友请求
			JSONObject jsonObj = new JSONObject(rst);// 返回结果
			if (jsonObj.getInt("error_code") == 0) { // 添加好友成功
				JSONObject data = jsonObj.getJSONObject("data");
				contact.setServerId(data.getLong("id"));
				String headerPortrait = contact.getHeadLocalPortrait();
				// The head upload runs only when a local portrait path is set; a non-zero
				// error_code from it is ignored, but an exception from it still ends the task with
				// null.
				if (!TextUtils.isEmpty(headerPortrait)) { // 更新头像
					String headerRst = apiClient.updateFriendHead(contact.getServerId(), headerPortrait);
					JSONObject headerObj = new JSONObject(headerRst);
					if (headerObj.getInt("error_code") == 0) {
						contact.setHeadPortrait(headerObj.getString("data")); // 头像上传成功
					}
				}
				contact.setType(AppConstants.trueFlag);
				PhoneAppUtils.completeContact(contact);
				contact.setOwner(AppConstants.userId);
				ContactManager.saveContact(context, contact); // 更新本地数据库

				// The lookup by server id comes first; only an empty, non-null result falls back
				// to a lookup by phone with -1 in the id slot, so a null result skips both the
				// fallback and the update.
				List<CallLog> calllogs = CallLogManager.queryCallLogs(context, contact.getServerId(), null, null, null, AppConstants.stateOn); // 根据服务端id查询
				if (calllogs != null && calllogs.size() == 0) {
					calllogs = CallLogManager.queryCallLogs(context, -1, contact.getPhone(), null, null, AppConstants.stateOn); // 根据手机号码查询
				}
				if (calllogs != null && calllogs.size() > 0) {
					CallLog callLog = calllogs.get(0);
					callLog.setName(contact.getName()); // 更新好友昵称
					callLog.setContactServerId(contact.getServerId()); // 更新好友服务端id
					// insertOrReplace writes the edited entry back in place of the stored one.
					CallLogManager.getCallLogDao(context).insertOrReplace(callLog);
				}
				ContactSearcher.getInstance().upsertContact(contact);
				return contact;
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
		msg.what = 20003;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Contact doInBackground(Contact... params) {
		return addFriend(params);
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
