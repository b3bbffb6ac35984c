/*
 * Returns null for every item, so all rows share one content type.
 */
package com.garvolor.app.ui.screens

import kotlin.jvm.internal.Lambda

/** Default item content type: always null. */
object AppPickerNoKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
