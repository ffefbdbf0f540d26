package com.evdanix.openlive.http

/**
 * 展示层使用的回调名，与 [ApiCallback] 为同一回调。
 */
interface RequestCallback<T> : ApiCallback<T>
