package app.security

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Looks for the usual signs of a rooted device: a build signed with test keys, or an su binary on
 * one of the common paths.
 */
class RootChecker(context: Context) {

    private val suPaths = listOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    )

    fun isDeviceRooted(): Boolean {
        // Build.TAGS may be null, which counts as no test-keys; a single existing su path is
        // enough.
        return Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
    }
}
