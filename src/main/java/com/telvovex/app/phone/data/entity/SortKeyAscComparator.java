/*
 * Orders contacts by sort key from smallest to largest, handing the string comparison to the
 * shared ContactModel.mChineseComparator.
 */
package com.telvovex.app.phone.data.entity;

import java.util.Comparator;

/**
 * 按照sortKey 从小到大排列
 */
final class SortKeyAscComparator implements Comparator<ContactModel> {
    @Override
    public int compare(ContactModel lhs, ContactModel rhs) {
        return ContactModel.mChineseComparator.compare(lhs.mSortKey, rhs.mSortKey);
    }
}
