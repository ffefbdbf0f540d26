/*
 * Scans the application object, or the Tinker ApplicationLike behind it, for no-argument methods
 * that carry InitMethod or whose names are listed. Each match is wrapped in a MethodExecutable
 * behind a dynamic proxy, queued, and the queue is run. The proxy catches execute, so each run is
 * followed by a success or failure report to every callback. Each report is posted to the main
 * dispatcher.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class InitCaller : ApplicationInitializer {
    /**
     * Set before any work starts, so a later start returns at once even if the first one threw.
     */
    private var initialized = false
    private val extraInitNames = mutableSetOf<String>()
    private val callbacks = mutableSetOf<InitCallback>()
    private val queue = ExecutableQueue()

    override fun start(application: Application) {
        if (initialized) return
        initialized = true
        
        var realApp: Any? = application
        // 使用Tinker时，从ApplicationLike上查找初始化方法
        if (application.javaClass.superclass?.name?.contains("Tinker", ignoreCase = true) == true) {
            // If this returns null, the let block below is skipped and runAll still runs on the
            // queue.
            realApp = getTinkerAppLike(application)
        }

        realApp?.let { target ->
            target.javaClass.declaredMethods.forEach { method ->
                if (method.parameterTypes.isEmpty()) {
                    method.getAnnotation(InitMethod::class.java)?.let {
                        val executable = MethodExecutable(method, target, it)
                        queue.add(createProxy(executable))
                    }
                    // A method that is both annotated and listed by name is queued twice: once
                    // with its annotation and once without it.
                    if (method.name in extraInitNames) {
                        val executable = MethodExecutable(method, target)
                        queue.add(createProxy(executable))
                    }
                }
            }
        }

        queue.runAll()
    }

    /**
     * The proxy implements every interface of the task's class, so for a MethodExecutable it still
     * looks like a PriorityInitTask and an AsyncAware.
     */
    private fun createProxy(executable: InitTask): InitTask {
        return Proxy.newProxyInstance(
            executable.javaClass.classLoader,
            executable.javaClass.interfaces,
            ExecutableInvocationHandler(executable)
        ) as InitTask
    }

    /**
     * Reads TinkerApplication's private mInlineFence field, then that object's mAppLike field, by
     * reflection. A missing class or field throws out of start.
     */
    private fun getTinkerAppLike(application: Application): Any? {
        val tinkerApplicationClass = Class.forName("com.tencent.tinker.loader.app.TinkerApplication")
        val tinkerApplicationInlineFenceClass = Class.forName("com.tencent.tinker.entry.TinkerApplicationInlineFence")
        val inlineFenceField = tinkerApplicationClass.getDeclaredField("mInlineFence")
        inlineFenceField.isAccessible = true
        val inlineFence = inlineFenceField.get(application)
        val appLikeField = tinkerApplicationInlineFenceClass.getDeclaredField("mAppLike")
        appLikeField.isAccessible = true
        return appLikeField.get(inlineFence)
    }

    private fun dispatchFailure(methodExecutable: InitTask, exception: Exception) {
        // Each callback runs in its own coroutine on the dispatcher from Dispatchers.Main, so
        // dispatching does not wait for it.
        callbacks.forEach { callback ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFailure(methodExecutable.name(), exception)
            }
        }
    }

    /**
     * Like dispatchFailure, this launches one main-dispatcher coroutine per callback and returns
     * without waiting.
     */
    private fun dispatchSuccess(methodExecutable: InitTask) {
        callbacks.forEach { callback ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onSuccess(methodExecutable.name())
            }
        }
    }

    // 拦截execute调用，执行后分发成功或失败回调
    private inner class ExecutableInvocationHandler(
        private val executable: InitTask
    ) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
            // Only execute is wrapped. Other calls, such as the property getters, pass straight
            // through to the task.
            return when (method.name) {
                "execute" -> {
                    // An exception thrown by the init method reaches this catch wrapped in
                    // InvocationTargetException by reflection.
                    try {
                        invokeMethod(method, executable, args).also {
                            dispatchSuccess(executable)
                        }
                    } catch (e: Exception) {
                        // The failure is swallowed and null is returned, so whoever calls execute
                        // sees no exception.
                        dispatchFailure(executable, e)
                        null
                    }
                }
                else -> invokeMethod(method, executable, args)
            }
        }

        /**
         * Null args means a no-argument method such as execute.
         */
        private fun invokeMethod(method: Method, executable: InitTask, args: Array<Any>?): Any? =
            if (args == null) method.invoke(executable)
            else method.invoke(executable, *args)
    }
}
