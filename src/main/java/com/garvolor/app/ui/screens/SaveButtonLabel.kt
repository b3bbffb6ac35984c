/*
 * Picks the save button's text from whether the item is new and whether a banner is present. For
 * example, new with a banner gives "Add to Cobalt", and existing without a banner gives "Save".
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The save-button label (Add to / Update). */
class SaveButtonLabel(
    private val isNew: Boolean,
    private val banner: String?,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(
        scope: RowScope,
    ) {
        Text(
            when {
                isNew && banner != null -> "Add to Cobalt"
                isNew -> "Add"
                banner != null -> "Update"
                else -> "Save"
            },
        )
    }
}
