/*
 * Moves a signed-in session from an older SQLite database file into the current session
 * repository, then deletes that file. It reads the first row of the sessions table and decrypts
 * both tokens with LegacyCrypto. A Session is built only when both tokens decrypt to non-null
 * values, and it is passed to SessionRepositoryProxy.updateCache. When the file is absent, nothing
 * happens.
 */
package com.valvara.internal.libmigration.session

import android.content.Context
import android.provider.BaseColumns
import com.valvara.internal.extension.toDate
import com.valvara.internal.libmigration.FileProvider
import com.valvara.internal.libmigration.SQLiteDatabaseProvider
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Session
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionMigration(private val context: Context) : KoinComponent {

    companion object {

        const val DATABASE_NAME = "fieldagent.db"
        const val DATABASE_VERSION = 1
    }

    object SessionContract : BaseColumns {

        const val TABLE_NAME = "sessions"
        const val COLUMN_NAME_USER_ID = "user_id"
        const val COLUMN_NAME_ACCESS_TOKEN = "access_token"
        const val COLUMN_NAME_REFRESH_TOKEN = "refresh_token"
        const val COLUMN_NAME_EXPIRES_AT = "expires_at"
        const val COLUMN_NAME_COMPANY_NAME = "company_name"
        const val COLUMN_NAME_USER_NAME = "user_name"
    }

    /**
     * These Koin injections resolve lazily on first use, so their definitions must be registered
     * before migrateSession runs.
     */
    private val legacyCrypto: LegacyCrypto by inject()
    private val sessionRepository: SessionRepositoryProxy by inject()
    private val fileProvider: FileProvider by inject()
    private val dbProvider: SQLiteDatabaseProvider by inject()

    /**
     * Migrate legacy session from the old SQLite database
     */
    fun migrateSession() {
        // The path must match where the older database was written: the file sits directly under
        // filesDir.
        val databasePath = "${context.filesDir.path}/$DATABASE_NAME"
        val file = fileProvider.getFile(databasePath)

        if (file.exists()) {
            val db = dbProvider.openReadonlyDatabase(databasePath)
            val cursor = db.query(
                    SessionContract.TABLE_NAME,   // The table to query
                    arrayOf(SessionContract.COLUMN_NAME_ACCESS_TOKEN,
                            SessionContract.COLUMN_NAME_REFRESH_TOKEN,
                            SessionContract.COLUMN_NAME_EXPIRES_AT,
                            SessionContract.COLUMN_NAME_COMPANY_NAME,
                            SessionContract.COLUMN_NAME_USER_NAME),
                    null,
                    null,
                    null,
                    null,
                    null
            )

            // Only the first row is read and any further rows are ignored. The return value of
            // moveToFirst is not checked because the count test below handles an empty table.
            cursor.moveToFirst()

            val count = cursor.count
            // An empty table yields no session, so the cursor is closed on this branch. The other
            // branch closes it after reading its columns.
            val session: Session? = if (count == 0) {
                cursor.close()
                null
            } else {
                val encryptedAccessToken = cursor.getString(cursor.getColumnIndexOrThrow(SessionContract.COLUMN_NAME_ACCESS_TOKEN))
                val encryptedRefreshToken = cursor.getString(cursor.getColumnIndexOrThrow(SessionContract.COLUMN_NAME_REFRESH_TOKEN))
                val expiresAt = cursor.getString(cursor.getColumnIndexOrThrow(SessionContract.COLUMN_NAME_EXPIRES_AT))
                val companyName = cursor.getString(cursor.getColumnIndexOrThrow(SessionContract.COLUMN_NAME_COMPANY_NAME))
                val userName = cursor.getString(cursor.getColumnIndexOrThrow(SessionContract.COLUMN_NAME_USER_NAME))
                cursor.close()

                // Both tokens need the context to decrypt, and decrypt returns null when it cannot
                // produce a value.
                val decryptedAccessToken = legacyCrypto.decrypt(encryptedAccessToken, context)
                val decryptedRefreshToken = legacyCrypto.decrypt(encryptedRefreshToken, context)

                // If either token fails to decrypt, the whole session is dropped. The file is
                // still deleted below, so that stored session is not read again.
                if (decryptedAccessToken != null && decryptedRefreshToken != null) {
                    // The stored expiry is a string and is turned into a date only after both
                    // tokens have decrypted.
                    val expiresAtDate = expiresAt.toDate()
                    Session(decryptedAccessToken, expiresAtDate, decryptedRefreshToken, companyName, userName)
                } else {
                    null
                }
            }

            if (session != null) {
                sessionRepository.updateCache(session)
            }
            // The database is closed before its file is deleted.
            db?.close()

            // Delete old database
            file.delete()
        }
    }
}
