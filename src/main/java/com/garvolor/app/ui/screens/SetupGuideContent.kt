/*
 * Composable that shows SetupGuide with a remembered continue handler. The handler first sets
 * showSetup to false and then reads FocusEngine.method into the method state. That way the lock
 * method reflects any change the setup steps made.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.Method

/** Setup guide; finishing it hides the guide and refreshes the lock method. */
class SetupGuideContent(
    private val ctx: Context,
    private val showSetup: MutableState<Boolean>,
    private val method: MutableState<Method>,
) {
    @Composable
    operator fun invoke() {
        // The handler is rebuilt only when ctx changes. The two state holders it captures are
        // fixed for this instance.
        val onContinue = remember(ctx) {
            {
                showSetup.value = false
                method.value = FocusEngine.method(ctx)
            }
        }
        SetupGuide(onContinue)
    }
}
