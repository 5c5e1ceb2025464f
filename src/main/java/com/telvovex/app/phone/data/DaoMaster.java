package com.telvovex.app.phone.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvovex.app.phone.ui.DbMigration;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/** Version 2 added CALL_LOG.CONTACT_SERVER_ID, version 3 the OWNER columns (see DbMigration). */
	public static final int SCHEMA_VERSION = 3;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		CallLogDao.createTable(db, ifNotExists);
		ContactsDao.createTable(db, ifNotExists);
		PhonesDao.createTable(db, ifNotExists);
		SettingDao.createTable(db, ifNotExists);
	}

	/** Creates all tables on a new database and upgrades an older one in place. */
	public static class DevOpenHelper extends SQLiteOpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// keeps the rows, unlike the generated drop-and-create
			DbMigration.onUpgrade(db, oldVersion, newVersion);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(CallLogDao.class);
		registerDaoClass(ContactsDao.class);
		registerDaoClass(PhonesDao.class);
		registerDaoClass(SettingDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
