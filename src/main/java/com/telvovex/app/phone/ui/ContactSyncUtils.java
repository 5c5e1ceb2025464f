package com.telvovex.app.phone.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.task.PutFriendsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSyncUtils {
	public static String normalizePhone(String input) {
		if (input != null) {
			input = input.replace("-", "");
			input = input.replace("+", "");
			input = input.replace(" ", "");
			if (isDigits(input) && input.length() >= 11) {
				return input.substring(input.length() - 11);
			}
		}
		return null;
	}

	public static ArrayList<Contact> loadPhoneContacts(Context context) {
		/* Request the contact storing the phone number information */
		String[] projection = new String[] {
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.CONTACT_ID };
		Cursor phones = null;
        ArrayList<Contact> phoneArray = new ArrayList<Contact>();
		ContentResolver resolver;
		try {
			resolver = context.getContentResolver();
		} catch (Exception e) {
			CustomToast.makeText(context, R.string.contact_warning_permit_to_read, Toast.LENGTH_SHORT).show();
			return phoneArray;
		}
		try {
			phones = resolver.query(Phone.CONTENT_URI, projection, null, null,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (phones == null) {
	            return phoneArray;
			} else {
	            while (phones.moveToNext()) {
	            	String number = phones.getString(1);
	            	String username = phones.getString(0);

	            	number = normalizePhone(number);

	            	if (!TextCheckUtils.isEmpty(number) && isValidMobile(number) && !containsPhone(phoneArray, number)) {
		            	Contact contact = new Contact();
		            	contact.setPhone(number);

		            	if (TextCheckUtils.isEmpty(username)) {
		            		contact.setName(number);
		            	} else {
		            		contact.setName(username);
		            	}
	            		PhoneEntity entity = new PhoneEntity();
	            		entity.setPhone(number);
	            		contact.getPhonesList().add(entity);
		                phoneArray.add(contact);
					}
	            }
			}
		} finally {
			if (phones != null) {
				phones.close();
			}
		}
        return phoneArray;
	}

	public static ArrayList<Contact> loadSimContacts(Context context,
			ArrayList<Contact> allContacts) {
		if(!isSimReady(context)){
			return allContacts;
		}

		/* Request the contact storing the phone number information */
		String[] projection = new String[] {
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.CONTACT_ID };

		Cursor simContacts = null;
		ArrayList<Contact> contactList = new ArrayList<Contact>();

		/* Read the SIM Card contacts */
		Uri simUri = Uri.parse("content://icc/adn");
		try {
			ContentResolver resolver = context.getContentResolver();
			simContacts = resolver.query(simUri, projection, null, null, null);
		} catch (Exception e) {
			CustomToast.makeText(context, R.string.contact_warning_permit_to_read, Toast.LENGTH_SHORT).show();
			return allContacts;
		}
		try {
			if (simContacts == null) {
			} else {
	            while (simContacts.moveToNext()) {
	            	String username = simContacts.getString(0);
	            	String number = simContacts.getString(1);
	            	number = normalizePhone(number);
	            	if (!TextCheckUtils.isEmpty(number) && isValidMobile(number) && !containsPhone(contactList, number)
	            			&& !containsPhone(allContacts, number)) {
		                Contact contact = new Contact();
		            	contact.setPhone(number);

		            	if (TextCheckUtils.isEmpty(username)) {
		            		contact.setName(number);
		            	} else {
		            		contact.setName(username);
		            	}

	            		PhoneEntity entity = new PhoneEntity();
	            		entity.setPhone(number);
	            		contact.getPhonesList().add(entity);
		                contactList.add(contact);
					}
	            }
			}
		} finally {
			if (simContacts != null) {
				simContacts.close();
			}
		}
        allContacts.addAll(contactList);
        return allContacts;
	}

	public static void syncContacts(Context context,
			Handler handler) {
		List<Contact> serverContacts = ContactManager.listContacts(context);

		Map<String,Contact> serverContactMap = null;

		// 将服务器上的手机号码放入Map中
		if (serverContacts != null && !serverContacts.isEmpty()) {
			serverContactMap = new HashMap<String,Contact>();
			for (Contact comparedContact : serverContacts) {
				for(PhoneEntity entity:comparedContact.getPhonesList()){
					serverContactMap.put(entity.getPhone(), comparedContact);	
				}
			}
		}

        ArrayList<Contact> localContacts = loadPhoneContacts(context);
        localContacts = loadSimContacts(context,localContacts);

		List<Contact> contactList = new ArrayList<Contact>();

		/* Start to push contacts */

		/* Loop to put the phone contacts */
		if (serverContactMap != null) {
			for (Contact contact : localContacts) {
				Contact serverContact = serverContactMap.get(contact.getPhone());
				
				if (serverContact == null) {
					contactList.add(contact);
				}
			}
		}else{
			contactList.addAll(localContacts);
		}

		new PutFriendsTask(context, handler).execute(contactList);

	}

	private static boolean containsPhone(ArrayList<Contact> contactList,
			String num) {
		if (num == null) {
			throw new IllegalArgumentException("Arg num cannot be null");
		}
		int size;
		size = contactList == null ? 0 : contactList.size();
		for (int i = 0; i < size; i++) {
			if ((num.equals(contactList.get(i).getPhone()))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证手机号码
	 */
	private static boolean isValidMobile(String tel) {
		if (TextUtils.isEmpty(tel))
			return false;
		else {
			return tel.matches("[1][345678]\\d{9}");
		}
	}

	private static boolean isDigits(String expression) {
		if (expression == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("^([0-9]+)$");
		Matcher matcher = pattern.matcher(expression);
		return matcher.matches();
	}
}
