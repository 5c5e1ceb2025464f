/*
 * Orders contacts by sort key from largest to smallest by swapping the arguments passed to
 * ContactModel.mChineseComparator.
 */
package com.telvovex.app.phone.data.entity;

import java.util.Comparator;

/**
 * 按照sortKey 从大到小排列
 */
final class SortKeyDescComparator implements Comparator<ContactModel> {
    @Override
    public int compare(ContactModel lhs, ContactModel rhs) {
        return ContactModel.mChineseComparator.compare(rhs.mSortKey, lhs.mSortKey);
    }
}
