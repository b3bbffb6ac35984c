/*
 * Maps a list index to the key that key gives for items[p1]; an out-of-range index throws.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Alarm

class AlarmsItemsKeyLookup(
    private val key: (Alarm) -> Any,
    private val items: List<Alarm>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
