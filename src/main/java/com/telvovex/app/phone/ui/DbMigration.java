package com.telvovex.app.phone.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.manager.CallLogManager;

public class DbMigration {

	public static void migrateData(Context context){
		if(TextCheckUtils.isBlank(AppUtils2
	    		.getTempPref(context, AppConstants.ownerDefaultValueKey))){
	    	SQLiteDatabase db = CallLogManager
	    			.getCallLogDao(context).getDatabase();
	    	db.execSQL("UPDATE CALL_LOG SET OWNER = "
	    			+ AppConstants.userId);
	    	db.execSQL("UPDATE CONTACTS SET OWNER = "
	    			+ AppConstants.userId);
	    	db.execSQL("UPDATE SETTING SET OWNER = "
	    			+ AppConstants.userId);
	    	AppUtils2.saveString(context,
	    			AppConstants.ownerDefaultValueKey,
	    			AppConstants.ownerDefaultValueKey);
	    	
	    	
	    }
	}

    private static void addContactServerIdColumn(SQLiteDatabase db) {
        StringBuilder dropTable = new StringBuilder();
        dropTable.append("ALTER TABLE ").append("CALL_LOG");
        dropTable.append(" ADD CONTACT_SERVER_ID INTEGER");
        db.execSQL(dropTable.toString());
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
    	StringBuilder tnt = new StringBuilder();
        tnt.append("ALTER TABLE ").append("CALL_LOG");
        tnt.append(" ADD OWNER INTEGER");
        db.execSQL(tnt.toString());
        
        StringBuilder tnt2 = new StringBuilder();
        tnt2.append("ALTER TABLE ").append("CONTACTS");
        tnt2.append(" ADD OWNER INTEGER");
        db.execSQL(tnt2.toString());
        
        StringBuilder tnt3 = new StringBuilder();
        tnt3.append("ALTER TABLE ").append("SETTING");
        tnt3.append(" ADD OWNER INTEGER");
        db.execSQL(tnt3.toString());
    }
}
