/*
 * Drives the my-classes list screen. It fetches the class list through AiClassFrameHelper, works
 * out whether an expired system class exists, and loads the page's posters. It routes taps to
 * mock-exam live, course playback, sharing, the consult dialog or deletion. Every result goes to
 * the ClassListView held in view; network callbacks check it for null because destroy() clears it,
 * while the synchronous methods assume it is still set. reloadPoster carries a request from
 * setReloadPoster or loadClassList(boolean) to the next loadClassList(), and currentClass
 * remembers the class last passed to requestConsultAlert until reset().
 */
package classpresenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.helper.UserSession;

import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import app.insurance.InsuranceRepository;
import app.poster.PosterManager;
import classview.ClassListView;
import kotlin.Unit;
import share.ShareView;

/**
 * 我的班级列表：班级（AiClassFrameHelper）、班级页广告（位置 4）、删除过期班级、今日课程的上课信息、
 * 过期班级的咨询弹窗（每个班级第一次弹“联系规划师”，之后弹删除）、是否有过期系统班、置顶的班级。
 */
public class ClassListPresenter {

    /**
     * Poster slot requested from PosterManager for this page.
     */
    private static final int POSTER_POSITION = 4;
    /**
     * SharedPreferences file that holds one consult-alert flag per class student id.
     */
    private static final String PREFS = "aqbank_class_list";

    private ClassListView view;
    /**
     * Set by setReloadPoster or loadClassList(true); the next loadClassList() consumes it and
     * clears it before fetching posters.
     */
    private boolean reloadPoster;
    private ClassListBean currentClass;
    /**
     * Recomputed on every successful list load; it keeps its last value when a load fails.
     */
    private boolean hasPastClass;

    public ClassListPresenter(ClassListView view) {
        this.view = view;
    }

    public void loadClassList() {
        if (reloadPoster) {
            reloadPoster = false;
            loadPosters();
        }
        AiClassFrameHelper.getClassListByNet(new MVPModelCallbacks<List<ClassListBean>>() {
            @Override
            public void onSuccess(List<ClassListBean> list) {
                // 过期系统班：与过期班级页同一规则
                long now = System.currentTimeMillis();
                // Reset before scanning, so a class that is gone or changed no longer counts; a
                // null list leaves it false.
                hasPastClass = false;
                if (list != null) for (ClassListBean bean : list) {
                    // Counts only courseType 0 with a stop time that is set and already passed:
                    // with now at 2000, a stop time of 1500 counts, while 0 (unset) and 2500 do
                    // not.
                    if (bean.getCourseType() == 0 && bean.getClassStopTime() > 0 && bean.getClassStopTime() < now) hasPastClass = true;
                }
                // hasPastClass is updated before this check, so hasPastClass() stays current even
                // after destroy().
                if (view == null) return;
                view.stopRefresh();
                // A null list is shown as an empty one, so the view never receives null.
                view.onClassListLoaded(list == null ? new ArrayList<ClassListBean>() : list);
                view.updateNoClassPastButton();
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.stopRefresh();
                view.showNetError();
            }

            @Override
            public void onException(BaseModel<?> model) {
                // A server-side failure is shown the same way as a network error.
                onError(null);
            }
        });
    }

    /** reloadPoster：这次也重新拉取广告（换了用户时） */
    public void loadClassList(boolean reloadPoster) {
        // OR keeps a pending reload: a call with false after one with true still reloads posters
        // on this run.
        this.reloadPoster |= reloadPoster;
        loadClassList();
    }

    /** 有没有过期系统班随班级一同拉取 */
    public void loadPastClass() {
        loadClassList();
    }

    public boolean hasPastClass() {
        return hasPastClass;
    }

    /** 我的消息不在本程序里，没有未读消息，不显示红点 */
    public void loadNoticeState() {
        view.setRedDotVisible(false);
    }

    /** 读取用户置顶的班级（列表刷新时按它排序） */
    public void init() {
        // Skipped when logged out; the refresh starts with a null callback, so nothing here waits
        // for it.
        if (UserSession.isLogin()) new InsuranceRepository().refreshClassTopIds(null);
    }

    public void loadPosters() {
        // Both callbacks return Unit.INSTANCE because PosterManager takes Kotlin functions; a
        // detached view skips the update.
        PosterManager.INSTANCE.loadPosters(AppContextHelper.getContext(), "0", POSTER_POSITION, posters -> {
            // An empty result becomes null, which the view contract reads as no posters; otherwise
            // a copy of the list is passed.
            if (view != null) view.onPosterLoaded(posters.isEmpty() ? null : new ArrayList<PosterBean>(posters));
            return Unit.INSTANCE;
        }, error -> {
            if (view != null) view.onPosterLoaded(null);
            return Unit.INSTANCE;
        });
    }

    public void setReloadPoster(boolean reloadPoster) {
        this.reloadPoster = reloadPoster;
    }

    /** 今日课程：有模考直播间时进模考直播，否则按上课信息上课 */
    public void loadPosterShare(final ClassListBean bean) {
        playLive(bean, false);
    }

    /** isInteract：互动的模考直播 */
    public void playLive(final ClassListBean bean, final boolean isInteract) {
        // Loading is shown here and dismissed by whichever branch finishes: directly before
        // playMockLive, or in loadCourse's callbacks.
        view.showLoading();
        ServiceGenerator.getService(ApiService.class).getMockExam(bean.getTodayCourseId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MockExamBean>() {
                    @Override
                    protected void onSuccess(MockExamBean mock) {
                        if (view == null) return;
                        // Only mock types 1 and 2 open the mock live; any other type, a null body,
                        // an error or an exception falls back to normal course playback.
                        if (mock != null && (mock.getType() == 1 || mock.getType() == 2)) {
                            view.dismissLoading();
                            view.playMockLive(bean, mock, isInteract);
                        } else {
                            loadCourse(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadCourse(bean);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        loadCourse(bean);
                    }
                });
    }

    private void loadCourse(final ClassListBean bean) {
        // If the view is already gone, no request is made.
        if (view == null) return;
        AiClassFrameHelper.getCourseExtraInfo(bean.getTodayCourseId(), bean.getClassStudentId(), bean.getClassTypeId(),
                new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onSuccess(CourseExtraInfoBean info) {
                        if (view == null) return;
                        view.dismissLoading();
                        view.startPlayback(bean, info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading state is cleared; no message is shown.
                        if (view != null) view.dismissLoading();
                    }

                    @Override
                    public void onException(BaseModel<?> model) {
                        onError(null);
                    }
                });
    }

    /** 分享班级（班名与封面） */
    public void shareClass(ClassListBean bean, boolean isPoster) {
        // Sharing needs the view to also implement ShareView; otherwise the call does nothing.
        if (!(view instanceof ShareView)) return;
        ShareView shareView = (ShareView) view;
        shareView.showShareLoading();
        // A Fragment view supplies its activity as the share context; anything else uses the
        // application context.
        Context context = view instanceof androidx.fragment.app.Fragment
                ? ((androidx.fragment.app.Fragment) view).getActivity() : AppContextHelper.getContext();
        ShareHelper.share(context, bean.getClassTypeTitle(), bean.getClassTypeTitle(),
                null, bean.getClassTypeCoverAppUrl(), null);
        // Hidden as soon as ShareHelper.share returns.
        shareView.hideShareLoading();
    }

    /** 过期班级：第一次弹咨询，之后弹删除 */
    public void requestConsultAlert(ClassListBean bean) {
        // Stored before the dialog is shown; getCurrentClass() returns it until reset().
        currentClass = bean;
        SharedPreferences prefs = AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "consult_alert_" + bean.getClassStudentId();
        // The flag is per class student id and persists across launches: for id 42 the first call
        // passes true and writes consult_alert_42, and every later call passes false.
        boolean first = !prefs.getBoolean(key, false);
        // apply() writes in the background; the in-memory value is already updated for the next
        // call.
        if (first) prefs.edit().putBoolean(key, true).apply();
        view.showConsultDialog(first);
    }

    public ClassListBean getCurrentClass() {
        return currentClass;
    }

    public void deleteClass(final long classStudentId) {
        // The view must still be attached here; only the callbacks tolerate a null view.
        view.showLoading();
        ServiceGenerator.getService(ApiService.class).getInsuranceText(classStudentId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String text) {
                        if (view == null) return;
                        view.dismissLoading();
                        // A null message tells the view the delete succeeded.
                        view.onDeleteResult(classStudentId, null);
                        // The shared class list is told to refresh only after a success and only
                        // while the view is attached.
                        AiClassFrameHelper.getInstance().notifyListDataRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.dismissLoading();
                        view.onDeleteResult(classStudentId, "删除失败");
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        if (view == null) return;
                        view.dismissLoading();
                        // Uses the server's stateInfo text, falling back to the fixed failure text
                        // when the model or its text is null.
                        view.onDeleteResult(classStudentId, model != null && model.getStateInfo() != null
                                ? model.getStateInfo() : "删除失败");
                    }
                });
    }

    /** 换了用户：丢掉当前班级与广告 */
    public void reset() {
        // Dropping currentClass keeps a later getCurrentClass() from returning the previous user's
        // class.
        currentClass = null;
        view.clearBanner();
    }

    public void destroy() {
        // After this, callbacks still in flight return early; the synchronous methods that touch
        // view must not be called.
        view = null;
    }
}
