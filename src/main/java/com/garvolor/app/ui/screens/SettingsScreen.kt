/*
 * The settings overlay: appearance (theme mode, colour source and seed, palette style, contrast,
 * glass), the seasonal theme, StandBy, calendar, account and backup. Backups and exports go
 * through the system document pickers; their launchers live here and the pieces only launch them.
 */
package com.garvolor.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.BlurOn
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material.icons.rounded.ColorLens
import androidx.compose.material.icons.rounded.Nightlight
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.components.WidgetCard
import com.garvolor.app.ui.theme.ColorPresets
import com.garvolor.app.ui.theme.ColorSource
import com.garvolor.app.ui.theme.GlassStrength
import com.garvolor.app.ui.theme.PaletteStyle
import com.garvolor.app.ui.theme.ThemeConfig
import com.garvolor.app.ui.theme.ThemeMode
import com.garvolor.app.ui.theme.XmasSettingsSection
import kotlinx.coroutines.launch

/**
 * Builds the settings overlay from the current settings held by `Repo`, drawing each group as a
 * card inside `OverlayScaffold`. Every control writes back by copying the current `ThemeConfig`
 * with one field changed and passing it to `Repo.setTheme`, or by calling another `Repo` setter.
 * The system document pickers and the calendar permission request are registered here, and their
 * results are handed to coroutines started in this composition's scope. The Backup card only
 * launches those pickers. For a text export, `pendingExport` carries the text from the button that
 * starts the save picker to the picker's result callback.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(onClose: () -> Unit, onAccount: () -> Unit) {
    // Captured once so the picker callbacks below can pass a context to the save, restore and
    // import helpers.
    val ctx = LocalContext.current
    // Work launched from picker results runs in this scope, which is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Collected as state, so every change to the settings recomposes the screen, and `config` is
    // read again each time. Each `copy` below therefore starts from the current theme.
    val settings = Repo.settings.collectAsState()
    val config = settings.value.theme
    // Shared status text. The save, restore and import helpers receive it, and so does the Backup
    // card.
    val backupMsg = remember { mutableStateOf<String?>(null) }
    // Export text built by a button, kept until the save picker returns a destination.
    val pendingExport = remember { mutableStateOf<String?>(null) }

    // A null uri means the user cancelled the picker, so nothing is saved.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { scope.launch { saveBackup(ctx, it, backupMsg) } }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { scope.launch { restoreBackup(ctx, it, backupMsg) } }
    }
    // The text is read before it is cleared, so the launched save still has it.
    val textExport = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        val text = pendingExport.value
        if (uri != null && text != null) scope.launch { saveText(ctx, uri, text, backupMsg) }
        // Cleared on every result, cancelled or not, so a later pick can never write text left
        // over from an earlier export.
        pendingExport.value = null
    }
    val icsImport = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { scope.launch { importIcsFile(ctx, it, backupMsg) } }
    }
    // Device calendars are switched on only when the permission is granted. A denial leaves the
    // setting unchanged.
    val calPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) Repo.setDeviceCalendars(true)
    }

    // The sections appear in the order they are written here.
    OverlayScaffold("Settings", onClose) {
        Section("Appearance", Icons.Rounded.ColorLens) {
            // One segment per theme mode, labelled by its `label`. Colour sources below are
            // labelled by their enum name instead.
            Segments(ThemeMode.entries, config.mode, { it.label }) { Repo.setTheme(config.copy(mode = it)) }
            Segments(ColorSource.entries, config.source, { it.name }) { Repo.setTheme(config.copy(source = it)) }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Picking a preset sets both the source and the seed, because a swatch counts as
                // chosen only when both match.
                ColorPresets.forEach { preset ->
                    val chosen = config.source == ColorSource.Seed && config.seed == preset.seed
                    // The modifier order matters. The border is drawn at the 36dp edge, then the
                    // 5dp padding shrinks the filled circle to 26dp, which leaves a gap inside the
                    // ring. Unchosen swatches fill the whole 36dp.
                    Box(
                        Modifier.size(36.dp)
                            .border(if (chosen) 3.dp else 0.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                            .padding(if (chosen) 5.dp else 0.dp)
                            .background(Color(preset.seed), CircleShape)
                            .semantics { contentDescription = preset.name }
                            .clickable { Repo.setTheme(config.copy(source = ColorSource.Seed, seed = preset.seed)) }
                    )
                }
            }
        }
        // The call returns composable content that is invoked at once, so it draws straight into
        // the overlay column between the Appearance and Glass cards.
        PaletteAndContrastContent(config)()
        Section("Glass", Icons.Rounded.BlurOn) {
            ToggleRow("Glass", "Frosted panels over a soft colour backdrop", config.glass) { Repo.setTheme(config.copy(glass = it)) }
            // The strength row is shown only while glass is on. Turning glass off copies only
            // `glass`, so the stored strength is kept.
            if (config.glass) {
                Segments(GlassStrength.entries, config.glassStrength, { it.label }) { Repo.setTheme(config.copy(glassStrength = it)) }
            }
        }
        Section("Seasonal theme", Icons.Rounded.AcUnit) { XmasSettingsSection() }
        // The `State` itself is passed rather than its value, so the toggles read the latest
        // settings when they recompose.
        Section("StandBy", Icons.Rounded.Nightlight) { StandbyToggles(settings)() }
        Section("Calendar", Icons.Rounded.CalendarMonth) { CalendarSettings(ctx, calPermission, settings)() }
        Section("Account", Icons.Rounded.Cloud) {
            Hint("Sign in to sync tasks and calendar between your devices, encrypted on this phone.")
            OutlinedButton(onClick = onAccount) { Text("Account and sync") }
        }
        // The launchers and the pending-export holder are passed down. The card only launches them
        // and stores export text; results come back to the callbacks above.
        Section("Backup", Icons.Rounded.Save) {
            SettingsScreenContent(exportLauncher, importLauncher, textExport, icsImport, pendingExport, backupMsg)
        }
    }
}

/** A full-screen overlay: a clear top bar with its title and a close button over a scrolling column. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OverlayScaffold(title: String, onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The container and app bar are transparent, so whatever is drawn behind the overlay shows
    // through. The Scaffold's inner padding is applied before the scroll, so content scrolls
    // beneath the top bar. The 16dp padding comes after the scroll, so it pads the scrolled
    // content.
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.Rounded.Close, "Close") } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            content()
        }
    }
}

/** A settings card: an icon and a title over its content. */
@Composable
internal fun Section(title: String, icon: ImageVector, content: @Composable () -> Unit) {
    WidgetCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
            Text(title, style = MaterialTheme.typography.titleMedium)
        }
        // The 10dp top padding separates the content from the header row. Items inside are spaced
        // 10dp apart.
        Column(Modifier.padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) { content() }
    }
}

/** Explanatory small text under a setting. */
@Composable
internal fun Hint(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A title and description with a switch at the end. */
@Composable
internal fun ToggleRow(title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // `weight(1f)` gives the text all the width left after the switch, so the switch stays at
        // the end and long descriptions wrap.
        Column(Modifier.weight(1f)) {
            Text(title)
            Text(description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** One full-width segmented row choosing among [options]. */
@Composable
private fun <T> Segments(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    // Segments share the full width, and `itemShape(i, options.size)` rounds only the outer
    // corners of the first and last.
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        options.forEachIndexed { i, option ->
            SegmentedButton(
                selected = option == selected,
                onClick = { onSelect(option) },
                shape = SegmentedButtonDefaults.itemShape(i, options.size),
            ) { SegmentLabel(label(option))() }
        }
    }
}

/** The palette styles as chips; choosing one stores it in the theme. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PaletteStyleContent(config: ThemeConfig) {
    // Chips wrap onto further lines when they run out of width. Only horizontal spacing is set.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        PaletteStyle.entries.forEach { style ->
            FilterChip(
                selected = config.style == style,
                onClick = { Repo.setTheme(config.copy(style = style)) },
                label = { Text(style.label) },
            )
        }
    }
}

/** One segment per contrast level; choosing one stores it in the theme. */
@Composable
internal fun SingleChoiceSegmentedButtonRowScope.ContrastSegments(levels: List<Pair<Float, String>>, config: ThemeConfig) {
    // Each pair holds a stored contrast value and its label. The index is used only for the
    // segment shape.
    levels.forEachIndexed { i, (value, label) ->
        SegmentedButton(
            selected = config.contrast == value,
            onClick = { Repo.setTheme(config.copy(contrast = value)) },
            shape = SegmentedButtonDefaults.itemShape(i, levels.size),
        ) { SegmentLabel(label)() }
    }
}
