/*
 * Content-type function that gives every event the same null type.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Event

internal object EventSearchNoContentType : Function1<Event, Void?> {
    override fun invoke(item: Event): Void? = null
}
