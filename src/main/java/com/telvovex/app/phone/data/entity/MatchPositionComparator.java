/*
 * Orders matched contacts by where the match starts, earliest first, and on equal starts puts the
 * longer match first.
 */
package com.telvovex.app.phone.data.entity;

import java.util.Comparator;

/**
 * 按照匹配位置从小到大排列
 */
final class MatchPositionComparator implements Comparator<ContactModel> {
    @Override
    public int compare(ContactModel lhs, ContactModel rhs) {
        // A start of 1 against 4 gives -3, so lhs sorts before rhs; a start of 2 against 2 falls
        // through to the length rule.
        int startDifference = lhs.mMatchStartIndex - rhs.mMatchStartIndex;
        if (startDifference == 0) {
            //当匹配起始位置相同的情况下 稍长一点的排在前面
            return rhs.mMatchLength - lhs.mMatchLength;
        }

        return startDifference;
    }
}
