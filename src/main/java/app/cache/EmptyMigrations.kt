/*
 * Supplies the default migration list for preferencesDataStore: none, whatever the Context.
 */
package app.cache

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

internal object EmptyMigrations : (Context) -> List<DataMigration<Preferences>> {
  override operator fun invoke(t: Context): List<DataMigration<Preferences>> = emptyList()
}
