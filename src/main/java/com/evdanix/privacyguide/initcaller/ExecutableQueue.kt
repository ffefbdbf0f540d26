/*
 * runAll walks getTasks in order; async-aware tasks flagged async each get a new thread named
 * after the task, and the others run on the caller's thread.
 */
package com.evdanix.privacyguide.initcaller

import kotlin.concurrent.thread

/**
 * 按优先级执行任务的队列，异步任务在后台线程执行
 */
class ExecutableQueue : InitTaskQueue() {

    fun add(task: InitTask) = register(task)

    fun runAll() {
        getTasks().forEach { task ->
            if (task is AsyncAware && task.isAsync()) thread(name = task.name()) { task.execute() }
            else task.execute()
        }
    }
}
