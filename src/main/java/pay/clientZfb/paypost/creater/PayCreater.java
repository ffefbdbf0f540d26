/*
 * Holds the payment module's global settings and per-order state in one shared instance, which the
 * host creates through PayBuilder and registers with init. The constructor copies the builder's
 * keys, URL prefix, company, callback and flags, while the API environment, channel and app type
 * come from AppConfig. Order ID, scene, source position, the welcome flag and the booking flags
 * are kept through PayStorage. Each setter writes both the field and storage, and each getter
 * reloads from storage, so storage rather than the field decides what they return. The callback
 * classes read appType and isSSX from this instance when they build result URLs.
 */
package pay.clientZfb.paypost.creater;

import storage.PayStorage;

import pay.clientZfb.ClickStatHelper;
import pay.clientZfb.ZfbCompany;

import app.common.AppConfig;

public class PayCreater {
    public static final String BUY_STATE_ALREADY_BUY = "true";
    public static final String BUY_STATE_NO_BUY = "false";

    public static final String CLASS_TYPE_ALREADY = "1";
    public static final String CLASS_TYPE_FLOW = "2";
    public static final String CLASS_TYPE_GIVE = "3";
    public static final String CLASS_TYPE_DEPOSIT = "4";
    public static final String CLASS_TYPE_NOT_DUIA = "5";
    public static final String CLASS_TYPE_REPAIR_MONEY = "6";
    public static final String CLASS_TYPE_RETURN_CASH = "7";

    private static PayCreater instance;

    /**
     * Returns the instance last passed to init, or null if init has not run.
     */
    public static synchronized PayCreater getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance; later getInstance calls return this one.
     */
    public static void init(PayCreater instan) {
        PayCreater.instance = instan;
    }

    public String api_env = "release";
    public String channal = "oppo";
    public int appType;
    public String APPID = "";
    public String EncryptKey = "YOUR_ENCRYPT_KEY";
    public String H5_Prefix;
    public ZfbCompany company;
    private String sourcePosition;
    public String orderId;
    /**
     * Starts as the home-page type, but getScene ignores this field and reads PayStorage.
     */
    public String scene = ClickStatHelper.homePage.getType();
    public CallBack callBack;
    public boolean isBookPay;
    public boolean isBookShop;
    private boolean isFromWelcome = false;
    private boolean isClearCache = true;
    public int shareTypeId = 18;
    public boolean isSSX = false;
    public boolean isSpecial = false;//专项app

    /**
     * Collects settings before build. Each setter returns the builder so calls can be chained, and
     * fields left unset keep the defaults shown here.
     */
    public static class PayBuilder extends Builder {

        public String APPID = "";

        public String EncryptKey = "YOUR_ENCRYPT_KEY";

        public String H5_Prefix;

        public ZfbCompany company;

        public CallBack callBack;
        public boolean isClearCache = true;
        public int shareTypeId = 18;
        public boolean isSSX = false;

        @Override
        public PayCreater build() {

            // appType, api_env and channal are not taken from the builder; the constructor reads
            // them from AppConfig.
            return new PayCreater(this);
        }

        @Override
        public Builder setAppID(String APPID) {
            this.APPID = APPID;
            return this;
        }


        @Override
        public Builder setEncryptKey(String EncryptKey) {
            this.EncryptKey = EncryptKey;
            return this;
        }

        @Override
        public Builder setH5_Prefix(String H5_Prefix) {

            this.H5_Prefix = H5_Prefix;
            return this;
        }

        @Override
        public Builder setCompany(ZfbCompany company) {
            this.company = company;
            return this;
        }


        @Override
        public Builder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }


        @Override
        public Builder clearCache(boolean isClearCache) {
            this.isClearCache = isClearCache;
            return this;
        }

        @Override
        public Builder setShareTypeId(int shareTypeId) {
            this.shareTypeId = shareTypeId;
            return this;
        }

        @Override
        public Builder setIsSSX(boolean isSSX) {
            this.isSSX = isSSX;
            return this;
        }
    }

    public PayCreater(PayBuilder builder) {
        // 根据环境编号选择接口环境
        if (AppConfig.getEnvironment() == 127474) {
            api_env = "test";
        } else if (AppConfig.getEnvironment() == 193010) {
            api_env = "rdtest";
        } else {
            api_env = "release";
        }
        channal = AppConfig.getChannel();
        APPID = builder.APPID;
        EncryptKey = builder.EncryptKey;
        H5_Prefix = builder.H5_Prefix;
        company = builder.company;
        callBack = builder.callBack;
        // The app type always comes from AppConfig, which is why the builder has no setter for it.
        appType = AppConfig.getAppType();
        isClearCache = builder.isClearCache;
        shareTypeId = builder.shareTypeId;
        isSSX = builder.isSSX;
    }

    public String getScene() {
        // Reads PayStorage on each call, so the field's home-page default is not what this
        // returns.
        return PayStorage.loadScene();
    }

    public void setScene(String scene) {
        this.scene = scene;
        PayStorage.saveScene(scene);
    }

    public boolean isFromWelcome() {
        // Reloads the field from storage on every call, overwriting whatever was last set in
        // memory.
        isFromWelcome = PayStorage.loadFromWelcome();
        return isFromWelcome;
    }

    public void setFromWelcome(boolean isFromWelcome) {
        this.isFromWelcome = isFromWelcome;
        PayStorage.saveFromWelcome(isFromWelcome);
    }


    public String getSourcePosition() {
        sourcePosition = PayStorage.loadSourcePosition();
        // A null stored value comes back as an empty string, so callers need no null check.
        return sourcePosition == null ? "" : sourcePosition;
    }

    public void setSourcePosition(String collectSource) {
        // Storage is written before the field here, while the other setters write the field first;
        // both orders end with the same value.
        PayStorage.saveSourcePosition(collectSource);
        this.sourcePosition = collectSource;
    }


    public String getOrderId() {
        orderId = PayStorage.loadOrderId();
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        PayStorage.saveOrderId(orderId);
    }

    public boolean isBookPay() {
        isBookPay = PayStorage.loadBookPay();
        return isBookPay;
    }

    public void setBookPay(boolean bookPay) {
        this.isBookPay = bookPay;
        PayStorage.saveBookPay(bookPay);
    }

    public boolean isBookShop() {
        isBookShop = PayStorage.loadBookShop();
        return isBookShop;
    }

    public void setBookShop(boolean bookShop) {
        this.isBookShop = bookShop;
        PayStorage.saveBookShop(bookShop);
    }

    /**
     * Unlike the other flags, this one lives only in memory and is never written to PayStorage.
     */
    public boolean isClearCache() {
        return isClearCache;
    }

    public void setClearCache(boolean clearCache) {
        isClearCache = clearCache;
    }
}
