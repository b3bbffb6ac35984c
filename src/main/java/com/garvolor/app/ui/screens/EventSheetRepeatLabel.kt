/*
 * Shows a Repeat value as plain text using its label.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Repeat

@Composable
fun EventSheetRepeatLabel(r: Repeat) = Text(r.label)
