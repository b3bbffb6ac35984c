/*
 * Lists protection methods keyed by a wire string; of maps null or unrecognised strings to None.
 */
package com.garvolor.app.focus

/** Which protection method is active. */
enum class Method(val wire: String) {
    Owner("owner"),
    Accessibility("accessibility"),
    None("none");

    companion object { fun of(s: String?) = values().firstOrNull { it.wire == s } ?: None }
}
