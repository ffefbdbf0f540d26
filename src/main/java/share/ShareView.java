/*
 * Implemented by a page that a share flow drives, showing the loading hint and then hiding it.
 */
package share;

import io.reactivex.disposables.Disposable;

/**
 * 分享过程中显示、隐藏加载提示的页面。
 */
public interface ShareView {

    void showShareLoading();

    void hideShareLoading();

    /** 分享请求开始：页面保存它，以便离开时取消 */
    void onShareSubscribe(Disposable disposable);
}
