/*
 * Serializes the entity with a new Gson on every call and wraps the JSON in an OkHttp body typed
 * as UTF-8 JSON; a null entity becomes the text null.
 */
package com.evdanix.mock.utils;

import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 模考埋点的请求体：埋点数据的 JSON。
 */
public class AiMockStatistic {

    public static RequestBody buildRequest(AIMockStatisticRequestEntity entity) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(entity));
    }
}
