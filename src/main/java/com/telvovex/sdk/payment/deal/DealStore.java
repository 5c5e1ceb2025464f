/*
 * Caches deal logs in the local history table, using the helper from DatabaseHelper. saveDealLogs
 * first deletes each log's serverId and then inserts the whole list. loadDealLogs counts the
 * user's rows, reads one page ordered by createTime, rebuilds each row as a KSDealLogEntity and
 * returns the page in a DealLogRequest. Nullable numeric columns come back as null through two
 * small helpers.
 */
package com.telvovex.sdk.payment.deal;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.common.db.DatabaseHelper;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.nox.client.entity.KSDealLogEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 交易记录缓存类
 * 
 */
public final class DealStore extends DatabaseHelper {

	public DealStore(SdkFacade sdk) {
		super(sdk.getContext());
		// Both methods below go through getTableName, so the table must be set here before either
		// is called.
		setTableName("history");
	}

	/**
	 * A log already stored (same serverId) is replaced, so fetching the list again adds no
	 * duplicates.
	 */
	public final boolean saveDealLogs(List<DealLog> logs) {
		SQLiteDatabase db = getWritableDatabase();
		for (DealLog log : logs) {
			// One delete per log, so an empty list deletes nothing and goes straight to insertAll.
			db.delete(getTableName(), "serverId = ?", new String[] { String.valueOf(log.getId()) });
		}
		return insertAll(logs);
	}

	/**
	 * Page page (from 1) of the user's logs, newest first, with the user's total count.
	 */
	public final DealLogRequest loadDealLogs(String uid, int page, int pageSize) {
		DealLogRequest request = new DealLogRequest();
		request.setPage(page);
		request.setPageSize(pageSize);
		List<KSDealLogEntity> records = new ArrayList<KSDealLogEntity>();
		SQLiteDatabase db = getReadableDatabase();
		String[] args = new String[] { uid };
		Cursor c = null;
		try {
			// The count covers all of the user's rows, not just this page, so callers can work out
			// the number of pages.
			request.setTotalCount((int) DatabaseUtils.queryNumEntries(db, getTableName(), "uid = ?", args));
			// The limit is "offset,count". Page 1 with pageSize 20 gives "0,20", and page 3 gives
			// "40,20", which skips the 40 newest rows.
			c = db.query(getTableName(), null, "uid = ?", args, null, null, "createTime desc",
					((page - 1) * pageSize) + "," + pageSize);
			while (c.moveToNext()) {
				KSDealLogEntity entity = new KSDealLogEntity();
				entity.setId(getLong(c, "serverId"));
				entity.setUid(c.getString(c.getColumnIndex("uid")));
				entity.setChangeCoin(getLong(c, "changeCoin"));
				entity.setOrderId(c.getString(c.getColumnIndex("orderId")));
				entity.setDealType(getInteger(c, "dealType"));
				entity.setNote(c.getString(c.getColumnIndex("note")));
				entity.setAppId(c.getString(c.getColumnIndex("appId")));
				// createTime holds milliseconds, as DealLog.toContentValues wrote it, so it goes
				// back into a Date unchanged.
				entity.setCreateTime(new Date(c.getLong(c.getColumnIndex("createTime"))));
				entity.setRechargeMoney(getLong(c, "rechargeMoney"));
				entity.setAppName(c.getString(c.getColumnIndex("appName")));
				entity.setRechargeType(getInteger(c, "rechargeType"));
				entity.setRechargeTypeName(c.getString(c.getColumnIndex("rechargeTypeName")));
				records.add(entity);
			}
		} finally {
			// The cursor is null if the count or the query threw, and in every case the database
			// is closed after reading.
			if (c != null) {
				c.close();
			}
			db.close();
		}
		request.setRecords(records);
		return request;
	}

	private static Long getLong(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// isNull is checked first so that a SQL NULL comes back as null, not as the number getLong
		// would give for it.
		return c.isNull(index) ? null : Long.valueOf(c.getLong(index));
	}

	private static Integer getInteger(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return c.isNull(index) ? null : Integer.valueOf(c.getInt(index));
	}
}
