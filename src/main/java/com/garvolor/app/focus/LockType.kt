/*
 * Lists the per-app lock kinds with their stored and displayed names; of falls back to Pin for
 * unknown input.
 */
package com.garvolor.app.focus

/** How a per-app lock is enforced. */
enum class LockType(val wire: String, val label: String) {
    Pin("pin", "PIN"),
    Perm("perm", "Perm lock");

    companion object {
        fun of(s: String?) = values().firstOrNull { it.wire == s } ?: Pin
    }
}
