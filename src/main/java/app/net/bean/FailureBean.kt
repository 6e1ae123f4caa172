/*
 * Holds a failed request's error code, server type and message as an immutable value, with
 * equality and hashing over all three fields so equal failures compare and hash alike.
 */
package app.net.bean

class FailureBean(
    @get:JvmName("failureCodeValue") val failureCode: Int,// 错误码
    @get:JvmName("serverTypeValue") val serverType:Int,
    val errMsg: String?
) {
    fun getFailureCode(): Int = failureCode
    fun getServerType(): Int = serverType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailureBean) return false

        if (failureCode != other.failureCode) return false
        if (serverType != other.serverType) return false
        if (errMsg != other.errMsg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = failureCode
        result = 31 * result + serverType
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FailureBean(failureCode=$failureCode, serverType=$serverType, errMsg=$errMsg)"
    }


}
