/*
 * Reads device facts from the platform on every access: language, brand, model, OS version, SDK
 * level and the supported ABIs as one joined string.
 */
package app.util2

import android.os.Build
import android.text.TextUtils
import app.strings.ProguardAES
import java.util.LinkedHashSet
import java.util.Locale

object DeviceUtil {
    val language2: String
        get() = Locale.getDefault().language

    fun getBrand(): String {
        return android.os.Build.BRAND
    }

    val supportedAbis: String
        get() {
            // A LinkedHashSet drops ABIs repeated across the three lists and keeps first-seen
            // order, so 32-bit entries come before 64-bit ones.
            val abis: MutableSet<String> = LinkedHashSet()
            for (abi32 in Build.SUPPORTED_32_BIT_ABIS) {
                // Blank entries are skipped, so no empty name or doubled separator appears.
                if (TextUtils.isEmpty(abi32)) {
                    continue
                }
                abis.add(abi32)
            }
            for (abi64 in Build.SUPPORTED_64_BIT_ABIS) {
                if (TextUtils.isEmpty(abi64)) {
                    continue
                }
                abis.add(abi64)
            }
            for (supportAbi in Build.SUPPORTED_ABIS) {
                if (TextUtils.isEmpty(supportAbi)) {
                    continue
                }
                abis.add(supportAbi)
            }
            val sb = StringBuilder()
            var i = 0
            for (abi in abis) {
                sb.append(abi)
                // The separator goes between entries only: armeabi-v7a, armeabi and arm64-v8a give
                // three names with two separators.
                if (i < abis.size - 1) {
                    sb.append(ProguardAES.getString3(30275))
                }
                i++
            }
            return sb.toString()
        }

    fun getModel(): String {
        return android.os.Build.MODEL
    }

    val osVersion: String
        get() = Build.VERSION.RELEASE
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
