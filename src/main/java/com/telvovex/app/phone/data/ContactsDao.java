/*
 * greenDAO mapping between Contact objects and the CONTACTS SQLite table. createTable defines
 * twenty columns, Properties names them with ordinals 0 to 19, bindValues writes a Contact into a
 * statement, and readEntity and readKey rebuild one from a cursor row. All four must keep one
 * column order: ordinal n is cursor column offset+n and statement parameter n+1. ID is the primary
 * key; SQLite fills it on insert when it is null, and updateKeyAfterInsert copies it back.
 */
package com.telvovex.app.phone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvovex.app.phone.data.entity.Contact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTS".
*/
public class ContactsDao extends AbstractDao<Contact, Long> {

	/**
	 * The same name is also written literally in createTable's SQL, so the two must change
	 * together.
	 */
	public static final String TABLENAME = "CONTACTS";

	/**
	 * Properties of entity Contact.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * The fourth argument marks the primary key; only ID has it set to true.
		 */
		public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");
		public final static Property serverIdProperty = new Property(1, Long.class, "serverId", false, "SERVER_ID");
		public final static Property clientNumberProperty = new Property(2, Long.class, "clientNumber", false, "CLIENT_NUMBER");
		public final static Property clientPwdProperty = new Property(3, String.class, "clientPwd", false, "CLIENT_PWD");
		public final static Property nameProperty = new Property(4, String.class, "name", false, "NAME");
		public final static Property phoneProperty = new Property(5, String.class, "phone", false, "PHONE");
		public final static Property detailsProperty = new Property(6, String.class, "details", false, "DETAILS");
		public final static Property emailProperty = new Property(7, String.class, "email", false, "EMAIL");
		public final static Property qqProperty = new Property(8, String.class, "qq", false, "QQ");
		public final static Property weixinProperty = new Property(9, String.class, "weixin", false, "WEIXIN");
		public final static Property headPortraitProperty = new Property(10, String.class, "headPortrait", false, "HEAD_PORTRAIT");
		public final static Property headLocalPortraitProperty = new Property(11, String.class, "headLocalPortrait", false, "HEAD_LOCAL_PORTRAIT");
		public final static Property updateTimeProperty = new Property(12, Long.class, "updateTime", false, "UPDATE_TIME");
		public final static Property serverUpdateTimeProperty = new Property(13, Long.class, "serverUpdateTime", false, "SERVER_UPDATE_TIME");
		/**
		 * Balance is the only Double column, stored as REAL and written with bindDouble.
		 */
		public final static Property balanceProperty = new Property(14, Double.class, "balance", false, "BALANCE");
		public final static Property surplusTimeProperty = new Property(15, Long.class, "surplusTime", false, "SURPLUS_TIME");
		/** The own/friend flag that Contact.setType writes: 0 the signed-in user, 1 a friend. */
		public final static Property typeProperty = new Property(16, Integer.class, "type", false, "TYPE");
		public final static Property ownerProperty = new Property(17, Long.class, "owner", false, "OWNER");
		public final static Property sortKeyProperty = new Property(18, String.class, "sortKey", false, "SORT_KEY");
		public final static Property namePinyinUnitsJsonProperty = new Property(19, String.class, "namePinyinUnitsJson", false, "NAME_PINYIN_UNITS_JSON");
	};

	/**
	 * Kept so that attachEntity can pass the session to each Contact it attaches.
	 */
	private DaoSession daoSession;

	/**
	 * The base class receives the session as well; this copy is for attachEntity.
	 */
	public ContactsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "CONTACTS" (...), so
		// calling it when the table exists does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" + //
				"\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"SERVER_ID\" INTEGER," + // 1: serverId
				"\"CLIENT_NUMBER\" INTEGER," + // 2: clientNumber
				"\"CLIENT_PWD\" TEXT," + // 3: clientPwd
				"\"NAME\" TEXT," + // 4: name
				"\"PHONE\" TEXT," + // 5: phone
				"\"DETAILS\" TEXT," + // 6: details
				"\"EMAIL\" TEXT," + // 7: email
				"\"QQ\" TEXT," + // 8: qq
				"\"WEIXIN\" TEXT," + // 9: weixin
				"\"HEAD_PORTRAIT\" TEXT," + // 10: headPortrait
				"\"HEAD_LOCAL_PORTRAIT\" TEXT," + // 11: headLocalPortrait
				"\"UPDATE_TIME\" INTEGER," + // 12: updateTime
				"\"SERVER_UPDATE_TIME\" INTEGER," + // 13: serverUpdateTime
				"\"BALANCE\" REAL," + // 14: balance
				"\"SURPLUS_TIME\" INTEGER," + // 15: surplusTime
				"\"TYPE\" INTEGER," + // 16: type
				"\"OWNER\" INTEGER," + // 17: owner
				"\"SORT_KEY\" TEXT," + // 18: sortKey
				"\"NAME_PINYIN_UNITS_JSON\" TEXT);"); // 19: namePinyinUnitsJson
	}

	/**
	 * Statement parameters are 1-based, one above each Property ordinal; for example name, ordinal
	 * 4, binds to index 5.
	 */
	@Override
	protected void bindValues(SQLiteStatement stmt, Contact entity) {
		// A null field is simply not bound, so clearing first makes it NULL rather than whatever
		// value a reused statement held for the previous entity.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id stays unbound, so it is NULL and the AUTOINCREMENT key assigns a new row id on
		// insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long serverId = entity.getServerId();
		if (serverId != null) {
			stmt.bindLong(2, serverId);
		}

		Long clientNumber = entity.getClientNumber();
		if (clientNumber != null) {
			stmt.bindLong(3, clientNumber);
		}

		String clientPwd = entity.getClientPwd();
		if (clientPwd != null) {
			stmt.bindString(4, clientPwd);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(5, name);
		}

		String phone = entity.getPhone();
		if (phone != null) {
			stmt.bindString(6, phone);
		}

		String details = entity.getDetails();
		if (details != null) {
			stmt.bindString(7, details);
		}

		String email = entity.getEmail();
		if (email != null) {
			stmt.bindString(8, email);
		}

		String qq = entity.getQq();
		if (qq != null) {
			stmt.bindString(9, qq);
		}

		String weixin = entity.getWeixin();
		if (weixin != null) {
			stmt.bindString(10, weixin);
		}

		String headPortrait = entity.getHeadPortrait();
		if (headPortrait != null) {
			stmt.bindString(11, headPortrait);
		}

		String headLocalPortrait = entity.getHeadLocalPortrait();
		if (headLocalPortrait != null) {
			stmt.bindString(12, headLocalPortrait);
		}

		Long updateTime = entity.getUpdateTime();
		if (updateTime != null) {
			stmt.bindLong(13, updateTime);
		}

		Long serverUpdateTime = entity.getServerUpdateTime();
		if (serverUpdateTime != null) {
			stmt.bindLong(14, serverUpdateTime);
		}

		Double balance = entity.getBalance();
		if (balance != null) {
			stmt.bindDouble(15, balance);
		}

		Long surplusTime = entity.getSurplusTime();
		if (surplusTime != null) {
			stmt.bindLong(16, surplusTime);
		}

		Integer type = entity.getType();
		if (type != null) {
			// The Integer type is widened to long for binding; readEntity reads it back with
			// getInt.
			stmt.bindLong(17, type);
		}

		Long owner = entity.getOwner();
		if (owner != null) {
			stmt.bindLong(18, owner);
		}

		String sortKey = entity.getSortKey();
		if (sortKey != null) {
			stmt.bindString(19, sortKey);
		}

		String namePinyinUnitsJson = entity.getNamePinyinUnitsJson();
		if (namePinyinUnitsJson != null) {
			stmt.bindString(20, namePinyinUnitsJson);
		}
	}

	@Override
	protected void attachEntity(Contact entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of this entity's block; with offset 0 that is cursor column
		// 0, and a NULL cell there yields a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Contact readEntity(Cursor cursor, int offset) {
		// Creates an empty Contact and fills it through the three-argument overload, so both paths
		// share one column mapping.
		Contact entity = new Contact();
		readEntity(cursor, entity, offset);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Contact entity, int offset) {
		// Each column is checked with isNull first because getLong or getDouble can return 0 for a
		// NULL cell; for example with offset 5, as in a joined query, phone is read from cursor
		// column 10 and stays null when that cell is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setClientNumber(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setClientPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setDetails(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setQq(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setWeixin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setHeadPortrait(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setHeadLocalPortrait(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
		entity.setServerUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
		entity.setBalance(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
		entity.setSurplusTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
		entity.setType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
		entity.setOwner(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
		entity.setSortKey(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
		entity.setNamePinyinUnitsJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Contact entity, long rowId) {
		// Copies SQLite's new row id into the entity so it can later be updated or deleted by key;
		// for example, the first insert into an empty table yields id 1.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Contact entity) {
		// A null entity yields a null key instead of throwing.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets the base class update existing rows from Contact objects.
		return true;
	}

}
