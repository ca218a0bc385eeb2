/*
 * Interface the migrations use to open a database file read-only by path.
 */
package com.valvara.internal.libmigration

import android.database.sqlite.SQLiteDatabase

/**
 * Opens the legacy databases the migrations read from.
 */
internal interface SQLiteDatabaseProvider {
    fun openReadonlyDatabase(path: String): SQLiteDatabase
}
