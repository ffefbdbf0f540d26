package mvp;

/**
 * 页面接口：Presenter通过它更新页面。
 */
public interface ViewContract {
}
