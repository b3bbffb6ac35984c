/*
 * Defines a private key function that maps any item to null.
 */
package com.garvolor.app.ui.screens

private val StopwatchItemKey = { _: Any? -> null }
