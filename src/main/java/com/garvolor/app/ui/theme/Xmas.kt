/*
 * Keeps a persisted seasonal-theme setting (mode, icon flag, animation flag) in one preference
 * file, caches it in memory on first read, and exposes it to Compose through a snapshot revision
 * counter. Setters update the cache, bump the counter so readers recompose, persist
 * asynchronously, then ask for an icon sync. The sync is deferred until every activity has
 * stopped; it then enables the IconXmas launcher alias and remembers which aliases it replaced, or
 * restores them when the theme is off. A fixed red, pine and gold Material 3 palette is built for
 * light, dark and pure-black dark modes.
 */
package com.garvolor.app.ui.theme

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import java.util.Calendar

object Xmas {

    /**
     * The ordinal is what gets stored under "mode", so reordering entries changes the meaning of
     * saved values; label is display text only.
     */
    enum class Mode(val label: String) {
        Off("Off"), On("On"), Auto("Auto in December")
    }

    private const val PREFS = "undertow_xmas"

    val Red = Color(0xFFC62828)
    val Pine = Color(0xFF1B6B3A)
    val Gold = Color(0xFFF2C65E)
    val Snow = Color(0xFFFBF8F5)

    /**
     * Getters read this and setters increment it, so a composable that reads a setting through a
     * getter recomposes after any setter runs.
     */
    private val rev = mutableIntStateOf(0)
    /**
     * Once set, preferences are never read again, so later writes to the file by other code are
     * not seen.
     */
    private var loaded = false
    private var modeIdx = 0
    private var iconPref = true
    private var animPref = true

    // Application package: the part of this package before ".ui."
    private fun base(): String {
        // For com.garvolor.app.ui.theme this yields com.garvolor.app, so aliases are looked up as
        // com.garvolor.app.Icon…; the `!!` throws if the class has no package.
        val name = Xmas::class.java.`package`!!.name
        val idx = name.indexOf(".ui.")
        return if (idx != -1) name.substring(0, idx) else name
    }

    private fun load(ctx: Context) {
        if (loaded) return
        val sp = ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Clamping keeps the index valid for Mode.values(); a stored 7 becomes 2 (Auto) and -1
        // becomes 0 (Off).
        modeIdx = sp.getInt("mode", 0).coerceIn(0, 2)
        iconPref = sp.getBoolean("icon", true)
        animPref = sp.getBoolean("anim", true)
        loaded = true
    }

    /**
     * The rev read discards its value; it only registers a snapshot dependency.
     */
    fun mode(ctx: Context): Mode { load(ctx); rev.intValue; return Mode.values()[modeIdx] }
    fun iconOn(ctx: Context): Boolean { load(ctx); rev.intValue; return iconPref  }
    fun animOn(ctx: Context): Boolean { load(ctx); rev.intValue; return animPref }

    fun isDecember(): Boolean {

        val now = Calendar.getInstance()

        return now.get(Calendar.MONTH) == Calendar.DECEMBER // Calendar months are zero-based

    }

    fun active(ctx: Context): Boolean {

        return when (mode(ctx)) {
            Mode.Off -> false
            Mode.On -> true
            // Uses the device's default time zone, so the switch happens at local midnight.
            Mode.Auto -> isDecember()
        }

    }

    fun syncIcon(ctx: Context) {
        // Any exception from the package manager is swallowed and leaves the components as they
        // were; the returns below exit syncIcon itself because runCatching is inline.
        runCatching {
            val pm = ctx.packageManager
            // Only activity-aliases (targetActivity set) named with the Icon prefix count,
            // including currently disabled ones.
            val launchers =
                pm.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_ACTIVITIES or PackageManager.MATCH_DISABLED_COMPONENTS
                ).activities
                      ?.toList()
                      ?.filter { it.targetActivity != null && it.name.startsWith("${base()}.Icon") }
                      ?: emptyList()

            if (launchers.isEmpty()) return

            val xmasName = "${base()}.IconXmas"
            if (launchers.none { it.name == xmasName }) return

            val others =
                launchers.map { it.name }
                         .filterNot { it == xmasName }

            // A DEFAULT state falls back to the manifest's enabled flag; disabled and every other
            // state count as off.
            fun enabled(name: String): Boolean {
                return when (pm.getComponentEnabledSetting(ComponentName(ctx, name))) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> launchers.first { it.name == name }.enabled
                    else -> false
                }
            }

            // DONT_KILL_APP keeps the process running while the component changes.
            fun set(name: String, enabled: Boolean) {
                pm.setComponentEnabledSetting(
                    ComponentName(ctx, name),
                    if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }

            // The icon is wanted only when the theme is active and the icon preference is on.
            val want = active(ctx) && iconPref
            val xOn = enabled(xmasName)
            val activeOthers = others.filter(::enabled)

            val sp = ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

            when {
                // The enabled aliases are saved as a comma-joined list before switching; if none
                // is enabled, nothing changes.
                want && !xOn -> {
                    if (activeOthers.isNotEmpty()) {
                        sp.edit().putString("prevIcons", activeOthers.joinToString(",")).apply()
                        set(xmasName, true)
                        activeOthers.forEach { set(it, false) }
                    }
                }

                // When the seasonal alias and another alias are both enabled, the icon preference
                // is switched off in memory and on disk and the seasonal alias is disabled,
                // leaving the other icon.
                want && xOn && activeOthers.isNotEmpty() -> {
                    iconPref = false
                    rev.intValue++
                    sp.edit().putBoolean("icon", false).apply()
                    set(xmasName, false)
                }

                !want && xOn -> {
                    // Saved names that no longer match an alias are dropped.
                    val saved = sp.getString("prevIcons", "")
                        .orEmpty()
                        .split(",")
                        .filter(others::contains)

                    // Restore order: aliases still enabled, else the first saved one, else the
                    // first other alias. With prevIcons "A,B" and none enabled, only A is enabled.
                    val restore =
                        activeOthers.ifEmpty {
                            saved.take(1).ifEmpty {
                                others.take(1)
                            }
                        }

                    // Others are enabled before the seasonal alias is disabled, so at no step are
                    // all of these aliases off.
                    restore.forEach { set(it, true) }
                    set(xmasName, false)
                }
            }
        }
    }

    /**
     * xHooked ensures the callbacks are registered once, xPending marks that a sync is owed, and
     * xStarted counts started activities.
     */
    private var xHooked = false
    private var xPending = false
    private var xStarted = 0

    fun requestSync(ctx: Context) {
        val application = ctx.applicationContext as? Application
        if (application == null) {
            // Without an Application the sync cannot be deferred, so it runs at once.
            syncIcon(ctx)
            return
        }

        xPending = true
        if (xHooked) return

        xHooked = true
        // Counts the activity already started when the hook is installed, so its later stop brings
        // the count to zero.
        xStarted = 1
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, s: Bundle?) = Unit
            override fun onActivityStarted(a: Activity) { xStarted++ }
            override fun onActivityResumed(a: Activity) = Unit
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) {
                xStarted--
                if (xStarted <= 0 && xPending && !a.isChangingConfigurations) {
                    xPending = false
                    syncIcon(application)
                }
            }
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) = Unit
            override fun onActivityDestroyed(a: Activity) = Unit
        })
    }

    fun setMode(ctx: Context, m: Mode) {
        load(ctx)
        // Each setter follows the same order: load, update cache, bump rev, persist with apply,
        // request sync.
        modeIdx = m.ordinal
        rev.intValue++
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("mode", m.ordinal).apply()
        requestSync(ctx)
    }

    fun setIcon(ctx: Context, iconPref: Boolean) {
        load(ctx)
        this.iconPref = iconPref
        rev.intValue++
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("icon", iconPref).apply()
        requestSync(ctx)
    }

    /**
     * Animation does not affect the icon, so no sync is requested.
     */
    fun setAnim(ctx: Context, animPref: Boolean) {

        load(ctx)
        this.animPref = animPref
        rev.intValue++
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("anim", animPref).apply()

    }

    fun systemAnimationsOn(ctx: Context): Boolean {

        return runCatching {
            // A duration scale of 0 means the system has animations off; a read failure is treated
            // as on.
            Settings.Global.getFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f
        }.getOrDefault(true)

    }

    /**
     * Recomposes when settings change, since active reads rev through mode.
     */
    @Composable fun rememberActive(): Boolean = active(LocalContext.current)

    /**
     * With amoled, background, surface, surfaceDim and the lowest container become pure black and
     * the other containers are darkened.
     */
    fun scheme(dark: Boolean, amoled: Boolean = false): ColorScheme {

        return if (dark) {

            darkColorScheme(
                primary = Color(0xFFFF9A91), onPrimary = Color(0xFF5C0A0C), primaryContainer = Color(0xFF9A1B21), onPrimaryContainer = Color(0xFFFFDAD6),

                secondary = Color(0xFF8EDBA0), onSecondary = Color(0xFF003918), secondaryContainer = Color(0xFF0F5130), onSecondaryContainer = Color(0xFFB7F2C4),
                tertiary = Color(0xFFF2C65E), onTertiary = Color(0xFF3F2E00), tertiaryContainer = Color(0xFF5C4400), onTertiaryContainer = Color(0xFFFFE08A),

                background = if (amoled) Color.Black else Color(0xFF0E1A14), onBackground = Color(0xFFE2EAE3),
                surface = if (amoled) Color.Black else Color(0xFF0E1A14), onSurface = Color(0xFFE2EAE3),
                surfaceVariant = Color(0xFF3B4A41), onSurfaceVariant = Color(0xFFBFCAC1),

                outline = Color(0xFF89948C), outlineVariant = Color(0xFF3B4A41),
                inverseSurface = Color(0xFFE2EAE3), inverseOnSurface = Color(0xFF1D2A23), inversePrimary = Color(0xFFC62828),
                surfaceTint = Color(0xFFFF9A91),

                surfaceBright = Color(0xFF2B3A34), surfaceDim = if (amoled) Color.Black else Color(0xFF0E1A14),
                surfaceContainerLowest = if (amoled) Color.Black else Color(0xFF08120D),
                surfaceContainerLow = Color(if (amoled) 0xFF0A0F0C else 0xFF132019),
                surfaceContainer = Color(if (amoled) 0xFF101713 else 0xFF172620),
                surfaceContainerHigh = Color(if (amoled) 0xFF18211C else 0xFF21302A),
                surfaceContainerHighest = if (amoled) Color(0xFF212B26) else Color(0xFF2B3A34),
            )

        } else {

            lightColorScheme(
                primary = Color(0xFFC62828), onPrimary = Color.White, primaryContainer = Color(0xFFFFDAD6), onPrimaryContainer = Color(0xFF3B0907),

                secondary = Color(0xFF1B6B3A), onSecondary = Color.White, secondaryContainer = Color(0xFFB7F2C4), onSecondaryContainer = Color(0xFF00210C),
                tertiary = Color(0xFF7A5C00), onTertiary = Color.White, tertiaryContainer = Color(0xFFFFE08A), onTertiaryContainer = Color(0xFF261A00),

                background = Snow, onBackground = Color(0xFF1D1B1A),
                surface = Snow, onSurface = Color(0xFF1D1B1A), surfaceVariant = Color(0xFFF1E1DE), onSurfaceVariant = Color(0xFF504443),

                outline = Color(0xFF837370), outlineVariant = Color(0xFFDAC5C1), inverseSurface = Color(0xFF322F2E), inverseOnSurface = Color(0xFFF8EFEC), inversePrimary = Color(0xFFFFB4AB),
                surfaceTint = Color(0xFFC62828),

                surfaceDim = Color(0xFFDFD9D6), surfaceBright = Snow, surfaceContainerLowest = Color.White,
                surfaceContainerLow = Color(0xFFF6F2EF), surfaceContainer = Color(0xFFF1EDEA), surfaceContainerHigh = Color(0xFFEBE7E4), surfaceContainerHighest = Color(0xFFE5E1DE),
            )

        }

    }

}
