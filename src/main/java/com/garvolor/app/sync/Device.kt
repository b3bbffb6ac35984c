package com.garvolor.app.sync

/** A signed-in device. */
data class Device(
    val id: String,
    val name: String,
    val device: String?,
    val country: String?,
    val lastUsed: Long,
    val current: Boolean,
    val newDevice: Boolean,
)
