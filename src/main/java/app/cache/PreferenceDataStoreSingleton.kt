/*
 * Holds one DataStore per delegate and builds it on first read with double-checked locking: a
 * lock-free read of the volatile field, then a second check under the lock before creating the
 * store from the application context.
 */
package app.cache

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Single process Singleton [DataStore] delegate.
 *
 * @suppress Use via [preferencesDataStore]
 */
internal class PreferenceDataStoreSingleton(
  private val name: String,
  private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
  private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
  private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

  /**
   * Volatile so a store published by one thread is seen by the lock-free read in other threads.
   */
  @Volatile
  private var INSTANCE: DataStore<Preferences>? = null

  private val lock = Any()

  override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
    return INSTANCE ?: synchronized(lock) {
      // Checked again because another thread may have created the store while this one waited for
      // the lock.
      return if (INSTANCE != null) INSTANCE!!
      else {
        // Later reads ignore the Context passed in; the first caller's application context is the
        // one kept.
        val applicationContext = thisRef.applicationContext
        val store = PreferenceDataStoreFactory.create(
          corruptionHandler = corruptionHandler,
          migrations = produceMigrations(applicationContext),
          scope = scope
        ) {
          applicationContext.preferencesDataStoreFile(name)
        }
        INSTANCE = store
        INSTANCE!!
      }
    }
  }
}
