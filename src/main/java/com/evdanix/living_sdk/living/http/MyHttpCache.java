/*
 * Database entity stored in the MyHttpCache table through the xUtils @Table mapping, pairing a
 * request URL with a connect-time string.
 */
package com.evdanix.living_sdk.living.http;

import com.evdanix.living_sdk.living.cache.BaseEntityAuto;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "MyHttpCache")
public class MyHttpCache extends BaseEntityAuto {
    private String url;
    private String connectTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * Sets both fields directly and does not check either value, so null or empty strings are
     * stored as given.
     */
    public MyHttpCache(String url, String connectTime) {
        super();
        this.url = url;
        this.connectTime = connectTime;
    }

    public MyHttpCache() {
        super();
    }
}
