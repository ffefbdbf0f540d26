// Stand-in for the ShareSDK errors that tell a platform's app is missing (the code knows them by simple name, e.g.
// "WechatClientNotExistException"): one subclass per platform name, made by of(name).
package cn.sharesdk.framework;

public class ClientNotExistException extends Exception {
    public ClientNotExistException(String message) {
        super(message);
    }

    public static class WechatClientNotExistException extends ClientNotExistException {
        public WechatClientNotExistException() {
            super("WeChat is not installed");
        }
    }

    public static class QQClientNotExistException extends ClientNotExistException {
        public QQClientNotExistException() {
            super("QQ is not installed");
        }
    }

    static ClientNotExistException of(String platformName) {
        if (platformName != null && platformName.startsWith("Wechat")) {
            return new WechatClientNotExistException();
        }
        if (platformName != null && (platformName.equals("QQ") || platformName.equals("QZone"))) {
            return new QQClientNotExistException();
        }
        return new ClientNotExistException(platformName + " is not installed");
    }
}
