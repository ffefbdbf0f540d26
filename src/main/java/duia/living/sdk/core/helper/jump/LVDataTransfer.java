/*
 * Keeps the page data in one eager singleton. setLvData replaces the whole course and user record,
 * which fromExtras builds from the launch extras. getDataBean always returns the same runtime
 * state object, because it has no setter, so its fields are written in place. Both live and replay
 * pages read the same instance.
 */
package duia.living.sdk.core.helper.jump;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.tool_core.helper.UserSession;

import java.util.Map;

/**
 * 直播/回放页面之间传递的数据：lvData 为打开页面时带入的课程与用户信息，dataBean 为直播间运行中的状态
 * (等级图标、夜间模式、红包与商品等)。整个应用只有一份，打开新的直播或回放时重新填写。
 */
public class LVDataTransfer {

    private static final LVDataTransfer INSTANCE = new LVDataTransfer();

    /**
     * Starts as an empty record of zeros and nulls, so reads before the first setLvData see no
     * course.
     */
    private LvData lvData = new LvData();
    private DataBean dataBean = new DataBean();

    public static LVDataTransfer getInstance() {
        return INSTANCE;
    }

    public LvData getLvData() {
        return lvData;
    }

    public void setLvData(LvData lvData) {
        this.lvData = lvData;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /** 打开课程时带入的信息 */
    public static class LvData {
        public int courseId;
        public int classId;
        public int skuID;
        public int userID;
        public int liveType;
        /** 功能开关，按位：1 公开课，2 直播课，512 VIP 用户 */
        public int actionConfig;
        public String title;
        public String teacherName;
        public String startTime;
        public String endTime;
        /** CC 直播间 id */
        public String liveId;
        public String groupId;
        public String play_pass;
        public String username;
        public String vodccLiveId;
        public String vodccRecordId;
        /** 回放的 CC 直播间 id(RecordLoginCC 的 roomId) */
        public String vodPlayUrl;
        /** 第三方登录的 token(CC 用 token 登录时) */
        public String threeLoginToken;
        /** 老直播间(展示互动)用到的课程与用户信息 */
        public int id;
        public int studentId;
        public boolean isLogin;
        public String skuName;
        public String className;
        public String courseName;
        public String chapterName;
        public String picUrl;
        public String viewerId;

        /** 打开直播/回放页面时带入的 extras(AiClassFrameHelper 的 play* 方法)，用户取当前登录的用户 */
        public static LvData fromExtras(Bundle extras) {
            // extras must be non-null. Bundle.getInt returns 0 and getString null for a missing
            // key, so absent extras leave those defaults.
            LvData data = new LvData();
            data.courseId = extras.getInt("courseId");
            data.classId = extras.getInt("classId");
            data.skuID = extras.getInt("skuId");
            data.liveType = extras.getInt("liveType");
            data.title = extras.getString("title");
            data.teacherName = extras.getString("teacherName");
            data.startTime = extras.getString("startTime");
            data.endTime = extras.getString("endTime");
            data.liveId = extras.getString("ccRoomId");
            data.play_pass = extras.getString("playPass");
            Object info = extras.getSerializable("courseInfo");
            if (info instanceof CourseExtraInfoBean) {
                CourseExtraInfoBean course = (CourseExtraInfoBean) info;
                // Explicit extras win. The course info fills liveId and teacherName only when
                // those extras were missing, but it always sets both vod ids.
                if (data.liveId == null) data.liveId = course.getLiveRoomId();
                if (data.teacherName == null) data.teacherName = course.getTeacherName();
                data.vodccLiveId = course.getLiveRoomId();
                data.vodccRecordId = course.getVideoId();
            }
            // Copied after the course fallback, so vodPlayUrl equals liveId whether that value
            // came from the extras or from the course info.
            data.vodPlayUrl = data.liveId;
            // The cast to int keeps only the low 32 bits of the session's long id.
            data.userID = (int) UserSession.getUserId();
            data.username = UserSession.getUserName();
            return data;
        }

        /**
         * True only when every bit of action is set. With actionConfig 514 (512|2),
         * containAction(2) and containAction(512) are true and containAction(1) is false;
         * containAction(0) is always true.
         */
        public boolean containAction(int action) {
            return (actionConfig & action) == action;
        }
    }

    /** 直播间运行中的状态 */
    public static class DataBean {
        /** 等级图标，键为等级 "1".."6" */
        public Map<String, Bitmap> levelDrawable;
        /** 抖音带货：大于 0 时显示商品图 goodsUrl，显示 douyinShowDuration 秒 */
        public int menuComplexType;
        public String goodsUrl;
        public int douyinShowDuration;
    }
}
