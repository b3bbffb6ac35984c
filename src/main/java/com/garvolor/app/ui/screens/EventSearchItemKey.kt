/*
 * Maps a list index to the key that the key function gives for the event there.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Event

internal class EventSearchItemKey(private val key: (Event) -> Any, private val items: List<Event>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
