/*
 * Exposes the SettingDao from the shared session kept by DaoSessionProvider.
 */
package com.telvovex.app.phone.manager;

import android.content.Context;

import com.telvovex.app.phone.data.SettingDao;

//设置工具
public class SettingManager extends DaoSessionProvider {
    
    public static SettingDao getSettingDao(Context context) {
        return getDaoSession(context).getSettingDao();
    }
    
    
}
