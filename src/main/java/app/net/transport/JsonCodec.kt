package app.net.transport

import app.net.BaseResponse
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Turns a request's param into JSON and the answer's JSON into the request's answer type, through
 * the methods the params and answers of the tree write for it (their names differ by package);
 * classes with no such method (plain beans such as CacheEntryInfo) go through Gson, keyed by their
 * field names.
 */
internal object JsonCodec {
    private val gson = Gson()
    private val objectWriters = listOf("writeTo", "writeJson", "writeObject", "putParams")
    private val arrayWriters = listOf("writeToArray", "writeArray", "writeJsonArray", "putArrayParams", "readFrom")
    private val arrayFlags = listOf("usesArray", "isArray", "usesJsonArray", "isArrayBody", "hasArrayParams", "isCacheable")
    private val readers = listOf("fromJson", "readJson", "parseJson", "fillFromJson", "readFromJson", "readFrom", "parse")

    /** A param as the request's data: strings, numbers, booleans and JSON pass as they are. */
    fun write(param: Any?): Any {
        when (param) {
            null -> return JSONObject.NULL
            is String, is Number, is Boolean, is JSONObject, is JSONArray -> return param
        }
        val usesArray = arrayFlags.any { name ->
            param!!.javaClass.methods.any { it.name == name && it.parameterTypes.isEmpty() && it.invoke(param) == true }
        }
        val writer = if (usesArray) method(param!!.javaClass, arrayWriters, JSONArray::class.java, false)
        else method(param!!.javaClass, objectWriters, JSONObject::class.java, false)
        return when {
            writer == null -> JSONObject(gson.toJson(param))
            usesArray -> JSONArray().also { writer.invoke(param, it) }
            else -> JSONObject().also { writer.invoke(param, it) }
        }
    }

    /** The answer's data read as [type]; [serverTime] goes to answers that keep it. */
    fun read(declared: Type?, value: Any?, serverTime: Long): Any? {
        // Kotlin writes List<X> of an open X as List<? extends X>
        val type = if (declared is WildcardType) declared.upperBounds[0] else declared
        if (value == null || value == JSONObject.NULL || type == null) return null
        val raw = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: return value
        when (raw) {
            java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> return value as? Boolean ?: value.toString().toBoolean()
            String::class.java -> return value.toString()
            java.lang.Integer::class.java, Integer.TYPE -> return (value as Number).toInt()
            java.lang.Long::class.java, java.lang.Long.TYPE -> return (value as Number).toLong()
            Any::class.java -> return value
        }
        if (Collection::class.java.isAssignableFrom(raw)) {
            val elementType = elementType(type)
            @Suppress("UNCHECKED_CAST")
            val list = (if (raw.isInterface) ArrayList<Any?>() else raw.getDeclaredConstructor().newInstance()) as MutableCollection<Any?>
            // a list answer with fields of its own (ItemList's revision and token) comes as {"items":[...], field: value}
            val array = (value as? JSONObject)?.optJSONArray("items") ?: value as JSONArray
            for (i in 0 until array.length()) list.add(read(elementType, array.get(i), serverTime))
            (value as? JSONObject)?.let { obj ->
                raw.fields.filter { obj.has(it.name) }.forEach { it.set(list, read(it.genericType, obj.get(it.name), serverTime)) }
            }
            return list
        }
        val jsonType = if (value is JSONArray) JSONArray::class.java else JSONObject::class.java
        val static = method(raw, readers, jsonType, true)
        val reader = method(raw, readers, jsonType, false)
        val answer = when {
            static != null -> static.invoke(null, value)
            reader != null -> raw.getDeclaredConstructor().newInstance().also { reader.invoke(it, value) }
            else -> gson.fromJson<Any>(value.toString(), type)
        }
        (answer as? BaseResponse)?.setServerTime(serverTime)
        return answer
    }

    private fun method(type: Class<*>, names: List<String>, json: Class<*>, static: Boolean): Method? =
        names.firstNotNullOfOrNull { name ->
            type.methods.firstOrNull {
                it.name == name && it.parameterTypes.size == 1 && it.parameterTypes[0] == json &&
                    Modifier.isStatic(it.modifiers) == static
            }
        }

    /** The element type of a list type, or of the list class an answer extends (ArrayList<X>). */
    private fun elementType(type: Type): Type? {
        var current: Type? = type
        while (current != null) {
            if (current is ParameterizedType && Collection::class.java.isAssignableFrom(current.rawType as Class<*>)) {
                return current.actualTypeArguments[0]
            }
            current = (current as? Class<*>)?.genericSuperclass
        }
        return null
    }
}
