/*
 * Turns the master's shared DAO config map into one ready set of DAOs for a single session,
 * reachable through typed getters and, through registerDao, by entity class. Each config is cloned
 * before its identity scope is set up, so sessions made from the same master never share a cache.
 * The DAOs are built only after their configs are ready.
 */
package com.telvovex.app.phone.data;

import android.database.sqlite.SQLiteDatabase;

import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.data.entity.Setting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, each with its own copy of the master's config and an identity scope
 * of the given type.
 */
public class DaoSession extends AbstractDaoSession {

	private final CallLogDao callLogDao;
	private final ContactsDao contactsDao;
	private final PhonesDao phonesDao;
	private final SettingDao settingDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		super(db);

		// get returns null for any DAO class the master did not register, and the clone call then
		// fails; DaoMaster's constructor registers all four DAO classes used here.
		DaoConfig callLogDaoConfig = daoConfigMap.get(CallLogDao.class).clone();
		callLogDaoConfig.initIdentityScope(type);
		DaoConfig contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
		contactsDaoConfig.initIdentityScope(type);
		DaoConfig phonesDaoConfig = daoConfigMap.get(PhonesDao.class).clone();
		phonesDaoConfig.initIdentityScope(type);
		DaoConfig settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
		settingDaoConfig.initIdentityScope(type);

		callLogDao = new CallLogDao(callLogDaoConfig, this);
		contactsDao = new ContactsDao(contactsDaoConfig, this);
		phonesDao = new PhonesDao(phonesDaoConfig, this);
		settingDao = new SettingDao(settingDaoConfig, this);

		// Maps each entity class to its DAO so the session's generic methods, such as
		// insert(entity) or load(Class, key), find the right table.
		registerDao(CallLog.class, callLogDao);
		registerDao(Contact.class, contactsDao);
		registerDao(PhoneEntity.class, phonesDao);
		registerDao(Setting.class, settingDao);
	}

	public CallLogDao getCallLogDao() {
		return callLogDao;
	}

	public ContactsDao getContactsDao() {
		return contactsDao;
	}

	public PhonesDao getPhonesDao() {
		return phonesDao;
	}

	public SettingDao getSettingDao() {
		return settingDao;
	}
}
