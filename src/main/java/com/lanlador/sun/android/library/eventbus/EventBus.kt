package com.lanlador.sun.android.library.eventbus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 *  Main-thread dispatcher
 */
val UI: CoroutineDispatcher = Dispatchers.Main
