/*
 * Lists app presentation styles, each keyed by a wire string; of returns Gray for null or any
 * unrecognised value.
 */
package com.garvolor.app.focus

/** How a locked app is presented. */
enum class Look(val wire: String, val label: String) {
    Gray("gray", "Greyed out"),
    Normal("normal", "Look normal"),
    Badge("badge", "Lock badge");

    companion object {
        fun of(s: String?) = values().firstOrNull { it.wire == s } ?: Gray
    }
}
