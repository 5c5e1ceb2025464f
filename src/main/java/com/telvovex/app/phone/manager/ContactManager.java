/*
 * Reads and writes contacts and their phone numbers through the shared DAO session. Contacts and
 * phones sit in separate tables linked by the phone's contactId, so most loaders fetch the contact
 * row and then attach its phones with findPhonesByContactId. saveContact replaces the stored phone
 * rows, stamps each phone with the contact id and copies the first number onto the contact.
 * Deletes remove the phones before the contact row.
 */
package com.telvovex.app.phone.manager;

import android.content.Context;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.ContactsDao;
import com.telvovex.app.phone.data.PhonesDao;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;

import java.util.List;

//联系人查找工具
public class ContactManager extends DaoSessionProvider {
    
    public static Contact findContactByServerId(Context context, Long sid) {
        Contact result = getContactsDao(context).queryBuilder()
                .where(ContactsDao.Properties.serverIdProperty.eq(sid)).unique();
        
        if (result != null) {
            // A contact is returned with its phones list filled; no match returns null without a
            // phone query.
            result.setPhonesList(findPhonesByContactId(context, result.getId()));
        }

        return result;
    }
    
    public static Contact findContactByPhone(Context context, String phone) {
    	Contact result = null;
    	
    	// Phones are loaded with the number string as the key, so only an exact stored match is
    	// found.
    	PhoneEntity phoneEntity = getPhonesDao(context).load(phone);
    	if (phoneEntity == null)
    		return result;
    	
    	// Both conditions must hold: the contact belongs to the current user and is the one this
    	// phone row points to.
    	List<Contact> contacts = getContactsDao(context).queryBuilder()
    			.where(ContactsDao.Properties.ownerProperty.eq(AppConstants.userId),
    					ContactsDao.Properties.idProperty.eq(phoneEntity.getContactId()))
    					.list();
    	// An empty result gives null; otherwise the first contact is returned, and unlike the
    	// other loaders its phones list is not filled.
    	result = (contacts!=null&&contacts.isEmpty())?null:contacts.get(0);
    	return result;
    }
    
    public static List<PhoneEntity> findPhonesByContactId(Context context, long cid) {
        List<PhoneEntity> result = getPhonesDao(context).queryBuilder()
                .where(PhonesDao.Properties.contactIdProperty.eq(cid))
                .list();

        return result;
    }
    
    public static void saveContact(Context context, Contact contact) {
        // For an existing contact the stored phones are deleted first, so numbers dropped from the
        // list do not survive the re-insert.
        if (contact.getId() != null) {
            getPhonesDao(context).deleteInTx(findPhonesByContactId(context, contact.getId()));
        }
        // insertOrReplace returns the row id; a new contact takes it so that the phones below can
        // point to it.
        Long cid = getContactsDao(context).insertOrReplace(contact);
        if (contact.getId() == null) {
            contact.setId(cid);
        }
        int index = 0;
        for (PhoneEntity phone : contact.getPhonesList()) {
            // The first phone in the list becomes the contact's main phone field; an empty list
            // leaves that field unchanged.
            if (index == 0) {
                contact.setPhone(phone.getPhone());
            }
            phone.setContactId(contact.getId());
            index++;
        }
        getPhonesDao(context).insertOrReplaceInTx(contact.getPhonesList());
        // The second write stores the main phone chosen in the loop, which was set after the
        // insert.
        getContactsDao(context).update(contact);
    }
    
    public static void deleteContact(Context context, Long id) {
        // loadContact fills the phones list so they can be removed with the contact; an unknown id
        // does nothing.
        Contact contact = loadContact(context, id);
        if (contact == null) {
            return;
        }
        getPhonesDao(context).deleteInTx(contact.getPhonesList());
        getContactsDao(context).delete(contact);
    }

    public static Contact loadContact(Context context, Long id) {
        Contact contact = getContactsDao(context).load(id);
        
        if (contact != null) {
            contact.setPhonesList(findPhonesByContactId(context, id));
        }
        
        return contact;
    }
    
    /**
     * Only the contacts that listContacts returns are removed, those of type AppConstants.trueFlag
     * owned by the current user.
     */
    public static void deleteAllContacts(Context context) {
        List<Contact> list = listContacts(context);
        
        for (Contact contact : list) {
            getPhonesDao(context).deleteInTx(contact.getPhonesList());
        }
        
        getContactsDao(context).deleteInTx(list);
    }
    
    public static List<Contact> listContacts(Context context) {
    	List<Contact> result = getContactsDao(context).queryBuilder()
                .where(ContactsDao.Properties.typeProperty.eq(AppConstants.trueFlag),
                		ContactsDao.Properties.ownerProperty.eq(AppConstants.userId))
                .list();
    	for (Contact contact : result) {
            contact.setPhonesList(findPhonesByContactId(context, contact.getId()));
        }
    	return result;
    }
    
    /**
     * Picks the AppConstants.falseFlag contact with the greatest updateTime, with no owner filter
     * and no phones loaded; no rows gives null.
     */
    public static Contact getLatestContact(Context context) {
    	List<Contact> result = getContactsDao(context).queryBuilder()
                .where(ContactsDao.Properties.typeProperty.eq(AppConstants.falseFlag))
                .orderDesc(ContactsDao.Properties.updateTimeProperty)
                .list();
    	return (result!=null&&result.size()>0)?result.get(0):null;
    }
    
    public static ContactsDao getContactsDao(Context context) {
        return getDaoSession(context).getContactsDao();
    }
    
    public static PhonesDao getPhonesDao(Context context) {
        return getDaoSession(context).getPhonesDao();
    }
    
}
