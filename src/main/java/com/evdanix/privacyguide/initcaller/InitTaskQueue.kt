/*
 * Keeps registered init tasks in a set ordered by priority, highest first. A PriorityInitTask
 * supplies its own priority and any other task counts as 0. Subclasses read the ordered set
 * through getTasks.
 */
package com.evdanix.privacyguide.initcaller

import java.util.Comparator
import java.util.TreeSet

/**
 * 任务就绪队列基类
 */
abstract class InitTaskQueue {

    private val tasks: TreeSet<InitTask> = sortedSetOf(Comparator<InitTask> { ta, tb ->
        // 优先级高的排在前面；从不返回0，优先级相同时以hashCode辅助比较，避免相同优先级的任务被当作重复对象过滤掉
        if (priorityOf(ta) <= priorityOf(tb)
            && (priorityOf(ta) < priorityOf(tb) || ta.hashCode() <= tb.hashCode())
        ) {
            1
        } else -1
    })


    open fun register(executable: InitTask) {
        tasks.add(executable)
    }

    protected fun getTasks(): Set<InitTask> = tasks

    private fun priorityOf(task: InitTask) = if (task is PriorityInitTask) task.priority() else 0
}
