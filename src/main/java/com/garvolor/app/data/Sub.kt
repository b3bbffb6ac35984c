/*
 * Converts a sub-item to and from a compact JSON object keyed "t" for text and "d" for done.
 */
package com.garvolor.app.data

import org.json.JSONObject

/** A sub-item with its text and completion state. */
data class Sub(
    val text: String,
    val done: Boolean = false,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("t", text)
        .put("d", done)

    companion object {
        // Missing keys fall back to empty text and not done.
        fun fromJson(o: JSONObject): Sub = Sub(
            text = o.optString("t"),
            done = o.optBoolean("d"),
        )
    }
}
