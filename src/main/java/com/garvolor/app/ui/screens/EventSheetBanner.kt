/*
 * Draws a one-line banner row with a small link icon, an 8 dp gap and then the given text. Both
 * are tinted onSecondaryContainer, and the row sets no background of its own.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun EventSheetBanner(banner: String) {
	// Vertical centring keeps the 18 dp icon level with the labelLarge text line.
	Row(
		Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically
	) {
		// A null content description marks the icon as decorative, so accessibility services read
		// only the text.
		Icon(Icons.Rounded.Link, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSecondaryContainer)
		Spacer(Modifier.width(8.dp))
		Text(
			banner,
			color = MaterialTheme.colorScheme.onSecondaryContainer,
			style = MaterialTheme.typography.labelLarge
		)
	}
}
