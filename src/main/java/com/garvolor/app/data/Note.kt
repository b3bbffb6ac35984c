/*
 * Holds a note with a title, body, ordered Sub items, pin flag and accent color, and converts it
 * to and from JSON.
 */
package com.garvolor.app.data

import org.json.JSONArray
import org.json.JSONObject

data class Note(
    val id: Long,
    val title: String = "",
    val body: String = "",
    val items: List<Sub> = emptyList(),
    val pinned: Boolean = false,
    val color: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
) {
    /**
     * Each item is nested through its own toJson, and pinned is stored under the key pin.
     */
    fun toJson() = JSONObject().apply {
        put("id", id); put("title", title); put("body", body)
        put("items", JSONArray(items.map { it.toJson() }))
        put("pin", pinned); put("color", color); put("created", createdAt)
        put("u", updatedAt)
    }

    companion object {
        /**
         * Only id is required. Color is clamped to 0..8, and updatedAt falls back to created when
         * u is absent.
         */
        fun fromJson(o: JSONObject) = Note(
            id = o.getLong("id"),
            title = o.optString("title"),
            body = o.optString("body"),
            items = o.optJSONArray("items")?.let { a -> (0 until a.length()).map { Sub.fromJson(a.getJSONObject(it)) } } ?: emptyList(),
            pinned = o.optBoolean("pin"),
            color = o.optInt("color", 0).coerceIn(0, 8),
            createdAt = o.optLong("created"),
            updatedAt = o.optLong("u", o.optLong("created")),
        )
    }
}
