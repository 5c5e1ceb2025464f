/*
 * Opens the local SQLite database with a users table, unique on uid, and a history table. DbRecord
 * rows are written into whichever table name was set last. Both replaceRecord and insertAll use
 * that stored name, so setTableName must come first and one helper serves one table at a time.
 */
package com.telvovex.sdk.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nox.db";

    private static final int VERSION = 1;

    private String tableName;



    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public final <T extends DbRecord> long replaceRecord(T record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = record.toContentValues();
        // Replace deletes any row that clashes on a unique key, such as uid in users, and then
        // inserts the new row. Android returns the new row id, or -1 on error.
        return db.replace(tableName, null, values);
    }

    public final String getTableName() {
        return tableName;
    }

    public final void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public final <T extends DbRecord> boolean insertAll(List<T> list) {

        SQLiteDatabase db = getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        // All rows go in one transaction, so an exception rolls back every insert and returns
        // false. A row that db.insert rejects only returns -1 and does not stop the batch.
        try {
            final Iterator<T> itr = list.iterator();
            while (itr.hasNext()) {
                final T item = itr.next();
                final ContentValues cv = item.toContentValues();
                db.insert(tableName, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // 结束事务，提交
            db.endTransaction();
            // The database is closed after each batch, whether it succeeded or not.
            db.close();
        }
        return true;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.beginTransaction();
        try {
            // The statements run in a transaction whose errors are swallowed, so a failing
            // statement rolls back the whole schema without raising an exception.
            db.execSQL("CREATE TABLE IF NOT EXISTS  'users' ('_id' INTEGER PRIMARY KEY ,'uid' TEXT,'userName' TEXT,'phoneNumber' TEXT,'data' TEXT,'updateTime' TEXT);");
            db.execSQL("CREATE UNIQUE INDEX uid_index ON users(uid)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  'history' ('_id' INTEGER PRIMARY KEY ,'serverId' INTEGER,'uid' TEXT,'orderId' TEXT,'rechargeType' INTEGER,'rechargeTypeName' TEXT,'dealType' INTEGER NOT NULL ,'changeCoin' REAL,'rechargeMoney' REAL,'appId' TEXT default 0,'appName' TEXT default 0,'createTime' TEXT,'note' TEXT);");
            db.setTransactionSuccessful();

            db.setVersion(0);
        } catch (Exception ex) {

        } finally {
            db.endTransaction();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only a move from version 0 to 1 drops both tables and their data. Any other version
        // change just reruns onCreate, whose IF NOT EXISTS keeps existing tables.
        if (oldVersion == 0 && newVersion == 1) {
            db.execSQL("drop table IF EXISTS  'users'");
            db.execSQL("drop table IF EXISTS  'history'");
        }

        onCreate(db);
    }
}
