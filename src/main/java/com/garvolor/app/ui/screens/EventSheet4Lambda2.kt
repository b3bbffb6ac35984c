/*
 * Shows one button per share target plus a Cancel button, in a chooser whose visibility is driven
 * by shareTo. Tapping a target clears shareTo, then builds an event from the sheet's current form
 * states with EventSheet_build and hands it to Ecosystem.sendEvent along with that target's
 * package. The day sent is occDay when one was given, otherwise the current start value.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.garvolor.app.data.Event
import com.garvolor.app.eco.Ecosystem

/**
 * Holds the live form states rather than copies of their values, so the event built on tap
 * reflects whatever the user has entered up to that moment.
 */
internal class ShareTargetButtons(
    private val targets: List<Ecosystem.Target>,
    private val ctx: Context,
    private val editing: Event?,
    private val start: MutableLongState,
    private val reminderKind: MutableState<String>,
    private val end: MutableLongState,
    private val allDay: MutableState<Boolean>,
    private val eMin: MutableIntState,
    private val sMin: MutableIntState,
    private val title: MutableState<String>,
    private val note: MutableState<String>,
    private val location: MutableState<String>,
    private val repeat: MutableState<String>,
    private val repeatDays: MutableState<Set<Int>>,
    private val until: MutableState<Long>,
    private val color: MutableIntState,
    private val remind: MutableState<String>,
    private val occDay: Long?,
    private val shareTo: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // An empty targets list leaves only the Cancel button, and duplicate targets each get
            // their own button.
            for (t in targets) {
                // Each button captures its own t, so the tapped entry's package is the one passed
                // to sendEvent.
                TextButton(onClick = {
                    shareTo.value = null                     // 关掉自己
                    Ecosystem.sendEvent(
                        ctx,
                        EventSheet_build(
                            editing, start, reminderKind, end, allDay, eMin,
                            sMin, title, note, location, repeat, repeatDays,
                            until, color, remind
                        ),
                        occDay ?: start.longValue,
                        t.pkg
                    )
                }) {
                    Text("$EMOJI " + t.name, color = Matcha.Ink)
                }
            }
            // Cancel only clears shareTo and sends nothing.
            TextButton(onClick = { shareTo.value = null }) {
                Text("Cancel")
            }
        }
    }
}
