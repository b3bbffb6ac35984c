package com.garvolor.app.data

data class Parsed(
    val title: String,
    val due: Long? = null,
    val dueMin: Int? = null,
    val priority: Int = 1,
    val tags: List<String> = emptyList(),
    val project: String = "",
    val repeat: Repeat = Repeat.None,
    val repeatDays: Set<Int> = emptySet(),
) {
    /**
     * True when any field other than title and repeatDays differs from its default; priority 1
     * with nothing else set gives false.
     */
    val hasMeta: Boolean
        get() = due != null || dueMin != null || priority != 1 || tags.isNotEmpty() || project.isNotEmpty() || repeat != Repeat.None
}
