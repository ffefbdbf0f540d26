/*
 * Screen callbacks for the class pinning request: progress, then the new pinned ids.
 */
package contract;

import java.util.List;

/**
 * 班级列表页签（ClassListPresenter 的页面）：置顶请求的加载提示与结果。
 */
public interface ClassTopView {

    void showLoading();

    void hideLoading();

    /** 置顶成功：list 为现在置顶的学员班级id */
    void onClassTopSuccess(List<Integer> list);
}
