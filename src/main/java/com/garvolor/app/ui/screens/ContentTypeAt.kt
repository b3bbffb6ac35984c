/*
 * Turns a per-item content-type function into a per-index one: the index selects the element of
 * items, and contentType computes the result from it.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

// Content type of the DayList item at an index.
class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
