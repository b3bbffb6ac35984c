package com.garvolor.app

/** Item plus an optional pre-filled day and minute for an editor sheet */
data class Sheet<T>(val item: T, val day: Long? = null, val minute: Int? = null)
