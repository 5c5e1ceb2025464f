/*
 * Maps CallLog entities to the CALL_LOG SQLite table for greenDAO. createTable defines thirteen
 * columns, bindValues writes an entity into a prepared statement, and both readEntity forms build
 * or refresh an entity from a cursor row. A column's Properties ordinal, its cursor offset and its
 * bind index minus one are the same number, so all three must change together with the CREATE
 * statement. ID is an autoincrement key that updateKeyAfterInsert copies back after insert, and
 * attachEntity hands the DAO session to the entity.
 */
package com.telvovex.app.phone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvovex.app.phone.data.entity.CallLog;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALL_LOG".
*/
public class CallLogDao extends AbstractDao<CallLog, Long> {

    public static final String TABLENAME = "CALL_LOG";

    /**
     * Properties of entity CallLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: ID is 0, read at offset + 0 and bound at index
         * 1; the true flag marks it as the primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");
        public final static Property phoneNumberProperty = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");
        /**
         * Declared with primitive long and NOT NULL, so it is always bound and read without a null
         * check, unlike the boxed columns.
         */
        public final static Property contactServerIdProperty = new Property(2, long.class, "contactServerId", false, "CONTACT_SERVER_ID");
        public final static Property nameProperty = new Property(3, String.class, "name", false, "NAME");
        public final static Property typeProperty = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property connectProperty = new Property(5, Integer.class, "connect", false, "CONNECT");
        public final static Property nearestProperty = new Property(6, Integer.class, "nearest", false, "NEAREST");
        public final static Property totalProperty = new Property(7, Integer.class, "total", false, "TOTAL");
        public final static Property missedTotalProperty = new Property(8, Integer.class, "missedTotal", false, "MISSED_TOTAL");
        public final static Property surplusTimeProperty = new Property(9, Integer.class, "surplusTime", false, "SURPLUS_TIME");
        public final static Property createTimeProperty = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property contactIdProperty = new Property(11, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property ownerProperty = new Property(12, Long.class, "owner", false, "OWNER");
    };

    /**
     * Kept so attachEntity can pass it to each entity.
     */
    private DaoSession daoSession;

    public CallLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS, which does nothing when the table exists; false
        // gives a plain CREATE TABLE, which SQLite rejects if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE_NUMBER\" TEXT NOT NULL ," + // 1: phoneNumber
                "\"CONTACT_SERVER_ID\" INTEGER NOT NULL ," + // 2: contactServerId
                "\"NAME\" TEXT," + // 3: name
                "\"TYPE\" INTEGER," + // 4: type
                "\"CONNECT\" INTEGER," + // 5: connect
                "\"NEAREST\" INTEGER," + // 6: nearest
                "\"TOTAL\" INTEGER," + // 7: total
                "\"MISSED_TOTAL\" INTEGER," + // 8: missedTotal
                "\"SURPLUS_TIME\" INTEGER," + // 9: surplusTime
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"CONTACT_ID\" INTEGER," + // 11: contactId
                "\"OWNER\" INTEGER);"); // 12: owner
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallLog entity) {
        // Clearing sets every parameter to NULL, so each null field skipped below is stored as
        // NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next autoincrement key on
            // insert.
            stmt.bindLong(1, id);
        }
        // phoneNumber is bound with no null check and the column is NOT NULL, so an entity saved
        // here needs a phone number.
        stmt.bindString(2, entity.getPhoneNumber());
        stmt.bindLong(3, entity.getContactServerId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer connect = entity.getConnect();
        if (connect != null) {
            stmt.bindLong(6, connect);
        }
 
        Integer nearest = entity.getNearest();
        if (nearest != null) {
            stmt.bindLong(7, nearest);
        }
 
        Integer total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(8, total);
        }
 
        Integer missedTotal = entity.getMissedTotal();
        if (missedTotal != null) {
            stmt.bindLong(9, missedTotal);
        }
 
        Integer surplusTime = entity.getSurplusTime();
        if (surplusTime != null) {
            stmt.bindLong(10, surplusTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(12, contactId);
        }
 
        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(13, owner);
        }
    }

    @Override
    protected void attachEntity(CallLog entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, then gives the entity this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL ID yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallLog readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column ordinals 0 to 12, so with offset 0 the owner is read
        // at index 12. phoneNumber and contactServerId skip the null check because both columns
        // are NOT NULL.
        CallLog entity = new CallLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // phoneNumber
            cursor.getLong(offset + 2), // contactServerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // connect
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // nearest
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // total
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // missedTotal
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // surplusTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // contactId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // owner
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallLog entity, int offset) {
        // Refreshes an existing entity in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.getString(offset + 1));
        entity.setContactServerId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setConnect(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNearest(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTotal(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMissedTotal(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSurplusTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setContactId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setOwner(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallLog entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the key itself, so the insert's
        // rowId becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallLog entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table, not only insert and delete them.
        return true;
    }
    
}
