/*
 * Shows a bottom sheet that asks whether to start a focus session and lets the user choose its
 * length. The chosen minutes live in saveable state and step by five between 5 and 180. The sheet
 * warns when Repo reports a session that is running or paused. Start passes the minutes to
 * onStart, and both Start and Cancel hide the sheet before they call onDismiss. A swipe or a tap
 * outside the sheet calls onDismiss directly and never calls onStart.
 */
package com.garvolor.app.eco

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.GlassWindowBlur
import com.garvolor.app.ui.theme.sheetColor
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FocusConfirm(initialMinutes: Int, banner: String?, onStart: (Int) -> Unit, onDismiss: () -> Unit) {
    // Skipping the partial state means the sheet opens fully expanded and hide goes straight to
    // hidden.
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // initialMinutes only seeds the first composition; the saved value then survives recreation,
    // and later changes to initialMinutes are ignored. The seed is not clamped, so 7 shows as 7
    // until a step moves it.
    var minutes by rememberSaveable { mutableIntStateOf(initialMinutes) }
    // A paused session counts as running here, so the replacement warning also appears while
    // paused.
    val running = Repo.focus.value.running || Repo.focus.value.paused
    val glass = LocalGlass.current
    // Hides the sheet, then runs [after] once hiding has completed.
    fun close(after: () -> Unit) = scope.launch { sheet.hide() }.invokeOnCompletion { after() }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheet,
        containerColor = sheetColor(glass, MaterialTheme.colorScheme.surfaceContainerLow)) {
        GlassWindowBlur()
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp).navigationBarsPadding()) {
            // The banner pill is drawn only when a banner is given; a null banner adds no top
            // spacing.
            if (banner != null) Surface(modifier = Modifier.padding(bottom = 12.dp), shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.secondaryContainer) {
                Text(banner, style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Timer, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.width(10.dp))
                Text("Start a focus session?", style = MaterialTheme.typography.headlineSmall)
            }
            if (running) Text("A session is already running. Starting replaces it.",
                style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 6.dp))
            Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center) {
                // The step floors at 5: 10 becomes 5, 5 stays 5, and an unclamped seed of 7
                // becomes 2 and then 5.
                IconButton(onClick = { minutes = (minutes - 5).coerceAtLeast(5) }, modifier = Modifier.size(52.dp)) { Icon(Icons.Default.Remove, null) }
                Column(Modifier.width(140.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("$minutes", style = MaterialTheme.typography.displayMedium, fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary)
                    Text("minutes", style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // The step caps at 180: 178 becomes 183 and then 180, and 180 stays 180.
                IconButton(onClick = { minutes = (minutes + 5).coerceAtMost(180) }, modifier = Modifier.size(52.dp)) { Icon(Icons.Default.Add, null) }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Cancel never calls onStart; onDismiss runs only after the hide coroutine
                // completes.
                OutlinedButton(onClick = { close(onDismiss) }, modifier = Modifier.height(52.dp)) { Text("Cancel") }
                // onStart runs at once, before the hide animation begins, and onDismiss follows
                // once hiding ends, so the caller gets both callbacks in that order. The weight
                // gives Start all the width that Cancel does not need.
                Button(onClick = { onStart(minutes); close(onDismiss) }, modifier = Modifier.weight(1f).height(52.dp)) { Text("Start") }
            }
            // Leaves space below the buttons, above the navigation-bar inset applied to the
            // column.
            Spacer(Modifier.height(24.dp))
        }
    }
}
