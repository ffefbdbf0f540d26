/*
 * Mirrors BaseObserver's three outcomes for the callers of a model layer.
 */
package com.evdanix.tool_core.net;

/**
 * Model层请求结果回调：成功、请求失败、接口返回非成功状态。
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T t);

    void onError(Throwable e);

    void onException(BaseModel<?> model);
}
