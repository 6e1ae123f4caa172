package app.net.bean

/**
 * 请求返回值包装类
 */
class ResponseBean<out T>(
    @get:JvmName("successFlag") val isSuccess: Boolean,// 是否请求成功
    @get:JvmName("dataValue") val data: T?,// 所有数据均在这
    @get:JvmName("errorValue") val error: FailureBean?// 发生错误时的情况
) {
    // The forms callers use besides the properties: Java's getters, and Kotlin calls written that way.
    val success: Boolean get() = isSuccess
    fun isSuccess(): Boolean = isSuccess
    fun onSuccess(): Boolean = isSuccess
    fun getData(): T? = data
    fun getError(): FailureBean? = error

    override fun toString(): String {
        return "ResponseBean(isSuccess=$isSuccess, data=$data, error=$error)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Type arguments are erased at runtime, so beans with different T are equal when isSuccess,
        // data and error match.
        if (other !is ResponseBean<*>) return false

        if (isSuccess != other.isSuccess) return false
        if (data != other.data) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals so equal wrappers hash alike.
        var result = if (isSuccess) 1 else 0
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }


}

/** The name one file of this package uses for the same bean. */
typealias RBResponseBean<T> = ResponseBean<T>
