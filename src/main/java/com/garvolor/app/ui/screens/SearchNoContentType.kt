/*
 * Content-type function for any item that always returns null.
 */
package com.garvolor.app.ui.screens

internal object SearchNoContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
