/*
 * Shows the account screen; closing it sets the given showAccount state to false, which anything
 * reading that state then sees.
 */
package com.garvolor.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.ui.screens.AccountScreen

@Composable
fun AccountSheetContent(showAccount: MutableState<Boolean>) {
    AccountScreen(onClose = { showAccount.hideAccount() })
}

fun MutableState<Boolean>.hideAccount() { value = false }
