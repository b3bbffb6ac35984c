/*
 * One launchable app as the mode editor's app picker lists it.
 */
package com.garvolor.app.focus

data class AppEntry(val pkg: String, val label: String)
