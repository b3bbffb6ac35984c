/*
 * Draws a search screen with a back button and a single-line search field bound to a shared query
 * state, and below it a lazy list of matches grouped into Tasks, Events, Notes and Habits
 * sections. Typing or clearing writes straight into the query state, and the caller supplies the
 * result lists and the needle that decides which placeholder appears. Tapping a row hands that
 * item to the matching callback. The four key helpers at the end give every row a list key that is
 * unique across all sections.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Task

/**
 * Renders only what it is given and does no filtering itself: rt, re, rn and rh are displayed as
 * they are, and needle, not query, controls the empty-state messages.
 */
@Composable
fun SearchScreenContent(needle: String, rt: List<Task>, re: List<Event>, rn: List<Note>, rh: List<Habit>, query: MutableState<String>, onTask: (Task) -> Unit, onEvent: (Event) -> Unit, onNote: (Note) -> Unit, onHabit: (Habit) -> Unit, onBack: () -> Unit, focus: FocusRequester) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            // Each keystroke replaces query.value, so the caller sees the new text on the next
            // recomposition, and the focus requester lets the caller move focus into this field.
            TextField(
                query.value,
                { query.value = it },
                Modifier.weight(1f, true).focusRequester(focus),
                placeholder = { Text("Search") },
                trailingIcon = {
                    // Clear button, only while something is typed
                    if (query.value.isNotEmpty()) {
                        // Clearing sets the query to an empty string, which also removes this
                        // button because it is shown only for non-empty text.
                        IconButton(onClick = { query.value = "" }) {
                            Icon(Icons.Default.Close, contentDescription = "Clear")
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
                shape = CircleShape
            )
        }
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The decision uses needle, but the message quotes query.value, so the shown text is
            // whatever is currently typed.
            if (needle.isNotEmpty() && rt.isEmpty() && re.isEmpty() && rn.isEmpty() && rh.isEmpty()) {
                item(key = "none") {
                    Text("No results for \"${query.value}\"", Modifier.padding(16.dp))
                }
            }
            // When needle is empty, the hint appears, and any non-empty result lists are still
            // drawn below it.
            if (needle.isEmpty()) {
                item(key = "hint") { Text("Type to search", Modifier.padding(16.dp)) }
            }
            // A section and its header are added only when its list has items, and the sections
            // always appear in the order Tasks, Events, Notes, Habits.
            if (rt.isNotEmpty()) {
                item(key = "th") { SectionHeader("Tasks") }
                items(rt, key = { taskKey(it) }) { t ->
                    SearchRow(
                        title = t.title,
                        subtitle = t.dueDate.ifEmpty { "-" },
                        onClick = { onTask(t) }
                    )
                }
            }
            if (re.isNotEmpty()) {
                item(key = "eh") { SectionHeader("Events") }
                items(re, key = { eventKey(it) }) { e ->
                    SearchRow(
                        title = e.title,
                        subtitle = e.date,
                        onClick = { onEvent(e) }
                    )
                }
            }
            if (rn.isNotEmpty()) {
                item(key = "nh") { SectionHeader("Notes") }
                items(rn, key = { noteKey(it) }) { n ->
                    SearchRow(
                        title = n.title,
                        subtitle = n.preview(),
                        onClick = { onNote(n) }
                    )
                }
            }
            if (rh.isNotEmpty()) {
                item(key = "hh") { SectionHeader("Habits") }
                items(rh, key = { habitKey(it) }) { h ->
                    SearchRow(
                        title = h.title,
                        subtitle = if (h.isTimer) h.timerLabel() else h.checkLabel(),
                        onClick = { onHabit(h) }
                    )
                }
            }
        }
    }
}

/**
 * LazyColumn keys must be unique across the whole list, so each type adds its own prefix; for
 * example, a task and a note that both have id 7 get the keys "t7" and "n7" and do not collide.
 */
fun taskKey(t: Task): Any = "t${t.id}"

fun eventKey(e: Event): Any = "e${e.id}"

fun noteKey(n: Note): Any = "n${n.id}"

fun habitKey(h: Habit): Any = "h${h.id}"
