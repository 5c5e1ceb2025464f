/*
 * Uploads the user's contact list to the server in one batch and records the sync time, in the
 * background. putFriends turns each Contact into a ContactInfo whose phone field is itself a JSON
 * array string and serializes the whole list with flexjson. On error_code 0 it saves every contact
 * the server returns into the local database and the ContactSearcher cache, then writes the
 * current time under lastSyncTimeKey. The result code goes to sendResult, which posts it to the
 * handler.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.data.entity.ContactInfo;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.data.entity.Setting;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.manager.SettingManager;
import com.telvovex.app.phone.net.PhoneApiClient;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PutFriendsTask extends AsyncTask<List<Contact>, Integer, Integer> {
	private String tag = "AsyncTaskPutFriends";
	/**
	 * One serializer serves both the per-contact phone arrays and the final list; each call adds
	 * the same "*.class" exclude so class metadata stays out of the JSON.
	 */
	JSONSerializer serializer = new JSONSerializer();
	Context context;
	Handler handler;

	public PutFriendsTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	protected Integer putFriends(List<Contact>... lists) {
		List<Contact> list = lists[0];
		// The Setting is built before the branch so the empty-list path and the success path write
		// the same key.
		Setting setting = new Setting(AppConstants.lastSyncTimeKey);
		try {
			if (list != null && list.size() > 0) {
				PhoneApiClient apiClient = new PhoneApiClient(context);
				List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
				for (Contact contact : list) {
					ContactInfo info = new ContactInfo();
					// Server id, details, name and portrait are copied from the contact as they
					// are.
					info.setId(contact.getServerId());
					info.setDetails(contact.getDetails());
					info.setFriendlyName(contact.getName());
					info.setHeadPortrait(contact.getHeadPortrait());
					
					List<String> phones = new ArrayList<String>();
					// Phones are reduced to their plain strings; for example, two phone entries
					// become a list of two strings, serialized to JSON array text and stored in
					// the phone field, which the outer serialization then writes as a string
					// value.
					for(PhoneEntity phoneEntity : contact.getPhonesList()){
						phones.add(phoneEntity.getPhone());
					}
					info.setPhone(serializer.exclude("*.class").deepSerialize(phones));
					contactInfoList.add(info);
				}
				String contactsString = serializer.exclude("*.class").deepSerialize(contactInfoList);
				String rst = apiClient.addAllFriends(contactsString);// 向服务器同步好友列表
				if (rst != null && rst.length() > 0) {// 返回结果
					JSONObject jsonObj = new JSONObject(rst);
					if (jsonObj.getInt("error_code") == 0) { // 同步好友成功
						JSONObject data = jsonObj.getJSONObject("data");
						JSONArray jsonArray = data.getJSONArray("list");
						// Contacts are saved from the server's reply, not from the input list, and
						// nothing is deleted first, so local contacts missing from the reply
						// remain; items that parse to null are skipped.
						for (int i = 0; i < jsonArray.length(); i++) {
							Contact contact = PhoneAppUtils.parseContact(jsonArray.getJSONObject(i)); // 服务端好友信息解析	
							if (contact != null){
								contact.setType(AppConstants.trueFlag);
								PhoneAppUtils.completeContact(contact);
								contact.setOwner(AppConstants.userId);
								ContactManager.saveContact(context, contact); // 更新本地数据库
								ContactSearcher.getInstance().upsertContact(contact);
							}
						}
						// The sync time is written only after every returned contact is saved; a
						// non-zero error_code or an empty reply keeps the previous time and
						// returns resultFail.
						setting.setValue(String.valueOf(System.currentTimeMillis()));// 记录同步时间
						setting.setOwner(AppConstants.userId); // 更新本地设置
						SettingManager.getSettingDao(context).insertOrReplace(setting);
						return AppConstants.resultOk;
					}
				}
			}else{
				// A null or empty list counts as a successful sync. The time is recorded and
				// resultOk returned without any server call.
				setting.setValue(String.valueOf(System.currentTimeMillis()));// 记录同步时间
				setting.setOwner(AppConstants.userId); // 更新本地设置
				SettingManager.getSettingDao(context).insertOrReplace(setting);
				return AppConstants.resultOk;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppConstants.resultFail;
	}

	protected void sendResult(Integer result) {
		super.onPostExecute(result);
		// 回调主线程显示界面的刷新
		if (handler != null){
			Message msg = new Message();
			// With a null handler the result is dropped. Otherwise what is 3 and arg1 carries
			// resultOk or resultFail.
			msg.what = 3;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Integer doInBackground(List<Contact>... params) {
		return putFriends(params);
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
