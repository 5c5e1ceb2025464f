package com.telvovex.app.phone.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.manager.CallLogManager;

public class DbMigration {

	public static void migrateData(Context context){
		if(TextCheckUtils.isBlank(PhoneAppUtils
	    		.getTempPref(context, AppConstants.ownerDefaultValueKey))){
	    	SQLiteDatabase db = CallLogManager
	    			.getCallLogDao(context).getDatabase();
	    	db.execSQL("UPDATE CALL_LOG SET OWNER = "
	    			+ AppConstants.userId);
	    	db.execSQL("UPDATE CONTACTS SET OWNER = "
	    			+ AppConstants.userId);
	    	db.execSQL("UPDATE SETTING SET OWNER = "
	    			+ AppConstants.userId);
	    	PhoneAppUtils.saveString(context,
	    			AppConstants.ownerDefaultValueKey,
	    			AppConstants.ownerDefaultValueKey);
	    	
	    	
	    }
	}

    private static void addContactServerIdColumn(SQLiteDatabase db) {
        StringBuilder alterTable = new StringBuilder();
        alterTable.append("ALTER TABLE ").append("CALL_LOG");
        alterTable.append(" ADD CONTACT_SERVER_ID INTEGER");
        db.execSQL(alterTable.toString());
    }
    
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        int version = oldVersion;
        switch (version) {
            case 1:
                addContactServerIdColumn(db);
                version = 2;
            case 2:
                addOwnerColumns(db);
        }
    }
    
    private static void addOwnerColumns(SQLiteDatabase db){
    	StringBuilder alterCallLog = new StringBuilder();
        alterCallLog.append("ALTER TABLE ").append("CALL_LOG");
        alterCallLog.append(" ADD OWNER INTEGER");
        db.execSQL(alterCallLog.toString());
        
        StringBuilder alterContacts = new StringBuilder();
        alterContacts.append("ALTER TABLE ").append("CONTACTS");
        alterContacts.append(" ADD OWNER INTEGER");
        db.execSQL(alterContacts.toString());
        
        StringBuilder alterSetting = new StringBuilder();
        alterSetting.append("ALTER TABLE ").append("SETTING");
        alterSetting.append(" ADD OWNER INTEGER");
        db.execSQL(alterSetting.toString());
    }
}
