/*
 * Maps a store name to its file, e.g. "settings" to "settings.preferences_pb" in the dataStoreFile
 * directory.
 */
package app.cache

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun Context.preferencesDataStoreFile(name: String): File =
  dataStoreFile("$name.preferences_pb")
