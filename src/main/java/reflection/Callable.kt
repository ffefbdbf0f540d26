package reflection

/**
 * R is covariant, so a Callable<String> can be used as a Callable<Any>. callBy takes values keyed
 * by Parameter.
 */
interface Callable<out R> : Annotated {
    // 调用函数
    fun call(vararg args: Any?): R

    // 调用函数（使用参数映射）
    fun callBy(args: Map<Parameter, Any?>): R

    // 获取名称
    val name: String

    // 获取参数
    val parameters: List<Parameter>

    // 获取返回类型
    val returnType: TypeRef

    // 获取类型参数
    val typeParameters: List<Any>

    // 获取可见性修饰符
    val visibility: Visibility?

    // 是否为最终函数
    val isFinal: Boolean

    // 是否为开放函数
    val isOpen: Boolean

    // 是否为抽象函数
    val isAbstract: Boolean

    // 是否为挂起函数
    val isSuspend: Boolean
}
