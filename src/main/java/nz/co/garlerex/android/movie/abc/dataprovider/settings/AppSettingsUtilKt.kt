/*
 * Returns this app's versionName from the PackageManager, giving an empty string when versionName
 * is null. If the package lookup fails, it prints the stack trace and then throws
 * IllegalStateException.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import android.content.Context
import android.content.pm.PackageManager

fun getCurrentVersion(context: Context): String {
    try {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return pInfo.versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    throw IllegalStateException(
        "The current Application cannot be found in the list of " +
                "installed packages. This should be impossible."
    )
}
