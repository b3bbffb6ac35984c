/*
 * Checks Merge.merge and Pow.solveHeader without a server. The merge tests build SyncDoc pairs
 * with the task and doc helpers. They assert which copy of each task survives, the order of the
 * result, the kept tombstones, and the changedLocal and needPush flags. The proof-of-work test
 * rehashes the answer with SHA-256 to count its leading zero bits.
 */
package com.garvolor.app.sync

import com.garvolor.app.data.Note
import com.garvolor.app.data.Task
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules sync rests on: how two copies merge, and the proof of work a 428 asks for. */
@RunWith(RobolectricTestRunner::class)
class SyncRulesTest {
    private fun task(id: Long, title: String, at: Long) = Task(id = id, title = title, createdAt = 1, updatedAt = at)
    private fun doc(tasks: List<Task>, tombs: Map<String, Long> = emptyMap(), notes: List<Note> = emptyList()) =
        SyncDoc(tasks, emptyList(), tombs, emptyList(), notes)

    @Test
    fun newerCopyWinsAndBothSidesJoin() {
        val local = doc(listOf(task(1, "mine, newer", 20), task(2, "mine, older", 10), task(3, "only here", 5)),
            notes = listOf(Note(id = 9, title = "note", createdAt = 1)))
        val remote = doc(listOf(task(1, "theirs, older", 15), task(2, "theirs, newer", 30), task(4, "only there", 5)))
        val r = Merge.merge(local, remote)
        // Task 1 keeps the local copy (updatedAt 20 beats 15) and task 2 the remote one (30 beats
        // 10); tasks present on one side only are kept.
        assertEquals(listOf("mine, newer", "theirs, newer", "only here", "only there"), r.doc.tasks.map { it.title })
        assertEquals(listOf(9L), r.doc.notes.map { it.id })
        assertTrue(r.changedLocal)
        assertTrue(r.needPush)

        // The same content in reverse order must raise neither flag.
        val same = Merge.merge(r.doc, doc(r.doc.tasks.reversed(), notes = r.doc.notes))
        assertFalse(same.changedLocal)
        assertFalse(same.needPush)
    }

    @Test
    fun tombstoneDeletesWhatItOutlivesOnly() {
        val local = doc(listOf(task(1, "edited after delete", 50), task(2, "deleted there", 10)), mapOf("t:3" to 40L))
        val remote = doc(listOf(task(3, "deleted here", 40)), mapOf("t:1" to 30L, "t:2" to 10L, "t:3" to 20L))
        val r = Merge.merge(local, remote)
        assertEquals(listOf(1L), r.doc.tasks.map { it.id })
        // Task 1 at 50 outlives the tombstone at 30, which is dropped. Task 2 at 10 meets a
        // tombstone at 10 and is deleted, so a tie deletes. For t:3 the later stamp, 40, is kept,
        // and it deletes task 3 at 40.
        assertEquals(mapOf("t:2" to 10L, "t:3" to 40L), r.doc.tombs)
        assertTrue(r.changedLocal)
        assertTrue(r.needPush)
    }

    @Test
    fun powAnswerHasTheAskedZeroBits() {
        val answer = Pow.solveHeader("abc", 12)!!
        assertTrue(answer.startsWith("abc:"))
        val hash = MessageDigest.getInstance("SHA-256").digest(answer.toByteArray())
        assertEquals(0, hash[0].toInt())
        // Twelve zero bits are all of the first byte plus the high four bits of the second.
        assertEquals(0, hash[1].toInt() and 0xf0)
        assertFalse(Pow.checking.value)
    }
}
