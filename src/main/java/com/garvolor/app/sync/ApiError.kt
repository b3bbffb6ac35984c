/*
 * Carries a failed backend response as an IOException with its status code, optional JSON error
 * body and retry delay.
 */
package com.garvolor.app.sync

import java.io.IOException

import org.json.JSONObject

/** HTTP error from the backend. A [status] of 429 or 5xx is transient.
 *  [body]/[retryAfter] carry the structured error detail for the UI. */
class ApiError(
    val status: Int,
    message: String,
    val body: JSONObject? = null,
    val retryAfter: Int = 0,
) : IOException(message) {
    val transient get() = status == 429 || status >= 500
}
