/*
 * Row content for an add-sub-task control: an 18 dp icon, a 6 dp gap, then the label, placed in
 * order by the enclosing row.
 */
package com.garvolor.app.ui.screens

import C3.a_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object TasksScreenLambda13 {
    @Composable
    operator fun RowScope.invoke() {
        val icon = a_2.C()
        // The null content description leaves the icon unannounced, since the adjacent text
        // already names the action.
        Icon(icon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Add sub-task")
    }
}
