/*
 * Lays out the notes screen as a two-column staggered grid in a scaffold content slot, with top
 * padding taken from the scaffold. Items always come in this order: the mode switcher, an empty
 * card, the pinned section, then the other notes. Tapping a card writes that note into the shared
 * sheet state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Note

private class NotesScreenContent(
    private val inset: Dp,
    private val mode: PlannerMode,
    private val onMode: (PlannerMode) -> Unit,
    private val notes: State<List<Note>>,
    private val pinned: List<Note>,
    private val other: List<Note>,
    private val sheet: MutableState<Note?>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(pad: PaddingValues) {
        // The bottom padding is 100dp plus inset, so an inset of 24dp leaves 124dp below the last
        // card.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                start = 16.dp, top = pad.calculateTopPadding(), end = 16.dp,
                bottom = 100.dp + inset,
            ),
            verticalItemSpacing = 10.dp,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item(key = "sw") { NotesSwitcherContent(mode, onMode) }
            // The check reads notes, not pinned or other, so the empty card depends only on that
            // state list.
            if (notes.value.isEmpty()) item(key = "empty") { NotesEmptyCardContent() }
            if (pinned.isNotEmpty()) item(key = "ph") { PinnedHeaderContent() }
            // The "p" and "o" prefixes let one id appear in both lists without a key clash, but
            // ids must still be unique within each list.
            items(pinned.size, key = { "p${pinned[it].id}" }) { i -> NoteCardItem(pinned[i], sheet) }
            // When nothing is pinned, unpinned cards follow the switcher with no header.
            if (pinned.isNotEmpty() && other.isNotEmpty()) item(key = "oh") { OtherHeaderContent() }
            items(other.size, key = { "o${other[it].id}" }) { i -> NoteCardItem(other[i], sheet) }
        }
    }
    @Composable
    private fun NoteCardItem(note: Note, sheet: MutableState<Note?>) {
        NoteCard(note) { sheet.value = note }
    }
}
