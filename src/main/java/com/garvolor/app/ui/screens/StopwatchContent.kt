/*
 * Draws the stopwatch screen: a large elapsed-time readout above a row of two buttons. The time is
 * stopwatch.elapsed(nowMs), with nowMs supplied by the caller, so this composable keeps no clock
 * of its own. The buttons never change the stopwatch directly; they call TimerEngine, and the
 * labels, icon and enabled state are read back from stopwatch.running and stopwatch.active.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.timer.Stopwatch
import com.garvolor.app.timer.TimerEngine

@Composable
fun StopwatchContent(stopwatch: Stopwatch, nowMs: Long) {
    Column(
        Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The monospace font gives every digit the same width, so the readout does not shift
        // sideways as the digits change.
        Text(
            TimerEngine.fmtMs(stopwatch.elapsed(nowMs)),
            fontSize = 44.sp,
            fontWeight = FontWeight.Light,
            fontFamily = FontFamily.Monospace,
        )
        Spacer(Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Lap while running, reset otherwise.
            OutlinedButton(
                onClick = {
                    if (stopwatch.running) TimerEngine.swLap() else TimerEngine.swReset()
                },
                modifier = Modifier.height(52.dp),
                enabled = stopwatch.active,
            ) {
                // The label uses the same running test as onClick, so the icon and text name the
                // action a tap performs.
                StopwatchLapButton(stopwatch)
            }
            Button(onClick = { TimerEngine.swToggle() }, modifier = Modifier.height(52.dp)) {
                // The icon has a null contentDescription because the Text beside it already names
                // the action.
                Icon(
                    if (stopwatch.running) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = null,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    when {
                        // Order matters: running is checked before active, so a running stopwatch
                        // reads Pause whatever active says, and Start appears only when both are
                        // false.
                        stopwatch.running -> "Pause"
                        stopwatch.active -> "Resume"
                        else -> "Start"
                    }
                )
            }
        }
    }
}
