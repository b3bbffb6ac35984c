/*
 * Merges this device's sync document with the server's. Each item is matched by id within its kind;
 * the copy with the later updatedAt wins (the server's on a tie). Tombstones join, keeping the later
 * deletion time; a tombstone at or after an item's updatedAt removes it, while an item changed after
 * its deletion stays and drops the tombstone. The result tells whether this device's data changed
 * and whether the server's copy needs the result.
 */
package com.garvolor.app.sync

/** Sync document merge. */
object Merge {
    data class Result(val doc: SyncDoc, val changedLocal: Boolean, val needPush: Boolean)

    fun merge(local: SyncDoc, remote: SyncDoc): Result {
        val tombs = HashMap(local.tombs)
        remote.tombs.forEach { (k, at) -> tombs[k] = maxOf(at, tombs[k] ?: at) }
        val doc = SyncDoc(
            pick(local.tasks, remote.tasks, tombs, "t:", { it.id }, { it.updatedAt }),
            pick(local.events, remote.events, tombs, "e:", { it.id }, { it.updatedAt }),
            tombs,
            pick(local.habits, remote.habits, tombs, "h:", { it.id }, { it.updatedAt }),
            pick(local.notes, remote.notes, tombs, "n:", { it.id }, { it.updatedAt }),
        )
        return Result(doc, !same(doc, local), !same(doc, remote))
    }

    /** Newest copy of every id of one kind, local order first, less what a later tombstone deleted. */
    private fun <T> pick(
        local: List<T>, remote: List<T>, tombs: MutableMap<String, Long>, prefix: String,
        id: (T) -> Long, updatedAt: (T) -> Long,
    ): List<T> {
        val theirs = remote.associateBy(id)
        val ours = local.associateBy(id)
        val newest = local.map { l -> theirs[id(l)]?.takeIf { updatedAt(it) >= updatedAt(l) } ?: l } +
            remote.filter { id(it) !in ours }
        return newest.filter { item ->
            val key = prefix + id(item)
            val deleted = tombs[key]
            if (deleted != null && deleted < updatedAt(item)) tombs.remove(key)
            deleted == null || deleted < updatedAt(item)
        }
    }

    /** Same content, whatever the order of the lists. */
    private fun same(a: SyncDoc, b: SyncDoc) =
        a.tasks.toSet() == b.tasks.toSet() && a.events.toSet() == b.events.toSet() &&
            a.habits.toSet() == b.habits.toSet() && a.notes.toSet() == b.notes.toSet() && a.tombs == b.tombs
}
