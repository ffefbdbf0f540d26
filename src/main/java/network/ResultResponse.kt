/*
 * Holds one answer of the version service, filled from its JSON.
 */
package network

/**
 * 版本服务的回答：resInfo 1 成功、0 没有数据，resContent 为内容。
 */
class ResultResponse<T> {
    var resInfo = 0
    var resContent: T? = null
    var message: String? = null
}
