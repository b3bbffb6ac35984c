/*
 * Lays out a fixed-height home row that splits its width evenly between the next-alarm card and a
 * tasks summary card. Each card is handed its own callback for opening its screen. The function
 * only reads its parameters, and the task counts arrive already computed.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Alarm
import com.garvolor.app.ui.components.WidgetCard
import com.garvolor.app.ui.components.entrance

// Next-alarm card beside the tasks widget.
@Composable
private fun LazyItemScope.HomeScreenItemContent(
    next: Pair<Alarm, Long>?,
    use24: Boolean,
    onOpenAlarms: () -> Unit,
    onOpenTasks: () -> Unit,
    total: Int,
    done: Int,
) {
    // The 176.dp height makes both cards the same height. weight(1f) on each child splits the
    // width left after the 12.dp gap into equal halves, and fillMaxSize makes each child fill its
    // half.
    Row(
        Modifier
            .entrance(1)
            .fillMaxWidth()
            .height(176.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // next stays nullable here, so NextAlarmCard decides what to show when there is no
        // upcoming alarm.
        NextAlarmCard(next, use24, Modifier.weight(1f).fillMaxSize(), onOpenAlarms)

        // The tasks card gets its container and content colors from the theme's tertiary palette,
        // along with onOpenTasks.
        WidgetCard(
            Modifier.weight(1f).fillMaxSize(),
            MaterialTheme.colorScheme.tertiaryContainer,
            MaterialTheme.colorScheme.onTertiaryContainer,
            onOpenTasks,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // contentDescription is null, so accessibility services skip the icon and the
                // "Tasks today" text carries the meaning.
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onTertiaryContainer,
                )
                Spacer(Modifier.width(6.dp))
                Text("Tasks today", style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.height(6.dp))
            // The count and the total are split across two texts so the count gets the large
            // headline style. For example, done 3 and total 5 shows "3" above "/5 done". Nothing
            // checks that done is at most total.
            Text("$done", style = MaterialTheme.typography.headlineMedium)
            Text("/$total done", style = MaterialTheme.typography.labelMedium)
        }
    }
}
