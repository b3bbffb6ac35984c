/*
 * Focus Lock settings as FocusStore holds them: the DNS site filter, strict ADB and whether a PIN
 * is set (the PIN itself stays in the store's prefs).
 */
package com.garvolor.app.focus

data class FocusSettings(
    val dnsFilter: Boolean = false,
    val strictAdb: Boolean = false,
    val hasPin: Boolean = false,
)
