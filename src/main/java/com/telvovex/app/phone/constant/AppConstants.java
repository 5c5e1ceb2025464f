package com.telvovex.app.phone.constant;

/**
 * Shared constants and process-wide values. Several fields are not final and can be reassigned at
 * run time. userId starts at -1, and ContactSearcher.getInstance returns null until it is set
 * above 0.
 */
public class AppConstants {

	/** 标示 */
	public static int appId = 1001;
	/** 假 */
	public static final Integer falseFlag = 0;
	/** 真 */
	public static final Integer trueFlag = 1;
	
	/** 空字符串 */
	public static String emptyName = "";
	/** 空字符串 */
	public static String emptyValue = "";
	/** 空字符串 */
	public static String emptyText = "";
	/** 空字符串 */
	public static String emptyLabel = "";

	/** A task's outcome in msg.arg1: resultOk, or resultFail by default. */
	public static int resultFail = 1;
	public static int resultOk = 0;
	/** Call log types: an incoming call, one not connected, an outgoing call. */
	public static Integer callTypeIn = 1;
	public static Integer callTypeNotConnected = 2;
	public static Integer callTypeOut = 3;
	/** 开启状态 */
	public static Integer stateOn = 1;
	/** 关闭状态 */
	public static Integer stateOff = 0;
	/** 联系人key */
	public static String contactIdKey = "key_contact_id";
	/** 电话key */
	public static String phoneNumberKey = "key_phone_number";
	
    /** 数字零 */
    public static Integer zeroCode = 0;
    /** 数字一 */
    public static Integer oneCode = 1;

    /**
     * These are primitive ints, unlike the boxed Integer flags above, so they compare by value
     * with ==.
     */
    public static int oneFlag = 1;
    public static int zeroFlag = 0;
    /** 最后同步时间key */
    public static String lastSyncTimeKey = "LastSyncTime";
    /** 电话key */
    public static String callPhoneKey = "call_phone";
    /** 通话客户端key */
    public static String callClientKey = "call_client";
    /** 名称key */
    public static String nickNameKey = "nick_name";
    /** 通讯类型key */
    public static String callTypeKey = "call_type";
    /** 用户ID */
    public static long userId = -1;
    /** 设置owner默认值key */
    public static String ownerDefaultValueKey = "set_owner_default_value";
}
