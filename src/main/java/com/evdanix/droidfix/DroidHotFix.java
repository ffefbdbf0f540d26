/*
 * Keeps one shared instance that decides at startup whether hot-fix patches are loaded, and can
 * restart the app when a new one appears. init compares the stored app version with the current
 * one; on a first run or an unchanged version it installs DroidFix, gathers patch file paths from
 * a local folder, from copied assets or from OnlinePatchManager, installs each, and reports their
 * names in an analytics event, while a changed version clears the patches instead. The context
 * stored by init is shared by the list helpers and onMainActivityResume, so init must run before
 * them, and setDebugMode only matters if called before init.
 */
package com.evdanix.droidfix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * droidfix热更新类
 */
public class DroidHotFix
{
    /**
     * Set only by init; getAssertPatchlist, getLocalpatchlist and onMainActivityResume read it, so
     * it is null until init runs.
     */
    private Context context = null;
    //记录安装补丁的版本号
    private static String droid_configure = "droid_configure";
    private final  String app_patch_version = "app_patch_version";
    private final  String app_patch_state = "app_patch_state";
    private final  String app_patch_run  = "app_patch_run";
    private static String droid_version = "droid_version";
    private DEBUG_PATCH_MODE debug_patch_mode = DEBUG_PATCH_MODE.SD;
    /**
     * With this false, init takes the online list and ignores debug_patch_mode.
     */
    private boolean isDebugMode = false;
    public enum DEBUG_PATCH_MODE
    {
        ASSETS, SD;
    }
    public static DroidHotFix getInstance()
    {
        return instance;
    }
    /**
     * Returns this so it can chain as getInstance().setDebugMode(true,
     * DEBUG_PATCH_MODE.SD).init(context).
     */
    public DroidHotFix setDebugMode(boolean debug, DEBUG_PATCH_MODE mode){
        isDebugMode = debug;
        debug_patch_mode = mode;
        return this;
    }
    private static DroidHotFix instance = new DroidHotFix();
    private DroidHotFix()
    {
    }
    /**
     * 初始化在线补丁
     * @param context
     */
    public void init(Context context)
    {
        this.context = context;
        ArrayList<String> patchlist = null;
        String patchs = "";
        // True on the first launch or when the version is unchanged since the last launch.
        if(checkVersion(context)){
            DroidFix.install(context);
            String version = getVersion(context);
            if(isDebugMode)
            {
                switch (debug_patch_mode)
                {
                    case SD:
                        patchlist = getLocalpatchlist();
                        break;
                    case ASSETS:
                        patchlist = getAssertPatchlist();
                        break;
                }
            }
            else
            {

                // The current version name is passed so the manager can pick patches for this
                // build.
                patchlist = OnlinePatchManager.getInstance().getPatchs(context, version);
            }
            for (String patch : patchlist){
                DroidFix.installPatch(context, new File(patch));
                // Keeps only the file name after the last slash, so "/x/patch/a.apk" adds "a.apk;"
                // to the event string, which stays "" and is sent as OFF when no patch is
                // installed.
                patchs += patch.substring(patch.lastIndexOf("/")+1)+";";
            }
            //统计补丁使用情况
            MobclickAgent.onEvent(context,app_patch_run,"app_patch_"+version+":"+(patchs.equals("")?"OFF":patchs));
        }else{
            // The version changed since the last launch, so earlier patches are dropped and none
            // are loaded this run.
            DroidFix.clearPatch(context);
        }
        // Runs in both branches, so patch checking starts even after patches were cleared.
        OnlinePatchManager.getInstance().startCheckPatchService(context);
    }
    /**
     * 执行本地补丁包
     * @return
     */
    public  boolean installPatch(Context context, File patch)
    {
        // Never reassigned: the result is true even when patch is null or missing, and false only
        // when the copy fails.
        boolean isPatch = true;
        if (patch != null && patch.exists())
        {
            try {
                // Installs a copy placed under the DroidFix code cache in the files directory, not
                // the given file itself.
                patch = ZipUtil.copyFile(patch, new File(context.getFilesDir(), DroidFix.DROID_CODE_CACHE));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            DroidFix.installPatch(context, patch);
        }
        return isPatch;
    }

    /**
     * 获取应用版本号
     * @param context
     * @return
     */
    public  String getVersion(Context context)
    {
        // Returned if the package lookup throws.
        String version_name = "no_version";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version_name = packageInfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version_name;
    }

    /**
     * 检查版本，版本变更时更新配置文件
     * @param context
     */
    private  boolean checkVersion(Context context){
        String version = getVersion(context);
        boolean isContinue = true;
        SharedPreferences sp = context.getSharedPreferences(droid_configure, Context.MODE_MULTI_PROCESS);
        String config_version = sp.getString(droid_version, "");
        // Example: stored "" and current "1.1" stores "1.1" and returns true; stored "1.0" and
        // current "1.1" stores "1.1" and returns false; the next launch sees "1.1" equal and
        // returns true.
        if (!config_version.equals(version)){
            //更换版本后,清除打的补丁
            sp.edit().putString(droid_version, version).commit();
            isContinue = config_version.equals("");
        }
        return isContinue;
    }

    /**
     * 获取补丁列表：
     * 假设补丁包放在assets中的/patch目录下
     * 建议可以将补丁包放入应用目录中进行调试
     * @return
     */
    private  ArrayList<String> getAssertPatchlist(){
        String source_dir = "patch";
        File file = context.getFilesDir(); //获得应用自己的目录
        // Same folder getLocalpatchlist reads, filesDir/<package>/patch, so the copied assets are
        // then listed from there.
        String destination_dir = file.getAbsolutePath()+"/"+context.getPackageName()+"/"+source_dir;
        copyFilesFassets(context,source_dir,destination_dir);
        return getLocalpatchlist();
    }
    /**
     * 复制Assets中的patch至应用目录下
	 *
	 * @param context
	 *            填写上下文,不要填写this
	 * @param oldPath
	 *            asset下的路径
	 * @param newPath
	 *            复制到目标的路径
	 */
    public void copyFilesFassets(Context context, String oldPath, String newPath)
    {
        try
        {
            // An asset file lists no children, which is how the branch below tells files from
            // directories.
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0)
            {// 如果是目录
                File file = new File(newPath);
                file.mkdirs();// 如果文件夹不存在，则递归
                for (String fileName : fileNames)
                {
                    // Recurses with matching asset and target paths so the folder tree is
                    // mirrored.
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            }
            else
            {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1)
                {// 循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                is.close();
                fos.close();
            }
        }
        catch (Exception e)
        {
            // Errors are only printed, so a failed copy leaves whatever was already written and
            // the caller still lists that folder.
            e.printStackTrace();
        }
    }
    /**
     * 获取补丁列表：
     * 假设补丁包放在应用目录/{包名}/patch目录下
     * 建议可以将补丁包放入应用目录中进行调试
     * @return
     */
    private ArrayList<String> getLocalpatchlist(){
        // Stays empty when the folder does not exist, and init then installs nothing.
        ArrayList<String> patchlist = new ArrayList<String>(0);
        File file = context.getFilesDir(); //获得应用自己的目录
        String dir = file.getAbsolutePath()+"/"+context.getPackageName()+"/patch";
        File file_dir = new File(dir);
        if(file_dir.exists()){
            String[] files = file_dir.list();
            for (String patch : files){
                // Install order follows File.list order.
                patchlist.add(dir+File.separator+patch);
            }
        }
        return patchlist;
    }
    /**
     * 热启动
     * 此方法必须在主Activty的onResume中执行
     * @param cls 主Acitivty对应的class
     */
    public  void onMainActivityResume(Class cls){
        // Meant for the main activity's onResume, so a waiting patch is applied as soon as the app
        // comes to the front.
        if(OnlinePatchManager.getInstance().isHaveNewPatch()){               //检测本应用中，是否有新的补丁生成
            Intent intent = new Intent(context,cls);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    context, 123456, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Schedules the main activity 100 ms ahead, then ends this process so the relaunch
            // runs init again and loads the new patch.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                    restartIntent);          //100ms后重启应用，安装新的补丁包
            Process.killProcess(Process.myPid());
        }
    }
}
