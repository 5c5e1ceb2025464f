/*
 * Contract for rows that DatabaseHelper can store: each record supplies its column values for
 * replace or insert.
 */
package com.telvovex.sdk.common.db;

import android.content.ContentValues;

public interface DbRecord {

    ContentValues toContentValues();

}
