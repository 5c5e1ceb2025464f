package com.telvovex.app.phone.ui;

import android.content.Context;

public class ClientIdStore {
	public static void saveClientId(Context context,String id){
		 context.getSharedPreferences("TelvoVexPhoneApplication", Context.MODE_PRIVATE).edit().putString("TelvoVexPhoneApplication"+"_CLIENT_ID", id).commit();
	  }
}
