/*
 * A single teardown hook, onDestroy, called when the page goes away.
 */
package mvp;

/**
 * Presenter：页面销毁时释放。
 */
public interface Presenter {

    void onDestroy();
}
