package com.telvovex.app.phone.data.entity;

import java.util.Comparator;

/**
 * 按照sortKey 从大到小排列
 */
final class SortKeyDescComparator implements Comparator<Contact2> {
    /**
     * Swaps the arguments to the shared Chinese comparator, so larger sort keys come first.
     */
    @Override
    public int compare(Contact2 lhs, Contact2 rhs) {
        return Contact2.mChineseComparator.compare(rhs.mSortKey, lhs.mSortKey);
    }
}
