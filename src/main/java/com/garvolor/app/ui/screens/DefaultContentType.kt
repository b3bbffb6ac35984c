/*
 * Supplies a per-item content-type function whose single shared INSTANCE ignores its argument, so
 * every item gets the same value.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

// Content type of DayList's items: always null.
class DefaultContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = DefaultContentType()
    }
}
