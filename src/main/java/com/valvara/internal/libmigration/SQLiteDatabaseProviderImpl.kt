/*
 * Opens the file at the path read-only with no cursor factory, so any write through the returned
 * database fails.
 */
package com.valvara.internal.libmigration

import android.database.sqlite.SQLiteDatabase

internal class SQLiteDatabaseProviderImpl : SQLiteDatabaseProvider {
    /**
     * Throws if the file is missing or not a database; callers check the file exists first.
     */
    override fun openReadonlyDatabase(path: String): SQLiteDatabase =
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
}
