/*
 * Keeps an in-memory cache of the device's contacts and filters it by pinyin name match or by
 * phone-number substring. The cache is a map keyed by id and a list that share the same
 * ContactModel objects. getInstance builds it once a user id is set: initialize loads contacts
 * through ContactManager and converts each with toContactModel, which parses the name's pinyin
 * unit from JSON. search stamps each contact with its match type, start index and length, then
 * returns the hits sorted by mAscComparator. upsertContact and removeContact keep the map and the
 * list in step and re-sort the list.
 */
package com.telvovex.app.phone.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.QwertyUtil;
import com.telvovex.app.phone.application.PhoneApplication;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import flexjson.JSONDeserializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactSearcher {

	// 单例
	private static ContactSearcher instance = null;

	// application context
	private Context context;

	// 缓存本机联系人key --> 联系人
	private Map<Long, ContactModel> contactMap = null;

	// 缓存本机联系人列表
	private List<ContactModel> contactList = null;

	// json反序列化类
	private JSONDeserializer<PinyinSearchUnit> deserializer;

	// contacts change listener
	private ContactsChangeListener listener = null;

	// not allow to create outside for singleton
	private ContactSearcher() {

	}

	// get instance
	public static ContactSearcher getInstance() {

		// 当前用户ID大于0才启用
		if (AppConstants.userId > 0 && instance == null) {

			instance = new ContactSearcher();
			// The deserializer must be set before initialize, because initialize builds every
			// ContactModel through toContactModel, which uses it.
			instance.deserializer = new JSONDeserializer<PinyinSearchUnit>();
			instance.initialize();
		}

		// With userId at its default of -1 and no instance yet, this returns null, so callers get
		// null until a positive user id is set.
		return instance;
	}

	// 加载联系人并按id建立索引
	@SuppressLint("DefaultLocale")
	private Map<Long, ContactModel> buildContactMap(Context context) {
		// Keyed by id, so two Contacts with the same id leave only the later one. A contact whose
		// conversion throws is logged and left out, and the rest still load.
		Map<Long, ContactModel> result = new HashMap<Long, ContactModel>();
		List<Contact> contacts = ContactManager.listContacts(context);
		for (Contact contact : contacts) {
			try {
				ContactModel contactModel = toContactModel(contact);
				result.put(contactModel.getId(), contactModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	// 应用过滤
	private boolean applyMatch(ContactModel contactModel, String match) {
		PinyinSearchUnit contactPinyinSearchUnit = contactModel.getNamePinyinSearchUnit();

		// match by name

		boolean nameMatched = QwertyUtil.match(contactModel.getNamePinyinSearchUnit(), match);
		// Name is tried first and phones only when it fails, so a contact matching both is
		// reported as a name match.
		if (true == nameMatched) {

			// 根据联系人名称匹配
			contactModel.setSearchByType(ContactModel.SearchType.SearchByName);
			contactModel.setMatchKeywords(contactPinyinSearchUnit.getMatchKeyWord().toString());
			contactModel.setMatchStartIndex(contactModel.getName().indexOf(contactModel.getMatchKeywords().toString()));
			contactModel.setMatchLength(contactModel.getMatchKeywords().length());
			return true;
		} else {

			// match by phone number
			Iterator<PhoneEntity> iterator = contactModel.getPhonesList().iterator();
			while (iterator.hasNext()) {
				PhoneEntity phone = iterator.next();
				// The first phone that contains the key as a plain substring wins and becomes the
				// model's phone. For key "138" and phones "010-5555" then "13800001111", the
				// second is chosen, with start index 0 and length 3.
				if (phone.getPhone() != null && phone.getPhone().contains(match)) {

					// 根据电话号码匹配
					contactModel.setPhone(phone.getPhone());
					contactModel.setSearchByType(ContactModel.SearchType.SearchByPhoneNumber);
					contactModel.setMatchKeywords(match);
					contactModel.setMatchStartIndex(String.valueOf(contactModel.getPhone()).indexOf(match));
					contactModel.setMatchLength(match.length());

					return true;
				}
			}
		}

		return false;
	}

	// convert Contact to ContactModel
	private ContactModel toContactModel(Contact contact) {
		ContactModel contactModel = new ContactModel(contact.getName(), contact.getPhone());
		contactModel.setId(contact.getId());
		contactModel.setPhonesList(contact.getPhonesList());
		contactModel.setDetails(contact.getDetails());
		contactModel.setHeadPortrait(contact.getHeadPortrait());
		contactModel.setServerId(contact.getServerId());

		// 名称拼音json串解析,如果保存的拼音信息不符合格式,重建拼音信息并保存至数据库
		if (contact.getNamePinyinUnitsJson().indexOf("pinyinUnits") < 0) {
			PhoneAppUtils.completeContact(contact);
			contact.update();
		}

		contactModel.setNamePinyinSearchUnit(this.deserializer.deserialize(contact.getNamePinyinUnitsJson(), PinyinSearchUnit.class));
		// Every new model starts unmatched, with the same reset that search applies to
		// non-matches: no type, no keywords, start -1, length 0.
		contactModel.setSearchByType(ContactModel.SearchType.SearchByNull);
		contactModel.clearMatchKeywords();
		contactModel.setMatchStartIndex(-1);
		contactModel.setMatchLength(0);
		contactModel.setSortKey(contact.getSortKey());

		return contactModel;
	}

	// 重新加载联系人
	private void reloadContacts() {

		this.contactMap = this.buildContactMap(this.context);
		// Values come in the map's iteration order; search, upsertContact and removeContact sort
		// the list later.
		this.contactList.addAll(this.contactMap.values());
	}

	// initialize
	private void initialize() {

		this.context = PhoneApplication.getAppContext();

		// init contact map and sorted contact list
		if (this.contactList == null) {
			this.contactList = new ArrayList<ContactModel>();
			this.contactMap = new HashMap<Long, ContactModel>();
		} else {
			this.contactList.clear();
			this.contactMap.clear();
		}

		this.reloadContacts();
	}

	public List<ContactModel> search(String key) {

		List<ContactModel> result = new ArrayList<ContactModel>();

		// An empty or null key clears all match data and returns the cached list itself, sorted in
		// place, so changes to the result change the cache.
		if (TextUtils.isEmpty(key)) {
			Iterator<ContactModel> iterator = this.contactList.iterator();
			while (iterator.hasNext()) {
				ContactModel curContact = iterator.next();
				if (curContact.getSearchByType() != ContactModel.SearchType.SearchByNull) {
					curContact.setSearchByType(ContactModel.SearchType.SearchByNull);
					curContact.clearMatchKeywords();
					curContact.setMatchStartIndex(-1);
					curContact.setMatchLength(0);
				}
			}

			Collections.sort(this.contactList, ContactModel.mAscComparator);

			result = this.contactList;
		} else {

			// 过滤
			Iterator<ContactModel> iterator = this.contactList.iterator();
			while (iterator.hasNext()) {
				ContactModel curContact = iterator.next();
				if (this.applyMatch(curContact, key)) {

					result.add(curContact);

				} else {

					// Non-matches are reset so match data left by an earlier key does not remain
					// on models that the map, the list and earlier results share.
					curContact.setSearchByType(ContactModel.SearchType.SearchByNull);
					curContact.clearMatchKeywords();
					curContact.setMatchStartIndex(-1);
					curContact.setMatchLength(0);
				}
			}

			// 排序
			Collections.sort(result, ContactModel.mAscComparator);
		}

		return result;
	}

	public void setListener(ContactsChangeListener listener) {
		this.listener = listener;
	}

	public interface ContactsChangeListener {
		/**
		 * 联系人发生改变后回调
		 */
		void onContactsChanged();
	}

	/**
	 * 新增联系人或更新联系人
	 */
	public void upsertContact(Contact contact) {

		ContactModel contactModel = this.toContactModel(contact);

		// For a known id, the new name, head portrait, phone, details, phones list, pinyin unit and
		// sort key are copied and the list is re-sorted, so an edited contact is searched and sorted
		// by its new values, as a new one is. The server id keeps its value.
		if (this.contactMap.containsKey(contactModel.getId())) {

			ContactModel curContact = this.contactMap.get(contactModel.getId());
			curContact.setName(contactModel.getName());
			curContact.setHeadPortrait(contactModel.getHeadPortrait());
			curContact.setPhone(contactModel.getPhone());
			curContact.setDetails(contactModel.getDetails());
			curContact.setPhonesList(contactModel.getPhonesList());
			curContact.setNamePinyinSearchUnit(contactModel.getNamePinyinSearchUnit());
			curContact.setSortKey(contactModel.getSortKey());
		} else {

			// A new id goes into the map and the list as the same object, which keeps the two
			// collections in step.
			this.contactMap.put(contactModel.getId(), contactModel);
			this.contactList.add(contactModel);
		}
		Collections.sort(this.contactList, ContactModel.mAscComparator);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Only clears the static reference; the next getInstance with a positive user id builds
		// and loads a fresh cache.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 删除联系人
	 */
	public void removeContact(Contact contact) {
		// An id not in the cache is ignored; otherwise the model is dropped from both collections.
		if (this.contactMap.containsKey(contact.getId())) {
			ContactModel curContact = this.contactMap.get(contact.getId());
			this.contactMap.remove(contact.getId());
			this.contactList.remove(curContact);
			Collections.sort(this.contactList, ContactModel.mAscComparator);
		}
	}

}
