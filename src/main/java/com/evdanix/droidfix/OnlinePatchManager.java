/*
 * Decides which patch files named in the online config are ready to install, and gets the others
 * downloaded. For a version it reads two comma-separated lists from OnlineConfigAgent, a general
 * one and a channel-specific one. A name marked as downloaded in the patch_config preferences,
 * whose file exists under filesDir/patchCache, becomes an install path. Every other name is handed
 * to DownloadPatchService. downloadPatchSuccess and downloadPatchFail keep those marks up to date.
 * A success also raises a process-wide flag that DroidHotFix reads once through isHaveNewPatch to
 * restart the app.
 */
package com.evdanix.droidfix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 在线补丁管理类
 */
public class OnlinePatchManager {

    private static OnlinePatchManager onlinePatchManager = new OnlinePatchManager();
    /** 补丁本地文件夹为 patchCache **/
    private final String PATCH_DIR = "patchCache";
    /**
     * Intent extra keys for the patch name and its target file path, passed to the download
     * service.
     */
    public static final String KEY_PATCH_NAME = "patchName";
    public static final String KEY_PATCH_LOCAL_PATH = "patchLocalPath";
    /** 补丁配置文件夹保存 */
    private final String PATCH_SP_NAME = "patch_config";
    /**
     * Static, so it lasts only as long as the process; after a restart only the marks in
     * SharedPreferences remain.
     */
    private static boolean haveNewPatch = false;
    //统计被动用户的安装情况
    private final String app_patch_config = "app_patch_config";

    public static OnlinePatchManager getInstance() {
        return onlinePatchManager;
    }
    /**
	 * 私有化构造函数，防止被外部实例
	 */
    private OnlinePatchManager() {
    }

    /**
     * 获取渠道号
     * @param context
     * @return
     */
    public  String getChannel(Context context){
        // Reads the UMENG_CHANNEL meta-data string from the manifest; returns null when it is
        // absent or the lookup fails, which makes the channel key end in "_null".
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(appInfo.metaData != null){
                return appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取补丁列表
     * @param context 上下文环境
     * @param version 当前版本号
     * @return 需要执行的补丁列表
     */
    public ArrayList<String> getPatchs(final Context context,final String version){
        /** 补丁包的在数据的key */
        final String key = "patch_"+version;
        // Example: version "1.2" and channel "play" give the keys "patch_1.2" and
        // "patch_1.2_play".
        final String channelKey = key+"_"+getChannel(context);
        // Starts a config refresh. The listener runs later and only recomputes the lists, which
        // starts any needed downloads and logs a config event. Its lists are never returned, so
        // this call's result comes from what getConfigParams returns right now.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context, new OnlineConfigAgent.OnDataReceivedListener() {
            @Override
            public void onDataReceived(Map<String, String> map) {
                if (map != null) {
                    ArrayList<String> patchs = new ArrayList<String>();
                    ArrayList<String> channelPatchs = new ArrayList<String>();
                    String patchsListString = map.get(key);
                    Log.d("DroidFIx", "onDataReceived: " + patchsListString);
                    if (patchsListString != null && !patchsListString.equals("")) {
                        patchs = getPatchs(context,version,patchsListString);
                    }
                    String channelPatchListString = map.get(channelKey);
                    if(channelPatchListString != null&& !channelPatchListString.equals("")){
                        channelPatchs = getPatchs(context,version,channelPatchListString);
                    }
                    //统计补丁配置情况
                    String event = "";
                    // The event reports the channel string when the channel list produced
                    // installable patches, otherwise the general string.
                    if(channelPatchs.size()>0){
                        event = "app_config_"+version+":"+(channelPatchListString==""?"OFF":channelPatchListString);
                    }else{
                        event = "app_config_"+version+":"+(patchsListString==""?"OFF":patchsListString);
                    }
                    MobclickAgent.onEvent(context,app_patch_config,event);
                }
            }
        });
        ArrayList<String> patchs = new ArrayList<String>();
        ArrayList<String> channelPatchs = new ArrayList<String>();
        String patchsListString = OnlineConfigAgent.getInstance().getConfigParams(context,key);
        if(patchsListString != null&&!patchsListString.equals("")){
            patchs = getPatchs(context,version,patchsListString);
        }
        String channelPatchListString = OnlineConfigAgent.getInstance().getConfigParams(context,channelKey);
        if(channelPatchListString != null&& !channelPatchListString.equals("")){
            channelPatchs = getPatchs(context,version,channelPatchListString);
        }
        //统计补丁配置情况
            String event = "";
            if (channelPatchs.size() > 0) {
                event = "app_config_" + version + ":" + (channelPatchListString == "" ? "OFF" : channelPatchListString);
            } else {
                event = "app_config_" + version + ":" + (patchsListString == "" ? "OFF" : patchsListString);
            }
            MobclickAgent.onEvent(context, app_patch_config, event);
        // The channel list wins only when at least one of its patches is already on disk. E.g. if
        // the channel list names "c.jar", not yet downloaded, and the general list names a present
        // "a.jar", this returns [.../a.jar] while c.jar downloads.
        return (channelPatchs.size() == 0?patchs:channelPatchs);
    }

    /**
     * Turns one comma-separated name list into local paths of patches already downloaded, starting
     * downloads for the rest as a side effect.
     */
    private ArrayList<String> getPatchs(final Context context,final String version,String patchsListString) {
        ArrayList<String> patchs = new ArrayList<String>(0);
        if (patchsListString != null&&!patchsListString.equals("")) {
            Log.d("DroidFIx", "patchListsString: " + patchsListString);
            // Example: "a.jar,b.jar", with only a.jar marked and present, returns
            // [filesDir/patchCache/a.jar] and starts a download for b.jar.
            String[] pats = patchsListString.split(",");
            SharedPreferences sp = getSharedPreferences(context, PATCH_SP_NAME);
            for (String patch : pats) {
                File patchFile;
                //已下载过的补丁包，检查本地文件是否存在
                if (sp.getBoolean(patch, false)) {
                    // A marked name whose file has gone is marked false again, so the next call
                    // downloads it anew rather than skipping it.
                    if((patchFile = new File(getPatchLocalPath(context, patch))) != null
                            && patchFile.exists()){
                        patchs.add(getPatchLocalPath(context, patch));
                    }else{
                        //本地文件不存在，标记为未下载
                        downloadPatchFail(context,patch);
                    }

                } else {
                    // Unmarked names are left out of this result and sent to the download service
                    // on every call until a success marks them.
                    startDownloadService(context, patch);
                }
            }
        } else {
            Log.d("DroidFIx", "patchListsString: " + null);
        }
        return patchs;
    }

    /**
     * 启动下载补丁的服务
     * @param context
     * @param patchName
     */
    private void startDownloadService(Context context, String patchName) {
        Intent intent = new Intent(context, DownloadPatchService.class);
        intent.putExtra(KEY_PATCH_NAME, patchName);
        // The target path points inside filesDir/patchCache, the same path this class later checks
        // for existence.
        intent.putExtra(KEY_PATCH_LOCAL_PATH, getPatchLocalPath(context, patchName));
        intent.setAction("com.evdanix.droidfix.downloadPatchService");
        // Setting the package keeps the intent within this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * 启动检测补丁的服务
     * @param context
     */
    public void startCheckPatchService(Context context) {
        Intent intent = new Intent(context, CheckPatchService.class);
        intent.setAction("com.evdanix.droidfix.checkPatchService");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * 获取补丁配置文件
     *
     * @return 配置文件
     */
    private SharedPreferences getSharedPreferences(Context context,String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String getPatchLocalPath(Context context, String patchName) {
        // Creates filesDir/patchCache on demand, so every returned path has an existing parent
        // folder.
        File file = new File(context.getFilesDir(), PATCH_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + patchName;
    }

    public void downloadPatchSuccess(Context context,String patchName) {
        SharedPreferences sp = getSharedPreferences(context, PATCH_SP_NAME);
        // commit writes synchronously, so the mark is stored before the flag below is raised.
        sp.edit().putBoolean(patchName, true).commit();
        Log.d("DroidFIx", "download Success: " + patchName);
        // Read and cleared by isHaveNewPatch from DroidHotFix.onMainActivityResume.
        haveNewPatch = true;
    }

    public void downloadPatchFail(Context context,String patchName) {
        SharedPreferences sp = getSharedPreferences(context, PATCH_SP_NAME);
        sp.edit().putBoolean(patchName, false).commit();
        Log.d("DroidFIx", "download fail: " + patchName);
    }

    public boolean isHaveNewPatch() {
        // Test-and-clear: each raised flag makes this return true exactly once.
        if(haveNewPatch) {
            haveNewPatch = false;
            return true;
        } else {
            return haveNewPatch;
        }
    }
}
