/*
 * A single teardown hook, onDestroy, for when the model's owner ends.
 */
package mvp;

/**
 * Model：Presenter销毁时释放。
 */
public interface Model {

    void onDestroy();
}
