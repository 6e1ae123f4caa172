package app.net.bean

class RBRepoOnFailureBean(
    val failureCode: Int,// 错误码
    val httpOrServerType:Int,
    val errMsg: String?
) {
    /**
     * Two beans are equal only when code, type and message all match; a null errMsg equals only
     * another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RBRepoOnFailureBean) return false

        if (failureCode != other.failureCode) return false
        if (httpOrServerType != other.httpOrServerType) return false
        if (errMsg != other.errMsg) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal beans hash alike; a null errMsg adds 0.
     */
    override fun hashCode(): Int {
        var result = failureCode
        result = 31 * result + httpOrServerType
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RBRepoOnFailureBean(failureCode=$failureCode, httpOrServerType=$httpOrServerType, errMsg=$errMsg)"
    }


}
