// Stand-in for SAF's Kotlin coroutine helper com.safframework.kotlin.coroutines.extension.then: once the Deferred has its
// value, hands it to the block on the main thread (a cancelled Deferred hands nothing).
package com.safframework.kotlin.coroutines.extension

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {
    block(this@then.await())
}
