package com.garvolor.app.ui.screens

import com.garvolor.app.timer.CdTimer

/** State of the timer sheet; [timer] may be null. */
internal data class CdTimerSheet(val timer: CdTimer?)
