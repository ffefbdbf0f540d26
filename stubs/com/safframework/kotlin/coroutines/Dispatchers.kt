// Stand-in for SAF's Kotlin coroutine helpers (com.safframework.kotlin.coroutines): IO, the dispatcher for blocking work,
// which is kotlinx.coroutines' own IO dispatcher.
package com.safframework.kotlin.coroutines

import kotlin.coroutines.CoroutineContext

val IO: CoroutineContext = kotlinx.coroutines.Dispatchers.IO
