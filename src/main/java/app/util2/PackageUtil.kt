package app.util2

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtil {

    fun getPackageInfo(context: Context, packageName: String?): PackageInfo? {
        try {
            val jackKnife = context.packageManager.getPackageInfo(packageName!!, 0)
            return jackKnife
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
