/*
 * Holds one cached user row: uid, name, phone, update time and the full user entity, turned into
 * ContentValues for the database. The entity is serialised to JSON, the device id is appended, and
 * the result is encrypted with the app key before it goes into the data column. parseData reverses
 * this: it decrypts, cuts off as many trailing characters as the device id has and parses the rest
 * as JSON. Both directions read the context and app info from the facade, so a record must be
 * built with a non-null facade.
 */
package com.telvovex.sdk.login.cache;

import android.content.ContentValues;

import com.telvovex.sdk.common.crypto.Cipher;
import com.telvovex.sdk.common.crypto.CryptoFactory;
import com.telvovex.sdk.common.db.DbRecord;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.SystemInfoUtils;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 缓存数据库实体类
 * 
 */
public final class UserRecord implements DbRecord {

    private SdkFacade facade;

    private String uid;

    private String userName;

    private KSUserEntity user;

    private String phoneNumber;

    private long updateTime;

    public UserRecord(SdkFacade facade) {
        this.facade = facade;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("username", userName);
        values.put("phoneNumber", phoneNumber);
        // The device id is appended after the JSON, so parseData can remove exactly
        // deviceId.length() characters from the end; this requires the device id to have the same
        // length when it is read back.
        String json = UiUtils.toJson(user);
        String deviceId = SystemInfoUtils.getDeviceId(facade.getContext());
        Cipher cipher = CryptoFactory.create(CryptoFactory.ALGORITHM);
        KSAppEntity app = facade.getAppInfo();
        // The third argument "access_token" is passed to encrypt here and to decrypt in parseData;
        // both sides must use the same key and value.
        values.put("data", cipher.encrypt(json + deviceId, app.getAppKey(),
                "access_token"));
        values.put("updateTime", updateTime);
        return values;
    }

    public final void setUpdateTime(long updateTime_) {
        this.updateTime = updateTime_;
    }

    public final void setUser(KSUserEntity user_) {
        this.user = user_;
    }

    public final void setUid(String uid_) {
        this.uid = uid_;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName_) {
        this.userName = userName_;
    }

    /**
     * 获取缓存的用户
     */
    public final KSUserEntity getUser() {
        return user;
    }

    /**
     * 设置电话号码
     * 
     * @param phone_
     */
    public final void setPhoneNumber(String phone_) {
        this.phoneNumber = phone_;
    }

    /**
     * 解析记录中的用户信息
     */
    public final void parseData(String data) {
        try {
            String deviceId = SystemInfoUtils.getDeviceId(facade.getContext());
            Cipher cipher = CryptoFactory.create(CryptoFactory.ALGORITHM);
            String key = facade.getAppInfo().getAppKey();
            // Example: 40 characters of JSON plus a 15-character device id decrypt to 55
            // characters, and substring(0, 55 - 15) gives back the 40 JSON characters.
            String json = cipher.decrypt(data, key, "access_token");
            // Any exception, including a null data column, is swallowed and leaves user unchanged.
            this.user = (KSUserEntity) UiUtils.fromJson(
                    json.substring(0, json.length() - deviceId.length()),
                    KSUserEntity.class);
        } catch (Exception e) {

        }
    }
}
