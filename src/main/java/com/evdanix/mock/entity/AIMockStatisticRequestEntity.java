package com.evdanix.mock.entity;

/**
 * 模考提交时上报给 AI 服务的埋点数据。
 */
public class AIMockStatisticRequestEntity {
}
