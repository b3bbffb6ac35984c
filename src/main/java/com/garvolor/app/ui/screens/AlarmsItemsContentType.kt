/*
 * Maps a list index to the content type that contentType gives for items[p1]; null results pass
 * through.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Alarm

class AlarmsItemsContentType(
    private val contentType: (Alarm) -> Any?,
    private val items: List<Alarm>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
