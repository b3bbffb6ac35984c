/*
 * Click handler bound to one alarm; each call passes that alarm to onEdit.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Alarm

internal class AlarmEditAction(
    private val onEdit: (Alarm?) -> Unit,
    private val alarm: Alarm,
) : Function0<Unit> {
    override fun invoke() {
        onEdit(alarm)
    }
}
