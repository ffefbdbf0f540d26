/*
 * Serves as a singleton bridge between the mock-exam module and the host app. Hosts come from
 * UrlHelper on each call, and page jumps start activities named by string only after checking that
 * they resolve. The MockCallBack field starts as a built-in implementation that forwards live and
 * replay playback to AiClassFrameHelper, deletes cached handouts from disk and from the download
 * database, and shares images through ShareSDK. setMockCallBack can swap in another non-null
 * callback.
 */
package com.evdanix.module_frame.mock;

import android.content.Context;
import android.content.Intent;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UrlHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import config.ApiConfig;
import textdown.TextDownDbHelper;
import util.FileUtil;

/**
 * 模考模块的入口：接口地址、打开模考报名页与历史页、宿主提供的回调。
 */
public class MockHelper {

    /** 宿主实现的回调 */
    public interface MockCallBack {
        /** 关闭正在显示的分享弹窗，返回是否关闭了 */
        boolean hideShareDialog();

        /** 进入模考的直播讲解 */
        void toMockLiving(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                          String playPass, String genseeId, String name, int authorityUserId, String teacherName,
                          String liveRoomSignature, int talkType, int redpackNotice, int skuId);

        /** 模考直播讲解的回放 */
        void toMockRecord(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                          String videoId, String ccLiveId, String playPass, String genseeId, String name,
                          int authorityUserId, String teacherName, String liveRoomSignature, int skuId);

        /** 删掉一份已缓存的讲义（文件与下载记录） */
        void delRecord(String filePath, int classId, int id, String name, String fileName);

        boolean isWXAppInstalled();

        /** 把图片分享给微信好友 */
        void shareWeChat(String imagePath);

        /** 把图片分享到朋友圈 */
        void shareMoment(String imagePath);
    }

    private static final MockHelper INSTANCE = new MockHelper();

    private static final String ORDER_ACTIVITY = "com.evdanix.mock.view.MockExamOrderActivity";
    private static final String HISTORY_ACTIVITY = "com.evdanix.mock.view.MockExamHistoryActivity";

    /**
     * This default is used until setMockCallBack replaces it, and there is no way back to it
     * afterwards.
     */
    private MockCallBack mockCallBack = new MockCallBack() {
        @Override
        public boolean hideShareDialog() {
            // Always returns false, so callers are told that no dialog was closed.
            return false;
        }

        @Override
        public void toMockLiving(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                                 String playPass, String genseeId, String name, int authorityUserId, String teacherName,
                                 String liveRoomSignature, int talkType, int redpackNotice, int skuId) {
            // Converts values for AiClassFrameHelper. authorityUserId 305 becomes "305", talkType
            // 1 becomes true and any other value false, redpackNotice becomes a string, and a
            // fixed 1 is passed in between.
            AiClassFrameHelper.playMockLiving(startTime, endTime, classId, id, type, ccRoomId, playPass, genseeId, name,
                    String.valueOf(authorityUserId), teacherName, liveRoomSignature, 1, talkType == 1,
                    String.valueOf(redpackNotice), skuId);
        }

        @Override
        public void toMockRecord(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                                 String videoId, String ccLiveId, String playPass, String genseeId, String name,
                                 int authorityUserId, String teacherName, String liveRoomSignature, int skuId) {
            // ccLiveId travels as the info's liveRoomId, alongside type, videoId and teacherName.
            // The times, ids, name, room and pass go as direct arguments.
            CourseExtraInfoBean info = new CourseExtraInfoBean();
            info.setType(type);
            info.setLiveRoomId(ccLiveId);
            info.setVideoId(videoId);
            info.setTeacherName(teacherName);
            AiClassFrameHelper.playMockRecord(startTime, endTime, classId, id, name, type, ccRoomId, playPass, info, skuId);
        }

        @Override
        public void delRecord(String filePath, int classId, int id, String name, String fileName) {
            // The file is removed before its records. Records are matched on FilePath alone, so
            // every record sharing that path is deleted, whatever its classId or id.
            FileUtil.deleteFile(filePath);
            TextDownBeanDao dao = TextDownDbHelper.getInstance().getDaoSession().getTextDownBeanDao();
            // list() loads all matches first, so deleting inside the loop does not disturb the
            // query.
            for (TextDownBean bean : dao.queryBuilder().where(TextDownBeanDao.Properties.FilePath.eq(filePath)).list()) {
                dao.delete(bean);
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            // Builds a WeChat API object with the app id from ApiConfig on every call, then asks
            // whether the client is installed.
            return WXAPIFactory.createWXAPI(AppContextHelper.getContext(), ApiConfig.getInstance().getWxAppId())
                    .isWXAppInstalled();
        }

        @Override
        public void shareWeChat(String imagePath) {
            // "Wechat" and "WechatMoments" are ShareSDK platform names and must be spelled exactly
            // so.
            shareImage("Wechat", imagePath);
        }

        @Override
        public void shareMoment(String imagePath) {
            shareImage("WechatMoments", imagePath);
        }
    };

    /** 经分享平台分享一张本地图片 */
    private static void shareImage(String platformName, String imagePath) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImagePath(imagePath);
        // Shares only an image from a local path, with no title or text set.
        params.setShareType(Platform.SHARE_IMAGE);
        ShareSDK.getPlatform(AppContextHelper.getContext(), platformName).share(params);
    }

    public static MockHelper getInstance() {
        return INSTANCE;
    }

    public String getMockHost() {
        return UrlHelper.getMockDomain();
    }

    public String getAIHost() {
        return UrlHelper.getAiDomain();
    }

    public MockCallBack getMockCallBack() {
        return mockCallBack;
    }

    public void setMockCallBack(MockCallBack callBack) {
        // A null argument is ignored, so getMockCallBack never returns null.
        if (callBack != null) {
            mockCallBack = callBack;
        }
    }

    /** type 0 模考大赛、1 估分；id 为项目或班级 */
    public void jumpToMockExamOrder(Context context, int type, int id) {
        // The id is sent under the extra key "skuId": type 1 with id 12 gives the extras type=1
        // and skuId=12.
        start(context, ORDER_ACTIVITY, type, id);
    }

    public void jumpToMockExamHistory(Context context, int type, int id) {
        start(context, HISTORY_ACTIVITY, type, id);
    }

    /** 页面存在时才打开 */
    private void start(Context context, String activity, int type, int id) {
        // The new-task flag lets this start from a context that is not an Activity.
        Intent intent = new Intent().setClassName(context, activity)
                .putExtra("type", type)
                .putExtra("skuId", id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no such activity is installed, and the call then does
        // nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
