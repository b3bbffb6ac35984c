/*
 * Turns a list index into a content type by applying contentType to the item at that index.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

/** Maps an item index to the content type of the item at that index. */
class AppPickerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * p1 must be a valid index into items; with AppPickerNoKey as contentType, every index gives
     * null.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
