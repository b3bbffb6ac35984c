/*
 * Turns a key function that takes an item into a lookup by index.
 */
package com.garvolor.app.ui.screens

private class AgendaViewKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
