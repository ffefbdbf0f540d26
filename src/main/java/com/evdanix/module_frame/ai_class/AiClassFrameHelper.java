/*
 * Keeps one shared instance that holds the user's class list, pinned class ids, a few page flags
 * and a font cache, and offers static and instance methods that read and write it. All network
 * calls go through request, which passes each result through a keep function that stores it before
 * any callback sees it. Pages of other modules are opened by class name through start, which opens
 * a page only when it resolves, so a missing module makes the call do nothing. Online
 * configuration values decide the features of each sku.
 */
package com.evdanix.module_frame.ai_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import io.reactivex.Observable;

import api.ApiService;
import device.DeviceInfo2;

/**
 * AI班级模块与应用之间的桥：保存当前用户的班级列表与置顶班级，拉取班级、学员id和课程上课信息，
 * 打开班级首页、直播与回放等页面（页面存在时才打开）。
 */
public class AiClassFrameHelper {

    /**
     * Created eagerly when the class loads; static methods read and replace its fields directly,
     * so static and instance calls share one state.
     */
    private static final AiClassFrameHelper INSTANCE = new AiClassFrameHelper();

    /**
     * Class names are kept as strings rather than class references, so this module compiles
     * without those pages, and start can skip any page that is not installed.
     */
    private static final String COURSE_HOME_ACTIVITY = "com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity";
    private static final String SPECIAL_ACTIVITY = "com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity";
    private static final String LIVING_ACTIVITY = "duia.living.sdk.living.play.view.LivingActivity";
    private static final String RECORD_ACTIVITY = "duia.living.sdk.record.play.view.RecordActivity";
    private static final String QUERY_RESULT_ACTIVITY = "com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity";
    private static final String INTEGRAL_CENTER_ACTIVITY = "com.evdanix.integral.ui.view.IntegralTasksCenterActivity";

    /**
     * getClassListByNet replaces this list rather than changing it, so a caller that kept the old
     * list keeps the old data.
     */
    private List<ClassListBean> classList = new ArrayList<>();
    /**
     * Never null, because setClassTopIds swaps null for an empty list.
     */
    private List<Integer> classTopIds = new ArrayList<>();
    private boolean classFragmentShow;
    private boolean hasSepecialExit;
    private int classListTabIndex;
    /**
     * Cached by name only: a second call with the same name but another path gets the first font.
     */
    private final Map<String, Typeface> fonts = new HashMap<>();

    public static AiClassFrameHelper getInstance() {
        return INSTANCE;
    }

    // ---- 班级列表 ----

    /** 当前用户的班级（最近一次拉取的结果），没有时为空列表 */
    public static List<ClassListBean> getClassList() {
        // Returns the stored list itself, not a copy, so a caller's changes reach every reader
        // until the next fetch replaces the list.
        return INSTANCE.classList;
    }

    /**
     * The same list object as getClassList.
     */
    public List<ClassListBean> getWorkLists() {
        return classList;
    }

    /** 拉取当前用户的班级，保存后把列表交给callbacks */
    public static void getClassListByNet(final MVPModelCallbacks<? super List<ClassListBean>> callbacks) {
        // A null list is stored as a new empty one, so readers never get null from getClassList.
        request(ServiceGenerator.getService(ApiService.class).getClassList(UserSession.getUserId()), list -> {
            INSTANCE.classList = list == null ? new ArrayList<ClassListBean>() : list;
            return INSTANCE.classList;
        }, callbacks);
    }

    /** 班级列表的数据有了变化：重新拉取，让其他读取班级的页面也拿到新数据 */
    public void notifyListDataRefresh() {
        if (UserSession.isLogin()) {
            // With null callbacks the fetch only refreshes the stored list.
            getClassListByNet(null);
        }
    }

    public static ClassListBean findClassById(int classId) {
        // A linear scan that returns the first class with that id, or null when none matches or
        // the list is empty.
        for (ClassListBean bean : INSTANCE.classList) {
            if (bean.getClassId() == classId) {
                return bean;
            }
        }
        return null;
    }

    public List<Integer> getClassTopIds() {
        return classTopIds;
    }

    public void setClassTopIds(List<Integer> classTopIds) {
        this.classTopIds = classTopIds == null ? new ArrayList<Integer>() : classTopIds;
    }

    /** 班级页（首页的班级tab）是否正在显示，由宿主设置 */
    public boolean isClassFragmentShow() {
        return classFragmentShow;
    }

    public void setClassFragmentShow(boolean classFragmentShow) {
        this.classFragmentShow = classFragmentShow;
    }

    public int getClassListTabIndex() {
        return classListTabIndex;
    }

    /** 班级首页的提示在本程序的首页没有位置，列表显示后无需处理 */
    public void handleClassHomeTip() {
    }

    // ---- 学员与项目 ----

    /** 拉取当前用户的学员id并保存（回来时已换了用户则不保存） */
    public void getStduentIdByNet(final MVPModelCallbacks<Integer> callbacks) {
        // The user id is taken before the request so the reply can be checked against whoever is
        // logged in when it arrives, e.g. a reply for user 5 is not saved once user 6 has logged
        // in.
        final long userId = UserSession.getUserId();
        request(ServiceGenerator.getService(ApiService.class).getStudentId(userId), studentId -> {
            // A null student id counts as 0, both for saving and for the callbacks.
            int id = studentId == null ? 0 : studentId;
            // Only the student id changes; the admin id and class id are written back as they are.
            if (UserSession.getUserId() == userId) UserSession.setStudentInfo(id, UserSession.getAdminId(), UserSession.getClassId());
            return id;
        }, callbacks);
    }

    /** 当前项目有班课可报（在线参数 baobanSku_&lt;skuId&gt; 为 1） */
    public boolean isSkuHasBaoban() {
        // Only the exact string "1" enables it; any other value, or none, means no.
        return "1".equals(config("baobanSku_" + DeviceInfo2.getSkuId(context())));
    }

    /** 项目有积分中心（在线参数 integralSku_&lt;skuId&gt; 为 1） */
    public boolean isSkuHasJF(int skuId) {
        return "1".equals(config("integralSku_" + skuId));
    }

    /** 项目名：当前项目取所选项目的名字，其他项目取在线参数 skuName_&lt;skuId&gt; */
    public String getSkuNameById(int skuId) {
        // The current sku takes the name stored on the device; every other sku needs an online
        // value.
        if (skuId == DeviceInfo2.getSkuId(context())) {
            return DeviceInfo2.getSkuName(context());
        }
        return config("skuName_" + skuId);
    }

    /** 题库切换到班级所在的项目 */
    public void resetTkSkuInfo(int skuId) {
        DeviceInfo2.setSkuId(context(), skuId);
    }

    /** 题库在该项目下切换到班级的科目 */
    public void resetTkSubjectData(int skuId, long subjectId, int subId) {
        DeviceInfo2.setSubjectId(context(), skuId, subId);
    }

    /** 班级管理端不在本程序中：没有管理员身份要切换，也没有页面可打开 */
    public void setUserAdminRole() {
    }

    public static void jumpAiAdminActivity() {
    }

    public boolean isHasSepecialExit() {
        return hasSepecialExit;
    }

    public void setHasSepecialExit(boolean hasSepecialExit) {
        this.hasSepecialExit = hasSepecialExit;
    }

    // ---- 课程 ----

    /** 一节课的上课信息（课型、直播间、回放视频） */
    public static void getCourseExtraInfo(int courseId, int classStudentId, int classTypeId,
                                          final MVPModelCallbacks<? super CourseExtraInfoBean> callbacks) {
        // The keep step passes the value through unchanged, so nothing is stored.
        request(ServiceGenerator.getService(ApiService.class).getCourseExtraInfo(courseId, classStudentId, classTypeId),
                bean -> bean, callbacks);
    }

    /** 请求结果先经 keep 保存，再交给 callbacks（可为空） */
    public static <T> void request(Observable<BaseModel<T>> call, final Function<T, T> keep,
                                    final MVPModelCallbacks<? super T> callbacks) {
        // Subscribes at once and returns nothing, so the caller cannot cancel a request.
        call.compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    protected void onSuccess(T value) {
                        T kept = keep.apply(value);
                        if (callbacks != null) callbacks.onSuccess(kept);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the caller's callbacks, for errors and
                        // failed responses alike.
                        super.onError(e);
                        if (callbacks != null) callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        super.onException(model);
                        if (callbacks != null) callbacks.onException(model);
                    }
                });
    }

    // ---- 页面 ----

    /** 系统班打开班级首页 */
    public static void jumpSysCourseHomeActivity(ClassListBean classBean) {
        start(COURSE_HOME_ACTIVITY, classExtras(classBean));
    }

    /** 专题课打开专题页，其他班级打开班级首页 */
    public static void jumpAiClassActivity(Context context, ClassListBean classBean) {
        // courseType 1 opens the special page; any other value, e.g. 0 or 2, opens the class home
        // page.
        start(classBean.getCourseType() == 1 ? SPECIAL_ACTIVITY : COURSE_HOME_ACTIVITY, classExtras(classBean));
    }

    public static void toQueryResult(int skuId, int classId) {
        Bundle extras = new Bundle();
        extras.putInt("skuId", skuId);
        extras.putInt("classId", classId);
        start(QUERY_RESULT_ACTIVITY, extras);
    }

    public void jumpIntegralHomeAction() {
        start(INTEGRAL_CENTER_ACTIVITY, null);
    }

    /** 班级课程的直播（isRecord 时为回放） */
    public static void playCourseLiving(boolean isRecord, int seekTime, int classId, int courseId, String classTypeTitle,
                                        String chapterName, String lectureName, String startTime, String endTime,
                                        String classTypeId, boolean classChat, String redpackNotice, int liveType,
                                        CourseExtraInfoBean info, int skuId) {
        // One extras layout serves both pages; isRecord only chooses which page opens.
        start(isRecord ? RECORD_ACTIVITY : LIVING_ACTIVITY, courseExtras(seekTime, classId, courseId, classTypeTitle,
                chapterName, lectureName, startTime, endTime, classTypeId, classChat, redpackNotice, liveType, info, skuId));
    }

    /** 模考直播讲解的回放：课程回放的参数，另带 CC 房间号与播放密码 */
    public static void playMockRecord(String startTime, String endTime, int classId, int courseId, String name, int liveType,
                                      String ccRoomId, String playPass, CourseExtraInfoBean info, int skuId) {
        // A mock replay fills the course layout with seekTime 0, chat off, no chapter, class type
        // or red pack notice, and the name as both title and lecture name; the CC room and
        // password are added afterwards.
        Bundle extras = courseExtras(0, classId, courseId, name, null, name, startTime, endTime, null, false, null,
                liveType, info, skuId);
        extras.putString("ccRoomId", ccRoomId);
        extras.putString("playPass", playPass);
        start(RECORD_ACTIVITY, extras);
    }

    private static Bundle courseExtras(int seekTime, int classId, int courseId, String classTypeTitle, String chapterName,
                                       String lectureName, String startTime, String endTime, String classTypeId,
                                       boolean classChat, String redpackNotice, int liveType, CourseExtraInfoBean info,
                                       int skuId) {
        Bundle extras = new Bundle();
        extras.putInt("seekTime", seekTime);
        extras.putInt("classId", classId);
        extras.putInt("courseId", courseId);
        extras.putString("title", classTypeTitle);
        extras.putString("chapterName", chapterName);
        extras.putString("lectureName", lectureName);
        extras.putString("startTime", startTime);
        extras.putString("endTime", endTime);
        extras.putString("classTypeId", classTypeId);
        extras.putBoolean("classChat", classChat);
        extras.putString("redpackNotice", redpackNotice);
        extras.putInt("liveType", liveType);
        // Stored as a Serializable, so the player page gets the course info as one object.
        extras.putSerializable("courseInfo", info);
        extras.putInt("skuId", skuId);
        return extras;
    }

    /** 模考的直播 */
    public static void playMockLiving(String startTime, String endTime, int classId, int courseId, int liveType,
                                      String ccRoomId, String playPass, String genseeId, String name,
                                      String authorityUserId, String teacherName, String liveRoomSignature,
                                      int source, boolean isInteractClass, String redpackNotice, int skuId) {
        Bundle extras = new Bundle();
        extras.putString("startTime", startTime);
        extras.putString("endTime", endTime);
        extras.putInt("classId", classId);
        extras.putInt("courseId", courseId);
        extras.putInt("liveType", liveType);
        extras.putString("ccRoomId", ccRoomId);
        extras.putString("playPass", playPass);
        extras.putString("genseeId", genseeId);
        extras.putString("title", name);
        extras.putString("authorityUserId", authorityUserId);
        extras.putString("teacherName", teacherName);
        extras.putString("liveRoomSignature", liveRoomSignature);
        extras.putInt("source", source);
        extras.putBoolean("isInteractClass", isInteractClass);
        extras.putString("redpackNotice", redpackNotice);
        extras.putInt("skuId", skuId);
        start(LIVING_ACTIVITY, extras);
    }

    /** 公开课的直播 */
    public static void playOciLiving(OpenClassesEntity entity) {
        start(LIVING_ACTIVITY, openClassExtras(entity));
    }

    /** 公开课的回放 */
    public static void playOciRecord(OpenClassesEntity entity) {
        start(RECORD_ACTIVITY, openClassExtras(entity));
    }

    // ---- 界面 ----

    /** 状态栏颜色：-1 恢复透明 */
    public void resetImmersionBar(int colorRes) {
        Activity activity = UserSession.getInstance().getCurrentActivity();
        // Nothing happens when no activity is current.
        if (activity == null) return;
        // -1 means transparent; any other value is taken as a color resource id.
        ImmersionBar.with(activity).statusBarColor(colorRes == -1 ? android.R.color.transparent : colorRes).init();
    }

    /** assets 里的字体，按名字缓存；取不到时为默认字体 */
    public Typeface getFontStyle(String path, String name) {
        Typeface typeface = fonts.get(name);
        // A failed load also caches Typeface.DEFAULT under the name, so that font is not tried
        // again.
        if (typeface == null) {
            try {
                // Asset paths are relative to the assets folder, so a leading "assets/" is cut,
                // e.g. "assets/fonts/a.ttf" becomes "fonts/a.ttf"; other paths are used as given.
                // A null path throws inside the try and also ends in the default font.
                typeface = Typeface.createFromAsset(context().getAssets(), path.replaceFirst("^assets/", ""));
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            fonts.put(name, typeface);
        }
        return typeface;
    }

    /** 学习报告没有音频，没有播放器要准备 */
    public void initAudioPlayer() {
    }

    private static Bundle classExtras(ClassListBean classBean) {
        Bundle extras = new Bundle();
        extras.putInt("classId", classBean.getClassId());
        // The whole class bean is sent as a Parcelable next to its id.
        extras.putParcelable("classBean", classBean);
        return extras;
    }

    private static Bundle openClassExtras(OpenClassesEntity entity) {
        Bundle extras = new Bundle();
        extras.putInt("courseId", entity.getId());
        extras.putString("title", entity.getTitle());
        extras.putString("startTime", entity.getStartTime());
        extras.putString("endTime", entity.getEndTime());
        extras.putString("ccRoomId", entity.getCcRoomId());
        extras.putInt("skuId", (int) DeviceInfo2.getSkuId(context()));
        // Open classes carry no course info of their own, so one is built from the entity's live
        // id and video id.
        CourseExtraInfoBean info = new CourseExtraInfoBean();
        info.setLiveRoomId(entity.getCcLiveId());
        info.setVideoId(entity.getVideoId());
        extras.putSerializable("courseInfo", info);
        return extras;
    }

    /** 页面存在时才打开 */
    private static void start(String activity, Bundle extras) {
        Context context = context();
        // FLAG_ACTIVITY_NEW_TASK lets the page start from a context that is not an activity, which
        // Android otherwise refuses.
        Intent intent = new Intent().setClassName(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        // An unknown class name resolves to null, so the call silently does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private static String config(String key) {
        // Values come from the online configuration agent, keyed by name, e.g. "baobanSku_" plus
        // the sku id.
        return OnlineConfigAgent.getInstance().getConfigParams(context(), key);
    }

    private static Context context() {
        return AppContextHelper.getContext();
    }
}
