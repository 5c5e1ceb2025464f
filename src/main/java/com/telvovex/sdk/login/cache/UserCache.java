/*
 * Stores the logged-in user in the users table through the DatabaseHelper base and reads back the
 * most recently updated row. save copies the entity's uid, name and telephone into a UserRecord,
 * stamps it with the current time and writes it with replaceRecord. loadLatest sorts rows by
 * updateTime, newest first, takes one and rebuilds a UserRecord whose user entity is decrypted
 * from the data column. The facade is passed to each UserRecord made here, because records need it
 * for the device id and app key.
 */
package com.telvovex.sdk.login.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.common.db.DatabaseHelper;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 用户账号缓存类
 * 
 */
public final class UserCache extends DatabaseHelper {
    /**
     * 应用程序上下文
     */
    private SdkFacade facade;

    public UserCache(SdkFacade facade) {
        super(facade.getContext());
        this.facade = facade;
        // loadLatest reads this back through getTableName, so both save and loadLatest work on the
        // same table.
        setTableName("users");
    }

    /**
     * 存储用户信息
     */
    public final long save(KSUserEntity entity) {
        // Stays -1 when building or writing the record throws, because the exception is swallowed;
        // otherwise it holds what replaceRecord returns.
        long ret = -1;
        try {
            UserRecord record = new UserRecord(facade);
            record.setUid(entity.getUid());
            record.setUserName(entity.getUserName());
            record.setPhoneNumber(entity.getTelephone());
            record.setUser(entity);
            record.setUpdateTime(System.currentTimeMillis());
            ret = replaceRecord(record);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取最近登录的用户信息
     */
    public final UserRecord loadLatest() {
        Cursor c = null;
        // On an empty table or any failure, this record is returned with only its facade set, not
        // null, so its user is null and its updateTime is 0.
        UserRecord record = new UserRecord(facade);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The limit "0,1" means offset 0 and one row, so only the row with the largest
            // updateTime is read.
            c = db.query(getTableName(), null, null, null, null, null,
                    "updateTime desc", "0,1");
            if (c.moveToFirst()) {
                final String uid = c.getString(c.getColumnIndex("uid"));
                final String userName = c.getString(c
                        .getColumnIndex("userName"));
                final String telephone = c.getString(c
                        .getColumnIndex("phoneNumber"));
                final String data = c.getString(c.getColumnIndex("data"));

                record.setUid(uid);
                record.setUserName(userName);
                record.setPhoneNumber(telephone);
                // If decryption or parsing fails, parseData swallows the error and the record
                // keeps a null user.
                record.parseData(data);
                return record;

            }
        } catch (Exception e) {
        } finally {
            // finally runs after the early return as well, so the cursor and the database are
            // closed after every load, including failed ones.
            try {
                if (c != null) {
                    c.close();
                }
                db.close();
            } catch (Exception e) {
            }
        }
        return record;
    }

}
