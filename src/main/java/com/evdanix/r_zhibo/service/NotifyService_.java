/*
 * Final subclass of NotifyService that adds no behaviour.
 */
package com.evdanix.r_zhibo.service;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public final class NotifyService_ extends NotifyService {

    public NotifyService_() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
