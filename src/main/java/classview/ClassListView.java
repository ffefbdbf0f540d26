package classview;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;

import java.util.List;

/**
 * 我的班级列表页（ClassListPresenter 的页面）：加载状态、班级与广告、删除结果、上课与咨询弹窗。
 */
public interface ClassListView {

    void showLoading();

    void dismissLoading();

    /** 班级列表加载中 */
    void showEmpty();

    void showNetError();

    void showContent();

    void stopRefresh();

    /** posters 为空表示没有广告 */
    void onPosterLoaded(List<PosterBean> posters);

    void clearBanner();

    void onClassListLoaded(List<ClassListBean> list);

    void showNoClass();

    void playMockLive(ClassListBean classInfoBean, MockExamBean bean, boolean isClickBanner);

    /** errorMsg 为空表示删除成功 */
    void onDeleteResult(long classStudentId, String errorMsg);

    void startPlayback(ClassListBean classBean, CourseExtraInfoBean courseExtraInfoBean);

    /** 过期班级的咨询弹窗：isFirstAlert 为该班级第一次弹出 */
    void showConsultDialog(boolean isFirstAlert);
}
