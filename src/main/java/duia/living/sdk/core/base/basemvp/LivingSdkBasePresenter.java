/*
 * Holds the view in mView between attachView and detachView; the four lifecycle hooks are empty so
 * subclasses can override them.
 */
package duia.living.sdk.core.base.basemvp;

/**
 * 直播/回放页面的 Presenter：随页面的生命周期走，页面销毁时放开页面。
 */
public abstract class LivingSdkBasePresenter<V> {

    protected V mView;

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        // The cast is unchecked, so a wrong type shows up only when mView is used as V.
        mView = (V) view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
