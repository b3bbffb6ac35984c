/*
 * A single shared object serves every list; its argument is ignored.
 */
package com.garvolor.app.ui.screens

// Default content type of the alarm items: always null.
object AlarmsItemsNoKey : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? = null
}
