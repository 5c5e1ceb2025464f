/*
 * Maps PhoneEntity rows to the PHONES table for greenDAO. The phone number string is the primary
 * key, and CONTACT_ID links each number to a contact. Column 0 is the phone and column 1 the
 * contact id, in createTable, bindValues and both readEntity forms alike.
 */
package com.telvovex.app.phone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telvovex.app.phone.data.entity.PhoneEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PHONES".
*/
public class PhonesDao extends AbstractDao<PhoneEntity, String> {

    public static final String TABLENAME = "PHONES";

    /**
     * Properties of entity PhoneEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The phone string is the primary key, so the DAO's key type is String and not a rowid.
         */
        public final static Property phoneProperty = new Property(0, String.class, "phone", true, "PHONE");
        public final static Property contactIdProperty = new Property(1, Long.class, "contactId", false, "CONTACT_ID");
    };

    private DaoSession daoSession;

    public PhonesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHONE is unique, so a number can appear in only one row and belongs to at most one
        // contact.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONES\" (" + //
                "\"PHONE\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: phone
                "\"CONTACT_ID\" INTEGER);"); // 1: contactId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PhoneEntity entity) {
        stmt.clearBindings();
        // The phone is bound unchecked because the key column is NOT NULL; a null contactId stays
        // NULL after clearBindings.
        stmt.bindString(1, entity.getPhone());
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(2, contactId);
        }
    }

    @Override
    protected void attachEntity(PhoneEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Read without a null check because the key column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhoneEntity readEntity(Cursor cursor, int offset) {
        PhoneEntity entity = new PhoneEntity( //
            cursor.getString(offset + 0), // phone
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // contactId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhoneEntity entity, int offset) {
        entity.setPhone(cursor.getString(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PhoneEntity entity, long rowId) {
        // The key is the phone text, so the rowId SQLite returns is ignored and the entity is left
        // unchanged.
        return entity.getPhone();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PhoneEntity entity) {
        if(entity != null) {
            return entity.getPhone();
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
