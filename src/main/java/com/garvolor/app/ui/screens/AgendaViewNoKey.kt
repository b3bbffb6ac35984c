/*
 * A key function that returns null for every item.
 */
package com.garvolor.app.ui.screens

private class AgendaViewNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
