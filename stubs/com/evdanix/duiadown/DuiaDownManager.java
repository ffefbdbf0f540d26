// Stand-in for the video download module's manager (com.evdanix.duiadown.DuiaDownManager): the module (CC / Gensee
// video caching) is not served, so this one keeps the offline-cache queue for real but moves no video bytes. Each added
// lesson becomes a task in DuiaDownData keyed by its file name: state 100 (caching), or 200 (paused) while on mobile
// data that the user has not allowed; a lesson already queued is not added twice. Pages registered with addCallback
// hear of every change.
package com.evdanix.duiadown;

import android.content.Context;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import textdown.DownloadPathHelper;
import downstate.DownNetConfig;
import network.NetworkUtils2;

public class DuiaDownManager {

    /** 任务有变化 */
    public interface DownCallback {
        void onChange();
    }

    private static final DuiaDownManager INSTANCE = new DuiaDownManager();

    private final Map<String, DownCallback> callbacks = new ConcurrentHashMap<>();
    private String downDir;

    public static DuiaDownManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(String key, DownCallback callback) {
        callbacks.put(key, callback);
    }

    /** 10 新加入，20 已在缓存队列里 */
    public int addTaskSimple(DownTaskEntity entity) {
        String fileName = getFileName(entity.getDownUrl());
        if (DuiaDownData.getDownTasks().containsKey(fileName)) return 20;
        if (downDir == null) changeDownDir();
        entity.setFileName(fileName);
        entity.setFilePath(new File(downDir, fileName).getAbsolutePath());
        boolean mobileHeld = NetworkUtils2.isMobileConnected(AppContextHelper.getContext()) && DownNetConfig.allowMobileNet != 1;
        entity.setDownState(mobileHeld ? 200 : 100);
        DuiaDownData.getDownTasks().put(fileName, entity);
        notifyChange();
        return 10;
    }

    public int addTask(int downType, long courseId, int skuId, String skuName, String classId, String className,
                       String classImg, int classType, String videoId, String roomId, String downUrl, String chapterName,
                       int chapterOrder, String courseName, int classOrder, String videoLength, String playerType,
                       String teacherName, String planId, String extraJson, int chapterId) {
        DownTaskEntity entity = new DownTaskEntity();
        entity.setDownType(downType);
        entity.setCourseId(courseId);
        entity.setClassId(classId);
        entity.setClassName(className);
        entity.setRoomId(roomId);
        entity.setDownUrl(downUrl);
        entity.setCourseName(courseName);
        entity.setExtraJson(extraJson);
        return addTaskSimple(entity);
    }

    /** 任务的文件名：下载地址里不能做文件名的字符换成 _ */
    public String getFileName(String downUrl) {
        return String.valueOf(downUrl).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public void changeStatus(String fileName, int state) {
        DownTaskEntity task = DuiaDownData.getDownTasks().get(fileName);
        if (task == null) return;
        task.setDownState(state);
        notifyChange();
    }

    /** 读回记下的“移动网络下缓存”设置 */
    public void refreshConfig(Context context) {
        if (SPManager.getInstance().getBooleanData(context, "NET_ALLOW", false)) {
            DownNetConfig.allowMobileNetConfig = 1;
        }
    }

    /** 之后的任务存到（新）选定的缓存位置 */
    public void changeDownDir() {
        downDir = DownloadPathHelper.getPath();
    }

    private void notifyChange() {
        for (DownCallback callback : callbacks.values()) callback.onChange();
    }
}
