package com.example.duia.olqbank.api;

import app.config.ServerSetting;

/** The question bank's user and notice server. */
public class ApiClient {
    private static final String BASE_URL = "http://api.vendor.example/";
    private static final String IMAGE_BASE_URL = "http://img.example/";

    public static String getBaseUrl() {
        return ServerSetting.url(BASE_URL);
    }

    public static String getImageBaseUrl() {
        return ServerSetting.url(IMAGE_BASE_URL);
    }
}
