package com.telvovex.app.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.manager.ContactManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import flexjson.JSONSerializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneAppUtils {
	private static File appDir;

	public static Contact parseContact(JSONObject json) {
		try {
			Contact contactToAdd = new Contact();
			contactToAdd.setServerId(json.getLong("id"));
			contactToAdd.setClientNumber(json.getLong("clientNumber"));
			if(json.has("clientPwd"))
			contactToAdd.setClientPwd(json.getString("clientPwd"));
			contactToAdd.setServerId(json.getLong("id"));
			contactToAdd.setDetails(json.getString("details"));
			contactToAdd.setEmail(json.getString("email"));
			contactToAdd.setName(json.getString("friendlyName"));
			contactToAdd.setHeadPortrait(json.getString("headPortrait"));
			contactToAdd.setPhone(String.valueOf(json.getLong("phone")));
			contactToAdd.getPhonesList().add(new PhoneEntity(contactToAdd.getPhone()));
			contactToAdd.setQq(json.getString("qq"));
			contactToAdd.setWeixin(json.getString("weixin"));
			contactToAdd.setUpdateTime(System.currentTimeMillis());
			contactToAdd.setServerUpdateTime(json.getLong("updateTime"));
			if(json.has("balance"))
				contactToAdd.setBalance(json.getDouble("balance"));
			if(json.has("surplusTime"))
				contactToAdd.setSurplusTime(json.getLong("surplusTime"));

			return contactToAdd;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static File getImageDir(Context context) {
		if (appDir != null && appDir.exists()) {
			if (appDir.isDirectory())
				return appDir;
			else
				appDir.delete();
		}
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			CustomToast.showToast(context, context.getString(R.string.xuyao_sd_card), Toast.LENGTH_SHORT);
			return null;
		}

		appDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "TelvoVexPhone");
		appDir.mkdir();
		return appDir;
	}

	
	  public static String createImageName() {
	    Date curDate = new Date(System.currentTimeMillis());
	    SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	    String time = formatter.format(curDate);
	    return time + ".jpg";
	  }
	  
	  
	  public static String randomDigits(int length) {
	    char[]     ch    = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	    StringBuffer sb  = new StringBuffer("");
	    Random     rnd = new Random();
	    int        pos = 0, off = 0;

	    while (pos < length) {
	      off = Math.abs(rnd.nextInt(36));
	      if (off >= 0 && off < ch.length) {
	        sb.append(ch[off]);
	        pos++;
	      }
	    }
	    return sb.toString();
	  }
	  
	  public static String formatTime(long date) {
	    Calendar today = Calendar.getInstance();
	    int year = today.get(Calendar.YEAR);
	    int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
	    Calendar recordDate = Calendar.getInstance();
	    Date recordTime = new Date(date);
	    recordDate.setTime(recordTime);
	    int recordYear = recordDate.get(Calendar.YEAR);
	    int recordDayOfYear = recordDate.get(Calendar.DAY_OF_YEAR);
	    if (recordYear != year) {
	      // 别的年份
	      SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
	      return sdf.format(recordTime);
	    } else if (recordDayOfYear + 1 == dayOfYear) {
	      SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
	      return sdf.format(recordTime);
	    } else if (recordDayOfYear == dayOfYear) {
	      SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
	      return sdf.format(recordTime);
	    } else {
	      // 今年其他日期
	      SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
	      return sdf.format(recordTime);
	    }

	  }
	  
	  
	  public static String formatDuration(Context context, int seconds) {

	    int second = seconds % 60;
	    int minute = seconds / 60 % 60;
	    int hour = seconds / 3600;

	    StringBuilder duration = new StringBuilder();
		if (hour > 0) {
    		duration.append(hour)
    		.append(context.getResources().getString(R.string.string_hour));
		}
		if (minute > 0) {
    		duration.append(minute)
    		.append(context.getResources().getString(R.string.string_minute));
		}
		duration.append(second).append(context.getResources().getString(R.string.string_second));
		return duration.toString();
	  }
	  
	  public static String getHeaderText(String name,String number) {
			if (!TextUtils.isEmpty(name)) {
				return name.substring(0, 1);
			} else if (!TextUtils.isEmpty(number)) {
				return number.substring(0, 1);
			}
			return "1";
		}
	  
	  public static void removePreference(Context context,String key){
			SharedPreferences.Editor edit = context.getSharedPreferences("Phone_Store_Temp_File",Context.MODE_PRIVATE).edit();
			edit.remove(key);
			edit.apply();
		}
	  
	  /**
	   * Registers a receiver that only this app's own broadcasts reach: not exported from API 33,
	   * below that guarded by the app's signature permission.
	   */
	  public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.OWN_BROADCAST", null);
			}
		}
	  
	  public static void saveString(Context context,String key,String value){
			SharedPreferences.Editor edit = context.getSharedPreferences("Phone_Store_Temp_File",Context.MODE_PRIVATE).edit();
			edit.putString(key, value);
			edit.apply();
		}
	    
	    public static void dial(Context context, String... numberAndContactId) {
	    	if(NetworkUtil.getNetworkType(context) == 0){
	    		return;
	    	}
    		if (TextUtils.isEmpty(numberAndContactId[0])) {
				CustomToast.showToast(context,context.getString(R.string.dail_number_is_empty), Toast.LENGTH_SHORT);
				return;
			}
			if(numberAndContactId[0].length()>18){
				// this is not a real phone number.
				CustomToast.showToast(context,context.getString(R.string.dail_number_is_too_long), Toast.LENGTH_SHORT);
				return;
			}
    		Contact latestContact = ContactManager
    				.getLatestContact(context);
    		Intent intent = new Intent(context,AudioConverseActivity.class);
    		
    		Contact related;
    		if(numberAndContactId.length > 1 && !TextUtils.isEmpty(numberAndContactId[1])){
    			intent.putExtra(AppConstants.contactIdKey, numberAndContactId[1]);
				related = ContactManager.findContactByServerId(context,Long.valueOf(numberAndContactId[1]));
    		}else{
				related = ContactManager.findContactByPhone(context, numberAndContactId[0]);
    		}
    		
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(AppConstants.callPhoneKey, numberAndContactId[0]);
			if (related != null) {
				intent.putExtra(AppConstants.callClientKey, String.valueOf(related.getClientNumber()));
				intent.putExtra(AppConstants.nickNameKey, String.valueOf(related.getName()));
			}
			if(!PhoneAppUtils.isMobileNumber(numberAndContactId[0])){
				intent.putExtra(AppConstants.callTypeKey,0);
			}else{
				if(latestContact!=null&&latestContact.getPhone().equals(numberAndContactId[0])){
					// calling my own number uses call type 0
					intent.putExtra(AppConstants.callTypeKey,0);
				}else{
					intent.putExtra(AppConstants.callTypeKey,5);
				}
			}
			context.startActivity(intent);
		}
	    
	    public static void completeContact(Contact contact){
			if(!TextUtils.isEmpty(contact.getName())){
				JSONSerializer serializer = new JSONSerializer();
				PinyinSearchUnit unit = new PinyinSearchUnit();
                unit.setBaseData(contact.getName());
                PinyinUtil.parse(unit);
                contact.setSortKey(PhoneAppUtils.toIndexKey(PinyinUtil.getSortKey(unit).toUpperCase()));
                unit.setMatchKeyWord(null);

                contact.setNamePinyinUnitsJson(serializer
                        .exclude("*.class").deepSerialize(unit));
			}
			
		}
	    



    public static void showDialog(DialogPlusBuilder dialogPlusBuilder, Holder holder,int gravity, int inAnimation, OnClickListener onClickListener,
			String title) {
    	DialogPlus dialog = dialogPlusBuilder
				.setContentHolder(holder).setCancelable(true)
				.setInAnimation(inAnimation).setGravity(gravity)
				.setOnClickListener(onClickListener)
				.setBackgroundColorResId(R.color.transparent)
				.create();
    //  overwrite dialog title
	    if(!TextUtils.isEmpty(title) && !(dialog.findViewById(R.id.textViewTitle)==null)){
	    	((TextView)dialog.findViewById(R.id.textViewTitle)).setText(title);
	    }
		dialog.show();
    }
    
	public static boolean isMobileNumber(String number){
		if (number == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("^1[1,3,4,5,7,8]\\d{9}$");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}
	
	public static Contact parseContactWithPhones(JSONObject json){
		try {
			Contact contactToAdd = new Contact();
			contactToAdd.setServerId(json.getLong("id"));
			contactToAdd.setDetails(json.getString("details"));

			contactToAdd.setHeadPortrait(json.getString("headPortrait"));
			contactToAdd.setName(json.getString("friendlyName"));
			
			JSONArray phones = new JSONArray(json.getString("phone"));
			for(int i=0;i<phones.length();i++){
				PhoneEntity entity = new PhoneEntity();
				String phone = phones.getString(i);
				if(i==0){
					contactToAdd.setPhone(phone);
				}
				entity.setPhone(phone);
				contactToAdd.getPhonesList().add(entity);
			}

			return contactToAdd;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getTempPref(Context context,String key){
		SharedPreferences pref= context.getSharedPreferences("Phone_Store_Temp_File", Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	
	public static String toIndexKey(String sortKey) {
        if (sortKey == null || sortKey.length() <= 0) {
            return null;
        } else if ((sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z')
                && (sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z')) {
            return '#' + sortKey;
        }
        return sortKey;
    }

	// for config
	
	  public static boolean loadConfig(String rawStr) {
	        try {
	            AesCipher cipher = new AesCipher();

	            // the decrypted config holds four encrypted parts separated by '@'
	            String[] configArray = cipher.decrypt(rawStr,
	                    "RANDOM_KEY_PLACEHOLDER", "PWD_KEY_PLACEHOLDER").split("@");

	            AppConstants.emptyLabel = cipher.decrypt(configArray[0], "RANDOM_KEY_PLACEHOLDER",
	                    "PWD_KEY_PLACEHOLDER");
	            AppConstants.emptyValue = cipher.decrypt(configArray[1], "RANDOM_KEY_PLACEHOLDER",
	                    "PWD_KEY_PLACEHOLDER");
	            AppConstants.emptyText = cipher.decrypt(configArray[2], "RANDOM_KEY_PLACEHOLDER",
	                    "PWD_KEY_PLACEHOLDER");
	            AppConstants.emptyName = cipher.decrypt(configArray[3], "RANDOM_KEY_PLACEHOLDER",
	                    "PWD_KEY_PLACEHOLDER");

	        } catch (Exception e) {
	            return false;
	        }
	        return true;
	    }
	
	
}
