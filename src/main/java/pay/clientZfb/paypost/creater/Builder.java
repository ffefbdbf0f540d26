/*
 * Base of PayCreater's builder. Subclasses implement the abstract setters, and each setter returns
 * the builder so that calls chain before build(). Only the API environment and the device id are
 * stored here.
 */
package pay.clientZfb.paypost.creater;

import pay.clientZfb.ZfbCompany;

/**
 * The setters of PayCreater's builder; PayCreater.PayBuilder fills them in and builds.
 */
public abstract class Builder {

    /**
     * Stays "release" unless setApi_env replaces it.
     */
    public String api_env = "release";
    public String deviceId;

    public abstract PayCreater build();

    public abstract Builder setAppID(String APPID);

    public abstract Builder setEncryptKey(String EncryptKey);

    public abstract Builder setH5_Prefix(String H5_Prefix);

    public abstract Builder setCompany(ZfbCompany company);

    public abstract Builder setCallBack(CallBack callBack);

    public abstract Builder clearCache(boolean isClearCache);

    public abstract Builder setShareTypeId(int shareTypeId);

    public abstract Builder setIsSSX(boolean isSSX);

    public Builder setApi_env(String api_env) {
        this.api_env = api_env;
        return this;
    }

    public Builder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }
}
