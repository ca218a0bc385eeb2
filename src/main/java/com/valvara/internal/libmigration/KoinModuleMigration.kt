/*
 * Koin module that registers the migration classes and their helpers as singletons, each created
 * once when it is first resolved.
 */
package com.valvara.internal.libmigration

import com.valvara.internal.libmigration.session.LegacyCrypto
import com.valvara.internal.libmigration.session.SessionMigration
import com.valvara.internal.libmigration.settings.SettingsMigration
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object KoinModuleMigration {
  val migrationModule = module {
    single { SessionMigration(androidContext()) }
    single { SettingsMigration(androidContext()) }
    single { LegacyCrypto() }
    // Both providers are bound by their interface, so code that resolves FileProvider or
    // SQLiteDatabaseProvider gets these single instances.
    single<FileProvider> { FileProviderImpl() }
    single<SQLiteDatabaseProvider> { SQLiteDatabaseProviderImpl() }
  }
}
