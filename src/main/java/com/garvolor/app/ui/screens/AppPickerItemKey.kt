/*
 * Turns a list index into a key by applying key to the item at that index.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

/** Maps an item index to the key of the item at that index. */
class AppPickerItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * p1 must be a valid index into items, otherwise the list lookup throws.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
