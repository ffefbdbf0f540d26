package app.tongji

/**
 * 任务执行结果回调接口
 *
 */
interface ResultCallback {
    /**
     * 任务执行完成
     *
     * @param success 是否成功
     */
    fun onFinished(success: Boolean)

    /**
     * 任务执行出错
     *
     * @param e 异常信息
     */
    fun onError(e: Throwable)
}
