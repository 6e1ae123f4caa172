/*
 * Looks up a package's info with no extra flags and returns null when the lookup throws, as it
 * does for an uninstalled or null name.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtil {

    fun getPackageInfo(context: Context, packageName: String?): PackageInfo? {
        try {
            return context.packageManager.getPackageInfo(packageName!!, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
