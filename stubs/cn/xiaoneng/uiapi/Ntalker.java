// Stand-in for the Xiaoneng (NTalker) customer-service SDK (cn.xiaoneng.uiapi.Ntalker): no Xiaoneng service is here, so it
// keeps the listener it is given and no message or unread count ever arrives.
package cn.xiaoneng.uiapi;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private XNSDKListener listener;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }
}
