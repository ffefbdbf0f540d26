/*
 * Adapts the download-and-transfer interface onto the app's own components. Every download, cache,
 * count, deletion and start/stop call is passed unchanged to the DownloadManager singleton, and
 * the two navigation calls go to the ActivityRouter singleton. The bridge holds no fields, so any
 * state, such as registered callbacks or the database opened by initDB, lives in those singletons.
 * getInstance is called afresh inside each method, so the bridge adds no call order of its own;
 * any order DownloadManager needs must be kept by callers.
 */
package app.share;

import app.download.DownloadManager;
import app.tongji.DownloadFinishCallback;
import app.tongji.DownloadStartCallback;
import app.tongji.DownloadTaskListener;
import app.tongji.DownloadingDelCallback;

import com.evdanix.videotransfer.VideoDownTransferInterFace;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

/**
 * Code typed only against VideoDownTransferInterFace can reach DownloadManager through this class
 * without referring to it directly.
 */
public class VideoDownloadBridge implements VideoDownTransferInterFace {
    @Override
    public void setVideoDownloadingDelCallback(DownloadingDelCallback callback) {
        DownloadManager.getInstance().setVideoDownloadingDelCallback(callback);
    }

    @Override
    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback) {
        DownloadManager.getInstance().setVideoDownloadFinishCallback(callback);
    }

    /**
     * Six addVideoDownloadList overloads follow. They differ only in whether they take the leading
     * boolean t, the videoUrl and path pair, and college. Each forwards its arguments in the same
     * order to the DownloadManager overload with the same shape, so the overload chosen here fixes
     * the one that runs there.
     */
    @Override
    public void addVideoDownloadList(boolean t, int type, int catgory, int id, String courseName, String videoName, String videoUrl, String path, int college, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(t, type, catgory, id, courseName, videoName, videoUrl, path, college, listener);
    }

    @Override
    public void addVideoDownloadList(boolean t, int type, int catgory, int id, String courseName, String videoName, String videoUrl, String path, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(t, type, catgory, id, courseName, videoName, videoUrl, path, listener);
    }

    @Override
    public void addVideoDownloadList(boolean t, int type, int catgory, int id, String courseName, String videoName, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(t, type, catgory, id, courseName, videoName, listener);
    }

    @Override
    public void addVideoDownloadList(int type, int catgory, int id, String courseName, String videoName, String videoUrl, String path, int college, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(type, catgory, id, courseName, videoName, videoUrl, path, college, listener);
    }

    @Override
    public void addVideoDownloadList(int type, int catgory, int id, String courseName, String videoName, String videoUrl, String path, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(type, catgory, id, courseName, videoName, videoUrl, path, listener);
    }

    @Override
    public void addVideoDownloadList(int type, int catgory, int id, String courseName, String videoName, DownloadTaskListener listener) {
        DownloadManager.getInstance().addVideoDownloadList(type, catgory, id, courseName, videoName, listener);
    }

    /**
     * The bridge adds no guard against repeated calls, so whether a second initDB is harmless
     * depends on DownloadManager.
     */
    @Override
    public void initDB() {
        DownloadManager.getInstance().initDB();
    }

    /**
     * The int result is returned as DownloadManager produces it, without mapping it to a boolean.
     */
    @Override
    public int isDownloadInfoExist(DownloadInfoBean downloadInfoBean) {
        return DownloadManager.getInstance().isDownloadInfoExist(downloadInfoBean);
    }

    /**
     * The filtered and unfiltered counts are separate overloads, and neither supplies a default
     * type to the other.
     */
    @Override
    public int getDownloadingInfoCount(int type) {
        return DownloadManager.getInstance().getDownloadingInfoCount(type);
    }

    @Override
    public int getDownloadingInfoCount() {
        return DownloadManager.getInstance().getDownloadingInfoCount();
    }

    @Override
    public SDcardsize getSDcardSize() {
        return DownloadManager.getInstance().getSDcardSize();
    }

    /**
     * Three getCacheVideo overloads exist: one with no argument, one taking type, and one taking
     * courseId then type, in the same order DownloadManager receives them.
     */
    @Override
    public List<DownLoadVideo> getCacheVideo(int type) {
        return DownloadManager.getInstance().getCacheVideo(type);
    }

    /**
     * Finished and in-progress deletions take different element types. Lists from getCacheVideo
     * belong here, and lists of DownloadInfoBean from getDownloadingVideoList go to
     * delDownloadingVideo.
     */
    @Override
    public void delDownloadedVideo(List<DownLoadVideo> video) {
        DownloadManager.getInstance().delDownloadedVideo(video);
    }

    @Override
    public void delDownloadingVideo(List<DownloadInfoBean> infoList) {
        DownloadManager.getInstance().delDownloadingVideo(infoList);
    }

    @Override
    public List<DownLoadCourse> getCacheCourse(int type) {
        return DownloadManager.getInstance().getCacheCourse(type);
    }

    @Override
    public List<DownLoadVideo> getCacheVideo(int courseId, int type) {
        return DownloadManager.getInstance().getCacheVideo(courseId, type);
    }

    /**
     * The position is forwarded without a range check, so an out-of-range index is left to
     * DownloadManager.
     */
    @Override
    public DownloadInfoBean getDownloadInfoByPosition(int position) {
        return DownloadManager.getInstance().getDownloadInfoByPosition(position);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList(int type) {
        return DownloadManager.getInstance().getDownloadingVideoList(type);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList() {
        return DownloadManager.getInstance().getDownloadingVideoList();
    }

    @Override
    public List<DownLoadVideo> getCacheVideo() {
        return DownloadManager.getInstance().getCacheVideo();
    }

    @Override
    public List<DownLoadCourse> getCacheCourse() {
        return DownloadManager.getInstance().getCacheCourse();
    }

    @Override
    public void delDownloadedCourse(List<DownLoadCourse> courseList) {
        DownloadManager.getInstance().delDownloadedCourse(courseList);
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourseByLG(int category) {
        return DownloadManager.getInstance().getDownloadedCourseByLG(category);
    }

    /**
     * f is forwarded as is, and the overloads without f call separate DownloadManager methods
     * rather than filling in a value for it.
     */
    @Override
    public void startAllDownloadingVideo(DownloadStartCallback callback, int f) {
        DownloadManager.getInstance().startAllDownloadingVideo(callback, f);
    }

    @Override
    public void stopAllDownloadingVideo(int f) {
        DownloadManager.getInstance().stopAllDownloadingVideo(f);
    }

    @Override
    public void startAllDownloadingVideo(DownloadStartCallback callback) {
        DownloadManager.getInstance().startAllDownloadingVideo(callback);
    }

    @Override
    public void stopAllDownloadingVideo() {
        DownloadManager.getInstance().stopAllDownloadingVideo();
    }

    /**
     * A single entry point both pauses and resumes a task. The bridge does not inspect the bean,
     * so DownloadManager decides which way to toggle.
     */
    @Override
    public void stopOrStartDownloadInfoVideo(DownloadInfoBean downloadInfoBean, DownloadStartCallback callback, int f) {
        DownloadManager.getInstance().stopOrStartDownloadInfoVideo(downloadInfoBean, callback, f);
    }

    /**
     * These last two methods are the only ones that call ActivityRouter instead of
     * DownloadManager.
     */
    @Override
    public void goToDownloadActivity() {
        ActivityRouter.getInstance().goToDownloadActivity();
    }

    /**
     * f, categoryId and ppo reach ActivityRouter unchanged and in the same order.
     */
    @Override
    public void goToHasCacheActivity(int f, int categoryId, int ppo) {
        ActivityRouter.getInstance().goToHasCacheActivity(f, categoryId, ppo);
    }
}
