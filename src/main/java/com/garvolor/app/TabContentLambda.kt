/*
 * Drives the main tab area. The selected Tab is held in a shared MutableState, and AnimatedContent
 * shows the body for whichever tab it names. When that tab changes, the old body animates out and
 * the new one animates in. Every body gets the same shared states, so a screen can switch tabs,
 * toggle standby, settings or search, or open sheets and detail views by writing to them. The
 * companion picks the transition's direction from the tab ordinals.
 */
package com.garvolor.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Task
import com.garvolor.app.ui.screens.PlannerMode

internal class TabContentLambda(
    private val tabDelegate: MutableState<Tab>,
    private val standbyDelegate: MutableState<Boolean>,
    private val plannerModeDelegate: MutableState<PlannerMode>,
    private val showSettingsDelegate: MutableState<Boolean>,
    private val showSearchDelegate: MutableState<Boolean>,
    private val calendarJumpDelegate: MutableState<Long?>,
    private val taskSheetDelegate: MutableState<Sheet<Task?>?>,
    private val openNoteDelegate: MutableState<Long?>,
    private val openHabitDelegate: MutableState<Long?>,
    private val eventSheetDelegate: MutableState<Sheet<Event?>?>,
    private val alarmSheetDelegate: MutableState<Sheet<Alarm?>?>,
) {
    @Composable
    operator fun invoke() {
        // Reading the state here subscribes this call, so a tab change recomposes it and hands
        // AnimatedContent a new target.
        val currentTab: Tab =
            tabDelegate.value
        AnimatedContent(
            targetState = currentTab,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = remember<AnimatedContentTransitionScope<Tab>.() -> ContentTransform> {
                { tabTransition(this) }
            },
            label = "tabs",
            content = { target ->
                CobaltRootContent(
                    tab = tabDelegate,
                    standby = standbyDelegate,
                    plannerMode = plannerModeDelegate,
                    showSettings = showSettingsDelegate,
                    showSearch = showSearchDelegate,
                    calendarJump = calendarJumpDelegate,
                    taskSheet = taskSheetDelegate,
                    openNote = openNoteDelegate,
                    openHabit = openHabitDelegate,
                    eventSheet = eventSheetDelegate,
                    alarmSheet = alarmSheetDelegate,
                )(this, target)
            },
        )
    }

    companion object Companion {
        // Slides the content toward the side of the newly selected tab while cross-fading.
        @JvmStatic
        fun tabTransition(scope: AnimatedContentTransitionScope<Tab>): ContentTransform {
            // A later tab enters from the right; a tab at the same or an earlier position enters
            // from the left.
            val direction: Int =
                if (scope.targetState.ordinal > scope.initialState.ordinal) {
                    1
                } else {
                    -1
                }
            // Entering content slides and fades in over 320 ms. The outgoing content slides for
            // 260 ms and fades over 200 ms, so it is gone before the new content settles.
            return (slideInHorizontally(
                animationSpec = tween(320),
                initialOffsetX = { forwardOffset(tabDirection = direction, width = it) },
            ) + fadeIn(animationSpec = tween(320))).togetherWith(
                exit = slideOutHorizontally(animationSpec = tween(260),
                    targetOffsetX = { reverseOffset(tabDirection = direction, width = it) }) + fadeOut(
                    animationSpec = tween(
                        200
                    )
                )
            )
        }

        /**
         * A fifth of the width toward the travel side, using integer division: width 1080 and
         * direction 1 give 216, so the new tab starts 216 px to the right.
         */
        fun forwardOffset(tabDirection: Int, width: Int): Int = width / 5 * tabDirection

        /**
         * Mirror of forwardOffset: width 1080 and direction 1 give -216, so the old tab leaves to
         * the left.
         */
        fun reverseOffset(tabDirection: Int, width: Int): Int = -width / 5 * tabDirection
    }
}
