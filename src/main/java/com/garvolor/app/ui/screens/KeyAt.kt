/*
 * Maps a DayList index to a key by fetching that item from items and passing it to key.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

// Key of the DayList item at an index.
class KeyAt(private val key: (Any?) -> Any?, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * items.get throws when the index is outside the list.
     */
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
