/*
 * Renders the note editor sheet from state the caller owns and passes in: title, body, pin flag,
 * colour index and a snapshot list of Sub checklist rows. Every edit writes straight back into
 * that state through the small companion helpers, so Compose recomposes the fields and rows from
 * the new values. A null `editing` means a new note is being written; a non-null one adds a Delete
 * button that sets `deleted`, calls Repo.deleteNote and may show a snackbar. Both Delete and Save
 * end by handing all of this state, along with the coroutine scope, sheet state and onDismiss
 * callback, to closeSheet.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Note
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Sub
import com.garvolor.app.ui.theme.GlassWindowBlur
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the note editor bottom sheet: title, body, checklist,
 * note color and the delete/save actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class NoteSheetBody(
    private val focus: FocusRequester,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val items: SnapshotStateList<Sub>,
    private val color: MutableState<Int>,
    private val editing: Note?,
    private val pinned: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val sheet: SheetState,
    private val onDismiss: () -> Unit,
    private val snackbar: SnackbarHostState,
    private val deleted: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Called before the Column, so it is emitted first in the sheet content.
        GlassWindowBlur()

        // verticalScroll comes before the padding modifiers, so the horizontal padding and the
        // navigation-bar and IME insets become part of the scrolled content instead of shrinking
        // the viewport.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
                .navigationBarsPadding()
                .imePadding()
        ) {
            // ── Header with pin toggle ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null `editing` means create mode, and the heading changes with it.
                Text(
                    text = if (editing == null) "New note" else "Note",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // Flips the caller's pinned flag; the star is filled while the note is pinned.
                IconButton(onClick = { togglePinned(pinned) }) {
                    Icon(
                        imageVector = if (pinned.value) Icons.Filled.Star else Icons.Outlined.Star,
                        contentDescription = null,
                    )
                }
            }

            // ── Title & Body ──
            OutlinedTextField(
                value = title.value,
                onValueChange = { onTitleChange(title, it) },
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
                label = { Text("Title") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(Modifier.height(10.dp))
            // The body is multi-line, starts three lines tall and grows with its text.
            OutlinedTextField(
                value = body.value,
                onValueChange = { onBodyChange(body, it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Body") },
                minLines = 3,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(Modifier.height(14.dp))

            // ── Checklist section ──
            Text(
                text = "Checklist",
                style = MaterialTheme.typography.titleSmall,
            )

            // Each row's lambdas capture the index and Sub from this composition pass. Because
            // items is a snapshot list, any write recomposes this loop, so the next event sees
            // fresh values. Rows are addressed by position, so removing one shifts every later row
            // down by one index.
            items.forEachIndexed { index, sub ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Replaces the row with a copy whose done flag is flipped. A done row is drawn
                    // in the outline colour with a strike-through.
                    IconButton(onClick = { toggleSubDone(items, index, sub) }) {
                        Icon(
                            imageVector = if (sub.done) Icons.Filled.CheckCircle else Icons.Outlined.CheckCircle,
                            contentDescription = null,
                        )
                    }
                    // Each keystroke replaces the element at index with a copy that holds the new
                    // text and keeps its done flag.
                    BasicTextField(
                        value = sub.text,
                        onValueChange = { setSubText(items, index, sub, it) },
                        modifier = Modifier.weight(1f).padding(vertical = 10.dp),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(
                            color = if (sub.done) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface,
                            textDecoration = if (sub.done) TextDecoration.LineThrough else null,
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { onSubmitAddSub(sub, items, index) }),
                        singleLine = true,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    )
                    // Removes by position: with [a, b, c], tapping the cross on b leaves [a, c].
                    IconButton(onClick = { removeSubAt(items, index) }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            }

            // Appends a blank row at the end, unlike the Next key, which inserts one right after
            // the current row.
            TextButton(onClick = { addSub(items) }) {
                Text("Add item")
            }
            Spacer(Modifier.height(8.dp))

            // ── Note color picker ──
            ColorRow(color.value, { setNoteColor(color, it) })
            Spacer(Modifier.height(20.dp))

            // Save takes the remaining width through weight(1f), and Delete keeps its natural
            // width. Save calls closeSheet with deleted left unchanged, while Delete sets it to
            // true first.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // ── Delete button (edit mode only) ──
                if (editing != null) {
                    // The order matters: deleted is set to true before Repo.deleteNote runs and
                    // before closeSheet is given that same state, so closeSheet already sees the
                    // flag as true.
                    OutlinedButton(
                        onClick = {
                            deleted.value = true
                            val undo = Repo.deleteNote(editing.id)
                            closeSheet(scope, sheet, onDismiss, items, editing, deleted, title, body, pinned, color)
                            if (undo != null) {
                                // Shown only when deleteNote returned a non-null value. It is
                                // launched on the passed-in scope because showSnackbar suspends.
                                scope.launch { snackbar.showSnackbar("Note deleted") }
                            }
                        },
                        modifier = Modifier.height(52.dp),
                    ) {
                        Text("Delete")
                    }
                }

                // ── Save/create button ──
                Button(
                    onClick = { closeSheet(scope, sheet, onDismiss, items, editing, deleted, title, body, pinned, color) },
                    modifier = Modifier.weight(1f).height(52.dp),
                ) {
                    Text("Save")
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    /**
     * The helpers take the state they change as parameters instead of reading instance fields, so
     * they hold no state of their own.
     */
    private companion object {
        // ── State mutation helpers ──

        fun addSub(items: SnapshotStateList<Sub>) {
            items.add(Sub(""))
        }

        fun removeSubAt(items: SnapshotStateList<Sub>, index: Int) {
            items.removeAt(index)
        }

        fun toggleSubDone(items: SnapshotStateList<Sub>, index: Int, sub: Sub) {
            items[index] = sub.copy(done = !sub.done)
        }

        fun setSubText(items: SnapshotStateList<Sub>, index: Int, sub: Sub, text: String) {
            items[index] = sub.copy(text = text)
        }

        /**
         * Example: with items [milk, eggs], pressing Next on milk at index 0 gives [milk, "",
         * eggs]. isNotBlank also treats a whitespace-only row as blank, so pressing Next
         * repeatedly on an empty row never stacks up more empty rows.
         */
        fun onSubmitAddSub(sub: Sub, items: SnapshotStateList<Sub>, index: Int) {
            // Inserts an empty row after this one unless the current row is blank.
            if (sub.text.isNotBlank()) {
                // For the last row, index + 1 equals the list size, which add(index, element)
                // accepts as an append.
                items.add(index + 1, Sub(""))
            }
        }

        fun togglePinned(pinnedState: MutableState<Boolean>) {
            // Reads then writes the same state, so each call flips the flag exactly once.
            pinnedState.value = !pinnedState.value
        }

        fun setNoteColor(colorState: MutableState<Int>, colorIdx: Int) {
            // Stores the index that ColorRow reports exactly as given.
            colorState.value = colorIdx
        }

        fun onTitleChange(state: MutableState<String>, value: String) {
            // The value is stored exactly as the field delivers it, without trimming.
            state.value = value
        }

        fun onBodyChange(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
