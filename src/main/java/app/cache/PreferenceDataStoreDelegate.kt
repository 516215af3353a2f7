/*
 * Creates a property delegate that lazily builds one Preferences DataStore; the default scope runs
 * on Dispatchers.IO with a SupervisorJob so one failed child does not cancel the others. Each call
 * makes its own holder, so declare it once per name.
 */
package app.cache

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty

public fun preferencesDataStore(
  name: String,
  corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
  produceMigrations: (Context) -> List<DataMigration<Preferences>> = EmptyMigrations,
  scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    ): ReadOnlyProperty<Context, DataStore<Preferences>> =
        PreferenceDataStoreSingleton(name, corruptionHandler, produceMigrations, scope)
