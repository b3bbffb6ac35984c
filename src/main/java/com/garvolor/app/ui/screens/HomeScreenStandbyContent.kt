/*
 * Draws the StandBy entry banner in the home list. A brand-colored Aurora backdrop sits behind a
 * title, a hint line and a moon icon. Box stacks its children in order, so the backdrop is drawn
 * first and the text row is drawn over it. All colors come from LocalBrand.current, read during
 * composition, and a tap calls onStandby.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bedtime
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garvolor.app.ui.components.Aurora
import com.garvolor.app.ui.components.entrance
import com.garvolor.app.ui.theme.LocalBrand

// Entry card for StandBy; tapping it opens StandBy.
@Composable
internal fun LazyItemScope.HomeScreenStandbyContent(onStandby: () -> Unit) {
    // clip comes before clickable, so the press ripple is also cut to the 28.dp rounded corners.
    // The clip also trims the Aurora drawing inside.
    Box(
        Modifier
            .entrance(2)
            .fillMaxWidth()
            .height(128.dp)
            .clip(RoundedCornerShape(28.dp))
            .clickable(onClick = onStandby),
    ) {
        // Fills the whole Box so it lies behind the text row. It gets the brand's deep color and a
        // list of three brand colors, with ice at 70% alpha, plus 14000 as its last argument.
        Aurora(
            Modifier.fillMaxSize(),
            LocalBrand.current.deep,
            listOf(
                LocalBrand.current.vivid,
                LocalBrand.current.ice.copy(alpha = .7f),
                LocalBrand.current.sky,
            ),
            14000,
        )
        // The 20.dp padding keeps the title, hint and icon clear of the rounded edges.
        Row(
            Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left after the fixed 52.dp circle, so
            // a long hint wraps instead of pushing the icon out.
            Column(Modifier.weight(1f)) {
                // The text is fixed white instead of a theme color because it is drawn over the
                // brand backdrop.
                Text("StandBy", color = Color.White, style = MaterialTheme.typography.headlineSmall)
                Text(
                    "Tap to enter · opens by itself when charging sideways",
                    color = Color.White.copy(alpha = .8f), style = MaterialTheme.typography.bodyMedium,
                )
            }
            // A translucent white circle, at 18% alpha, lets the backdrop show through behind the
            // icon.
            Box(
                Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = .18f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Bedtime, contentDescription = null, tint = Color.White)
            }
        }
    }
}
