/*
 * Shows a 100 dp battery badge: a charging icon while charging, otherwise the battery level as
 * text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.ui.components.BatteryInfo
import com.garvolor.app.ui.components.rememberBattery

@Composable
internal fun BatteryWidget(p: StandbyPalette = standbyPalette(), batteryState: State<BatteryInfo> = rememberBattery()) {
    Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
        // Reading batteryState.value during composition subscribes to it, so the badge switches
        // between icon and number whenever the state changes.
        if (batteryState.value.charging) {
            Icon(AppIcons.charging(), null, Modifier.size(44.dp), p.accent2)
        } else {
            // The level is printed as a bare number, with no percent sign.
            Text("${batteryState.value.level}", color = p.text, fontSize = 32.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
