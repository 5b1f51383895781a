/*
 * Serializes org.json trees to a Writer through android.util.JsonWriter, either recursively from a
 * JSONObject or JSONArray or step by step through the wrapper calls. Callers using the wrappers
 * must keep JsonWriter's nesting order: begin, then name and value pairs, then end. writeObject
 * and writeArray follow that order themselves. close closes the JsonWriter and with it the wrapped
 * Writer.
 */
package unnamed

import android.util.JsonWriter
import java.io.Closeable
import java.io.Writer
import org.json.JSONArray
import org.json.JSONObject

class JsonStreamWriter(writer: Writer) : Closeable {
    /**
     * Every method writes through this one JsonWriter, so its nesting state carries across calls.
     */
    private val writer = JsonWriter(writer)

    fun beginArray() { writer.beginArray() }
    fun beginObject() { writer.beginObject() }
    fun endArray() { writer.endArray() }
    fun endObject() { writer.endObject() }
    fun writeName(name: String) { writer.name(name) }
    fun writeBoolean(value: Boolean) { writer.value(value) }
    fun writeNumber(value: Number) { writer.value(value) }
    fun writeLong(value: Long) { writer.value(value) }
    fun writeDouble(value: Double) { writer.value(value) }
    fun writeString(value: String) { writer.value(value) }

    /**
     * Each key is named before its value, and nested objects and arrays recurse, so output depth
     * follows input depth.
     */
    fun writeObject(obj: JSONObject) {
        beginObject()
        val iterator = obj.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val `object` = obj[key]
            writeName(key)

            if (`object` is JSONObject) {
                writeObject(`object`)
            } else if (`object` is JSONArray) {
                writeArray(`object`)
            } else if (`object` is Boolean) {
                writeBoolean(`object`)
            } else if (`object` is Long) {
                writeLong(`object`)
            } else if (`object` is Double) {
                writeDouble(`object`)
            } else if (`object` is Number) {
                writeNumber(`object`)
            } else if (`object` is String) {
                writeString(`object`)
            } else if (`object` == JSONObject.NULL) {
                writer.nullValue()
            }
        }
        endObject()
    }

    fun writeArray(array: JSONArray) {
        beginArray()
        val size = array.length()
        // Indices run from 0 until length(), so an empty array writes just its brackets.
        for (i in 0 until size) {
            val `object` = array[i]
            if (`object` is JSONObject) {
                writeObject(`object`)
            } else if (`object` is JSONArray) {
                writeArray(`object`)
            } else if (`object` is Boolean) {
                writeBoolean(`object`)
            } else if (`object` is Long) {
                writeLong(`object`)
            } else if (`object` is Double) {
                writeDouble(`object`)
            } else if (`object` is Number) {
                // Branch order matches writeObject, so values in arrays and in objects are written
                // the same way.
                writeNumber(`object`)
            } else if (`object` is String) {
                writeString(`object`)
            } else if (`object` == JSONObject.NULL) {
                writer.nullValue()
            }
        }
        endArray()
    }

    /**
     * After this call the writer cannot be used again.
     */
    override fun close() { writer.close() }

}
