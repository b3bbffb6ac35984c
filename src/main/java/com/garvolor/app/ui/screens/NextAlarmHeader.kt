/*
 * Wraps NextAlarmContent in a 24 dp rounded Surface with the secondary container colour, passing
 * the pair through unchanged. The first element's type is a star projection because only the
 * ZonedDateTime is ever read.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import java.time.ZonedDateTime

// List item above the alarms telling the user when the next enabled alarm
// will ring, or that no alarm is on.
internal class NextAlarmHeader(
    private val next: Pair<*, ZonedDateTime?>?,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.secondaryContainer,
        ) {
            NextAlarmContent(next)()
        }
    }
}
