package app.net.bean

/**
 * 请求返回值包装类
 */
class RBResponseBean<T>(
    val res: Boolean,// 是否请求成功
    val data: T?,// 所有数据均在这
    val err: RBRepoOnFailureBean?// 发生错误时的情况
) {

    override fun toString(): String {
        return "RBResponseBean(res=$res, data=$data, err=$err)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Type arguments are erased at runtime, so beans with different T are equal when res, data
        // and err match.
        if (other !is RBResponseBean<*>) return false

        if (res != other.res) return false
        if (data != other.data) return false
        if (err != other.err) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals so equal wrappers hash alike.
        var result = if (res) 1 else 0
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (err?.hashCode() ?: 0)
        return result
    }


}
