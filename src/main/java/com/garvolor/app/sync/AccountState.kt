package com.garvolor.app.sync

/** Account sync state. */
data class AccountState(
    val signedIn: Boolean = false,
    val username: String = "",
    val displayName: String = "",
    val autoSync: Boolean = true,
    val syncing: Boolean = false,
    val lastSync: Long = 0,
    val lastDevice: String = "",
    val serverBytes: Int = 0,
    val error: String? = null,
    val needsSignIn: Boolean = false,
    val newDevice: Boolean = false,
)
