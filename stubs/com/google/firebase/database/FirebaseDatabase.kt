// Stand-in for Firebase Realtime Database: serves the JSON tree of the file named by the system property firebase.database.file.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException

/**
 * Each read parses the whole file again on the main thread, and setPersistenceEnabled does
 * nothing, where Firebase would cache data on disk.
 */
class FirebaseDatabase private constructor() {
    fun setPersistenceEnabled(isEnabled: Boolean) {}

    fun getReference(path: String) = DatabaseReference(path)

    companion object {
        const val FILE_PROPERTY = "firebase.database.file"
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val root = try {
                val file = System.getProperty(FirebaseDatabase.FILE_PROPERTY)
                    ?: throw IOException("System property ${FirebaseDatabase.FILE_PROPERTY} is not set")
                File(file).reader().use(JsonParser::parseReader)
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(e.toString()))
                return@post
            }
            val keys = path.split('/').filter(String::isNotEmpty)
            listener.onDataChange(DataSnapshot(keys.lastOrNull(), keys.fold<String, JsonElement?>(root) { node, key ->
                when (node) {
                    is JsonObject -> node[key]
                    is JsonArray -> key.toIntOrNull()?.takeIf { it in 0 until node.size() }?.let(node::get)
                    else -> null
                }
            }))
        }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(val key: String?, private val node: JsonElement?) {
    /**
     * Children come in file order, where Firebase sorts them by priority and then key.
     */
    val children: Iterable<DataSnapshot>
        get() = when (node) {
            is JsonObject -> node.entrySet().map { DataSnapshot(it.key, it.value) }
            is JsonArray -> node.mapIndexed { i, child -> DataSnapshot("$i", child) }
            else -> emptyList()
        }

    fun <T> getValue(valueType: Class<T>): T? = gson.fromJson(node, valueType)

    private companion object {
        val gson = Gson()
    }
}

class DatabaseError internal constructor(val message: String) {
    override fun toString() = "DatabaseError: $message"
}
