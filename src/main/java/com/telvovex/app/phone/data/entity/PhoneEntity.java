package com.telvovex.app.phone.data.entity;

import com.telvovex.app.phone.data.DaoSession;
import com.telvovex.app.phone.data.PhonesDao;

import de.greenrobot.dao.DaoException;

/**
 * A phone number row linked to its contact through contactId.
 */
public class PhoneEntity {

    private Long contactId;
    private String phone;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PhonesDao myDao;

	public PhoneEntity() {}

	/**
	 * contactId stays null until saveContact links this phone to a contact.
	 */
	public PhoneEntity(String phone) {
		this.phone = phone;
	}

	public PhoneEntity(String phone, Long contactId) {
		this.phone = phone;
		this.contactId = contactId;
	}

	/** Used to resolve relations */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Clearing the session also clears myDao, so delete, refresh and update throw until a
		// session is set again.
		myDao = daoSession != null ? daoSession.getPhonesDao() : null;
	}

	/** Deletes this entity through its DAO. The entity must be attached to a DAO session. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		PhoneEntity other = (PhoneEntity) o;
		// Only the phone string decides equality. contactId is ignored, so the same number under
		// two contacts counts as equal.
		if (!phone.equals(other.getPhone())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return phone.hashCode();
	}

	public Long getContactId() {
		return contactId;
	}
	
	public String getPhone() {
		return phone;
	}
	
	/** Reloads this entity through its DAO. The entity must be attached to a DAO session. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/** Updates this entity through its DAO. The entity must be attached to a DAO session. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}
}
