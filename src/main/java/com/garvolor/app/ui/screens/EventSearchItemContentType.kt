/*
 * Maps a list index to the content type that the given function returns for that event.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Event

internal class EventSearchItemContentType(
    private val contentType: (Event) -> Any?,
    private val items: List<Event>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
