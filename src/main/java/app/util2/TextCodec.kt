/*
 * Encrypts and decrypts text with a symmetric cipher whose transformation and algorithm names come
 * from ProguardAES.getString3. The shared key is derived by initKey from a package name and salt
 * through digestHex. initKey must run first: while key is null the !! throws, the catch logs it
 * and both methods return an empty string. encrypt emits unwrapped Base64, which is the form
 * decrypt expects.
 */
package app.util2

import android.text.TextUtils
import android.util.Base64
import app.strings.ProguardAES
import log.Logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object TextCodec {

    fun decrypt(cipherText: String?): String {
        return try {
            val transformation = ProguardAES.getString3(30268)
            val algorithm = ProguardAES.getString3(30270)
            val decodedValue = Base64.decode(cipherText, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(transformation)
            val password = key!!.toByteArray(Charsets.UTF_8)
            val secretKey = SecretKeySpec(password, algorithm)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val finalValue = cipher.doFinal(decodedValue)
            String(finalValue, Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }
    @JvmField
    var key: String? = null

    fun encrypt(plainText: String): String {
        return try {
            val transformation = ProguardAES.getString3(30268)
            val algorithm = ProguardAES.getString3(30270)
            val cipher = Cipher.getInstance(transformation)
            val password = key!!.toByteArray(Charsets.UTF_8)
            val secretKey = SecretKeySpec(password, algorithm)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val ciphertext = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(ciphertext, Base64.NO_WRAP)
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    // 初始化解密密钥
    fun initKey(pkg: String, salt: String) {
        // Once a key is set, later calls return at once, whatever package or salt they pass.
        if (!TextUtils.isEmpty(key)) {
            return
        }
        val prefix = if (TextUtils.isEmpty(salt)) "" else salt
        // With salt "s" and pkg "a.b" the digested text is "s0a.b3". The first 16 hex characters
        // of its digest become a 16-byte UTF-8 key.
        val content = prefix + "0" + pkg + pkg.length
        // digestHex answers "" on its own error path (a digest name it can't load); take keeps
        // that empty key instead of failing the start.
        key = digestHex(content).take(16)
    }

    fun digestHex(text: String): String {
        try {
            if (text.isNotEmpty()) {
                val digest = MessageDigest.getInstance(ProguardAES.getString3(30269))
                val bytes = digest.digest(text.toByteArray())
                val builder = StringBuilder()
                for (item in bytes) {
                    // Masking with 0xFF stops sign extension, so byte -1 gives "ff". Single digits
                    // are zero-padded, so 10 gives "0a", and each byte adds two characters.
                    var result = Integer.toHexString(item.toInt() and 0xFF)
                    if (result.length == 1) {
                        builder.append("0")
                    }
                    builder.append(result)
                }
                return builder.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            Logger.logException(e)
        }
        return ""
    }
}
