package share;

/**
 * 分享过程中显示、隐藏加载提示的页面。
 */
public interface ShareView {

    void showShareLoading();

    void hideShareLoading();
}
