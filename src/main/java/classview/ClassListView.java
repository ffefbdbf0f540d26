/*
 * Callback surface that the class-list presenter drives. Most calls have a default that forwards
 * to a second name whose own default does nothing, so an implementer overrides either name;
 * overriding neither makes the call a no-op. Only the loading, empty, no-class and mock-live
 * methods must be implemented.
 */
package classview;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;

import java.util.List;

/**
 * 我的班级列表页（ClassListPresenter 的页面）：加载状态、班级与广告、删除结果、上课与咨询弹窗。
 * 两个页面实现它：AQbankCourseRightFragment 用下面的名字，ClassListNewFragment 用默认方法里转去的名字。
 */
public interface ClassListView {

    void showLoading();

    void dismissLoading();

    /** 班级列表加载中 */
    void showEmpty();

    /**
     * Forwards to showErrorState; stopRefresh, onPosterLoaded, clearBanner, onClassListLoaded,
     * onDeleteResult, startPlayback and showConsultDialog follow the same pattern.
     */
    default void showNetError() {
        showErrorState();
    }

    /**
     * Has no forwarding target; without an override it changes nothing.
     */
    default void showContent() {
    }

    default void stopRefresh() {
        stopRefreshing();
    }

    /** posters 为空表示没有广告 */
    default void onPosterLoaded(List<PosterBean> posters) {
        showPosters(posters);
    }

    default void clearBanner() {
        clearBanners();
    }

    default void onClassListLoaded(List<ClassListBean> list) {
        refreshClassList(list);
    }

    void showNoClass();

    void playMockLive(ClassListBean classInfoBean, MockExamBean bean, boolean isClickBanner);

    /** errorMsg 为空表示删除成功 */
    default void onDeleteResult(long classStudentId, String errorMsg) {
        onClassDeleted(classStudentId, errorMsg);
    }

    default void startPlayback(ClassListBean classBean, CourseExtraInfoBean courseExtraInfoBean) {
        playCourse(classBean, courseExtraInfoBean);
    }

    /** 过期班级的咨询弹窗：isFirstAlert 为该班级第一次弹出 */
    default void showConsultDialog(boolean isFirstAlert) {
        showPlannerDialog(isFirstAlert);
    }

    // ClassListNewFragment 的名字
    default void showErrorState() {
    }

    /**
     * ClassListPresenter calls only the first names, so an implementer that overrides both names
     * only ever has the first one run.
     */
    default void stopRefreshing() {
    }

    default void showPosters(List<PosterBean> posters) {
    }

    default void clearBanners() {
    }

    default void refreshClassList(List<ClassListBean> list) {
    }

    default void onClassDeleted(long classStudentId, String errorMsg) {
    }

    default void playCourse(ClassListBean classBean, CourseExtraInfoBean courseExtraInfoBean) {
    }

    default void showPlannerDialog(boolean isFirstAlert) {
    }

    /** 班级列表加载中 */
    default void showLoadingState() {
    }

    /** 我的消息有未读时显示红点 */
    default void setRedDotVisible(boolean visible) {
    }

    /** 是否有过期班级已更新 */
    default void updateNoClassPastButton() {
    }

    /** 按 AiClassFrameHelper 里的班级刷新列表 */
    default void refreshClassListFromWork() {
    }
}
