/*
 * The blocked screen: FocusBlocker opens it for an app that the running session locks (the
 * package in Intent.EXTRA_PACKAGE_NAME) or, during a Perm lock, for Cobalt's settings ("guard").
 * It shows BlockedDialog over whatever is behind; "Open Cobalt" goes to the Focus tab and "Close"
 * goes Home.
 */
package com.garvolor.app.focus

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.garvolor.app.MainActivity
import com.garvolor.app.ui.theme.CobaltTheme

class FocusBlockActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FocusStore.init(this)
        val pkg = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME)
        val guard = intent.getBooleanExtra("guard", false)
        setContent {
            CobaltTheme {
                BlockedDialog(
                    pkg = pkg,
                    domain = null,
                    settingsGuard = guard,
                    initiallyUnlocking = false,
                    onOpenCobalt = {
                        startActivity(
                            Intent(this, MainActivity::class.java).putExtra("dest", "focus")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        finish()
                    },
                    onClose = {
                        startActivity(
                            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        finish()
                    },
                )
            }
        }
    }
}
