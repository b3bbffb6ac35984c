/*
 * Holds one focus session and round-trips it through org.json: toJson writes each field under a
 * short key and from reads the same keys back, so the two must change together.
 */
package com.garvolor.app.focus

import org.json.JSONArray
import org.json.JSONObject

data class Session(
    val modeId: Long,
    val name: String,
    val lock: LockType,
    val look: Look,
    val startT: Long,
    val endT: Long,
    val allowed: Set<String>,
    val domains: List<String>,
    val method: Method,
    val blocked: Set<String> = emptySet(),       // stored under "susp"
    val restrictions: Set<String> = emptySet(),  // stored under "restr"
    val vpn: Boolean = false,
) {
    /**
     * Sets are written as JSON arrays in their iteration order. Lock, look and method are stored
     * by their wire value rather than their name.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("mode", modeId).put("name", name).put("lock", lock.wire)
        .put("look", look.wire).put("start", startT).put("end", endT)
        .put("allowed", JSONArray(allowed.toList())).put("domains", JSONArray(domains))
        .put("method", method.wire)
        .put("susp", JSONArray(blocked.toList())).put("restr", JSONArray(restrictions.toList()))
        .put("vpn", vpn)

    companion object {
        // The opt getters read a missing number as 0 and a missing boolean as false.
        fun from(o: JSONObject) = Session(
            modeId = o.optLong("mode"), name = o.optString("name"),
            lock = LockType.of(o.optString("lock")), look = Look.of(o.optString("look")),
            startT = o.optLong("start"), endT = o.optLong("end"),
            allowed = o.optJSONArray("allowed").strings().toSet(),
            domains = o.optJSONArray("domains").strings(),
            method = Method.of(o.optString("method")),
            blocked = o.optJSONArray("susp").strings().toSet(),
            restrictions = o.optJSONArray("restr").strings().toSet(),
            vpn = o.optBoolean("vpn"),
        )
    }
}
