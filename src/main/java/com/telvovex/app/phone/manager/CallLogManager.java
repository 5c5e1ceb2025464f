/*
 * Queries and saves call log rows through the greenDAO session inherited from DaoSessionProvider.
 * queryCallLogs builds a filtered query limited to the current AppConstants.userId, with the
 * newest createTime first. saveCallLog uses that query to load the earlier logs of the same
 * contact or number and clears their nearest flag. It then carries the missed count and the total
 * forward onto the new log and writes the old and new rows in one transaction.
 */
package com.telvovex.app.phone.manager;

import android.content.Context;
import android.text.TextUtils;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.CallLogDao;
import com.telvovex.app.phone.data.entity.CallLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CallLogManager  extends DaoSessionProvider {

    /**
     * A contactServerId above zero takes priority, and the phone filter is used only when it is
     * zero or below; an empty number adds no contact filter, so every log of the owner matches.
     */
    public static List<CallLog> queryCallLogs(Context context, long contactServerId, String phoneNumber, Integer missed, Integer type, Integer nearest) {
        QueryBuilder<CallLog> query = getCallLogDao(context).queryBuilder();
        if (contactServerId > 0) {
            query.where(CallLogDao.Properties.contactServerIdProperty.eq(contactServerId));
        } else {
            if (!TextUtils.isEmpty(phoneNumber)) {
                query.where(CallLogDao.Properties.phoneNumberProperty.eq(phoneNumber));
            }
        }
        // missed is only tested for null, so any non-null value, 0 included, keeps just the rows
        // whose missedTotal is above zero.
        if (missed != null)
            query.where(CallLogDao.Properties.missedTotalProperty.gt(0));
        if (type != null)
            query.where(CallLogDao.Properties.typeProperty.eq(type));
        if (nearest != null)
            query.where(CallLogDao.Properties.nearestProperty.eq(nearest));
        // Sorting by descending createTime puts the most recent log at index 0, which saveCallLog
        // relies on to find the previous latest entry.
        query.where(CallLogDao.Properties.ownerProperty.eq(AppConstants.userId))
                .orderDesc(CallLogDao.Properties.createTimeProperty);
        return query.list();
    }

    //保存通话记录
    public static void saveCallLog(Context context, CallLog callLog) {
        List<CallLog> callLogs = new ArrayList<CallLog>();
        // Passing null for missed, type and nearest fetches every earlier log for this contact or
        // number, newest first.
        callLogs.addAll(queryCallLogs(context,
                callLog.getContactServerId(), callLog.getPhoneNumber(), null, null, null));
        for (CallLog earlierLog : callLogs) {
            //将最新通话记录至为false
            earlierLog.setNearest(AppConstants.stateOff);
        }
        //最新通话记录未接通数为上一个最新通话记录的未接通话数
        callLog.setMissedTotal((callLogs != null && callLogs.size() != 0) ? callLogs.get(0).getMissedTotal() : 0);
        // callTypeNotConnected adds one to the running missed total carried over from the previous log. For
        // example, 3 becomes 4.
        if (callLog.getType() == AppConstants.callTypeNotConnected) {
            callLog.setMissedTotal(callLog.getMissedTotal()+1);
        }
        // The new log is added before counting, so the total includes it: with 3 earlier logs the
        // new total is 4.
        callLogs.add(callLog);
        //将最新通话记录总次数写入记录
        callLog.setTotal((callLogs != null && callLogs.size() != 0) ? callLogs.size() : 1);
        // Writes the earlier rows with their nearest flag cleared together with the new row, so a
        // failure leaves none of them half updated.
        getCallLogDao(context).insertOrReplaceInTx(callLogs);
    }

    public static CallLogDao getCallLogDao(Context context) {
        return getDaoSession(context).getCallLogDao();
    }
}
