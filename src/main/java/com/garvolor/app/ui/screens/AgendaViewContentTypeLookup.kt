/*
 * Turns a content-type function that takes an item into a lookup by index; an out-of-range index
 * throws.
 */
package com.garvolor.app.ui.screens

private class AgendaViewContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
