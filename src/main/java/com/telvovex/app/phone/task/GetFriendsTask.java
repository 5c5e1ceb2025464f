/*
 * Downloads the friend list from the server and replaces the locally stored contacts and the
 * ContactSearcher cache with it, in the background. fetchFriends sends params[0] as the update
 * time and saves the ResourceUrl setting when an "app" object is present. On error_code 0 it
 * clears and refills both stores. The result code reaches sendResult, which posts it unless the
 * handler is null.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.net.PhoneApiClient;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.TextCheckUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFriendsTask extends AsyncTask<Long, Integer, Integer> {
	private String tag = "AsyncTaskGetFriends";
	Context context;
	Handler handler;

	public GetFriendsTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Returns resultOk only when the list was fetched with error_code 0; anything else returns
	 * resultFail.
	 */
	protected Integer fetchFriends(Long... params) {
		Long updateTime = params[0];
		try {
			PhoneApiClient apiClient = new PhoneApiClient(context);
			String rst = apiClient.getFriends(updateTime);// 向服务器请求好友列表
			if (rst != null && rst.length() > 0) { //请求成功
				JSONObject jsonObj = new JSONObject(rst);// 返回结果
				// ResourceUrl is stored before error_code is checked, so it is saved even when the
				// list request itself reports failure.
				if (jsonObj.has("app")) {
					JSONObject appJsonObject = jsonObj.getJSONObject("app");
					PhoneAppUtils.saveString(context, "ResourceUrl", appJsonObject.getString("ResourceUrl"));// 保存资源地址
				}
				if (jsonObj.getInt("error_code") == 0) { // 好友列表获取成功
					JSONObject data = jsonObj.getJSONObject("data");
					JSONArray jsonArray = data.getJSONArray("list");
					// Local contacts and the search cache are replaced only once the list has
					// come with error_code 0, so a failing code or a parse error keeps them.
					ContactManager.deleteAllContacts(context);
					ContactSearcher.getInstance().release();
					// An exception while reading an item ends the loop with resultFail after the
					// clear has run, leaving only the items saved before it.
					for (int i = 0; i < jsonArray.length(); i++) {
						Contact contact = PhoneAppUtils.parseContact(jsonArray.getJSONObject(i));
						// Items that parse to null or lack a phone or a name are skipped and do
						// not change the result code.
						if (contact != null && !TextCheckUtils.isEmpty(contact.getPhone()) && !TextCheckUtils.isEmpty(contact.getName())){
							contact.setType(AppConstants.trueFlag);
							PhoneAppUtils.completeContact(contact);
							contact.setOwner(AppConstants.userId);
							ContactManager.saveContact(context, contact); // 更新本地数据库
							ContactSearcher.getInstance().upsertContact(contact);
						}
					}
					return AppConstants.resultOk;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions are logged and end up here.
		return AppConstants.resultFail;
	}

	protected void sendResult(Integer result) {
		super.onPostExecute(result);
		// 回调主线程显示界面的刷新
		if (handler != null){
			Message msg = new Message();
			msg.what = 1;
			// what is fixed at 1 for this task's message; arg1 carries resultOk or resultFail.
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Integer doInBackground(Long... params) {
		return fetchFriends(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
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
