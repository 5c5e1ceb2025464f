package com.telvovex.app.phone.data.entity;

import java.util.Comparator;

/**
 * 按照sortKey 从小到大排列
 */
final class SortKeyAscComparator implements Comparator<Contact2> {
    /**
     * Same shared comparator with arguments in natural order, so smaller sort keys come first.
     */
    @Override
    public int compare(Contact2 lhs, Contact2 rhs) {
        return Contact2.mChineseComparator.compare(lhs.mSortKey, rhs.mSortKey);
    }
}
