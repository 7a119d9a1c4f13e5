/*
 * Picks a browser package for Custom Tabs by listing every app that opens web links, keeping those
 * with the Custom Tabs service, then choosing by preference.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

object CustomTabsHelper {
    private const val CHROME_PACKAGE = "com.android.chrome"

    /**
     * The package of a browser that supports Custom Tabs: the default browser when it does,
     * otherwise Chrome, otherwise the first one found; null when none does.
     */
    fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager
        // Any web address works here; it serves only to find apps that open web links.
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultPackage = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(viewIntent, 0)
            .map { it.activityInfo.packageName }
            .filter { pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it), 0) != null }
        return when {
            supporting.isEmpty() -> null
            // A default browser without that service is passed over.
            defaultPackage != null && supporting.contains(defaultPackage) -> defaultPackage
            supporting.contains(CHROME_PACKAGE) -> CHROME_PACKAGE
            else -> supporting[0]
        }
    }
}
