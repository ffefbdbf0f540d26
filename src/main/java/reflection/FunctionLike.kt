/*
 * Extends Callable with inline, external, operator and infix flags, and makes it a Function.
 */
package reflection

interface FunctionLike<out R> : Callable<R>, Function<R> {
    // 是否为内联函数
    val isInline: Boolean

    // 是否为外部函数
    val isExternal: Boolean

    // 是否为操作符函数
    val isOperator: Boolean

    // 是否为中缀函数
    val isInfix: Boolean

    // 是否为挂起函数
    override val isSuspend: Boolean
}
