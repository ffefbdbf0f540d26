package check.policy

/**
 * 校验策略接口
 */
interface Check {

    /**
     * 校验是否可通过。
     *
     * @return `true` 表示校验通过；`false` 表示校验失败。
     */
    fun check(): Boolean
}
