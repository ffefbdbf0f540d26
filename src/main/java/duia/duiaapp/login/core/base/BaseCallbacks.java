/*
 * Holds the text-change listener type that ClickHelper forwards input changes to.
 */
package duia.duiaapp.login.core.base;

/**
 * 登录模块页面共用的回调。
 */
public class BaseCallbacks {

    /** 输入框文字变化 */
    public interface TextChangeListener {
        void onTextChanged(CharSequence s);
    }
}
