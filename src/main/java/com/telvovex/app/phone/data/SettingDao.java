package com.telvovex.app.phone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvovex.app.phone.data.entity.Setting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SETTING".
*/
public class SettingDao extends AbstractDao<Setting, String> {

	public static final String TABLENAME = "SETTING";

	/**
	 * Properties of entity Setting.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/** The key is the primary key, so insertOrReplace keeps one row per key. */
		public final static Property keyProperty = new Property(0, String.class, "key", true, "KEY");
		public final static Property valueProperty = new Property(1, String.class, "value", false, "VALUE");
		public final static Property ownerProperty = new Property(2, Long.class, "owner", false, "OWNER");
	};

	public SettingDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"SETTING\" (" + //
				"\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
				"\"VALUE\" TEXT," + // 1: value
				"\"OWNER\" INTEGER);"); // 2: owner
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Setting entity) {
		stmt.clearBindings();
		stmt.bindString(1, entity.getKey());

		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(2, value);
		}

		Long owner = entity.getOwner();
		if (owner != null) {
			stmt.bindLong(3, owner);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Setting readEntity(Cursor cursor, int offset) {
		Setting entity = new Setting(cursor.getString(offset + 0));
		readEntity(cursor, entity, offset);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Setting entity, int offset) {
		entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setOwner(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Setting entity, long rowId) {
		// The key is the setting's name, not the SQLite rowid.
		return entity.getKey();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Setting entity) {
		if(entity != null) {
			return entity.getKey();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
