/*
 * Lazily opens the phone-db database and hands one shared greenDAO DaoSession to every manager
 * subclass.
 */
package com.telvovex.app.phone.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.app.phone.data.DaoMaster;
import com.telvovex.app.phone.data.DaoSession;

public class DaoSessionProvider {

    private static DaoSession sDaoSession;

    /**
     * Synchronized so that concurrent first calls build only one session; using the application
     * context keeps an Activity from being held by the static field.
     */
    public synchronized static DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "phone-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            sDaoSession = daoMaster.newSession();
        }
        
        return sDaoSession;
    }
    
}
