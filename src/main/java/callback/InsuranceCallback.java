/*
 * Three outcomes a request reports back: no data, no network, or success with its payload.
 */
package callback;

/**
 * 请求结果回调，code 表示是哪一个请求，flag 表示数据是否来自缓存。
 */
public interface InsuranceCallback<T> {

    void noDataCallBack(int code, boolean flag);

    void noNetCallBack(int code, boolean flag);

    void successCallBack(T data, int code, boolean flag);
}
