/*
 * Runs a queue of DownloadInfoBean tasks one at a time. Each task is fetched through Retrofit and
 * RxJava, and the response is written into the task's file from its saved offset. An integer state
 * drives the queue: 1 is set on the task being fetched, 0 marks a waiting task, and pause, stop
 * and error set 2, 3 and 4. Pause, error, finish and delete dispose the task's subscriber, which
 * subMap keeps under its file path, write to DbDownUtil, and call startDown() again to pick the
 * next task. Most actions also post an ActionEventeinfo on EventBus with a numeric event type.
 */
package com.evdanix.video.rxdownload.download.courseware;

import android.util.Log;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.download.DownLoadListener.DownloadInterceptor;
import com.evdanix.video.rxdownload.download.HttpDownService;
import com.evdanix.video.rxdownload.exception.HttpTimeException;
import com.evdanix.video.rxdownload.exception.RetryWhenNetworkException;
import com.evdanix.video.rxdownload.listener.NetworkListener;
import com.evdanix.video.rxdownload.subscribers.ProgressDownSubscriber;
import com.evdanix.video.rxdownload.utils.AppUtil;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.videotransfer.entity.ActionEventeinfo;

import transfer.DownloadManager;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.FileUtil;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

/**
 * <p>描述：下载的处理类，负责下载的开始暂停 开始 停止等</p>
 * <ul>
 * <li>开始：start  开始下载 还要处理网络问题</li>
 * <li>暂停：pause  暂停一个</li>
 * <li>暂停全部：pauseAll  暂停全部</li>
 * <li>停止：stop 停止一个</li>
 * <li>停止全部：stopAll 停止</li>
 * </ul>
 * <ul>
 * <li>1.这个类负责下载文件的管理，包括下载文件</li>
 * <li>2.下载进度与更新ui关联起来</li>
 * </ul>
 */

public class RxDownManager {

    /**
     * Declared volatile so the double-checked locking in getInstance() never hands out a partly
     * built instance.
     */
    private volatile static RxDownManager INSTANCE;
    /**
     * In-memory queue in insertion order. Both startDown() paths scan it from the front, so list
     * order decides which task runs next.
     */
    private List<DownloadInfoBean> downloadInfoBeans = new ArrayList<>();
    /**
     * Maps a file save path to the subscriber of its running request. It is the only handle used
     * to dispose a download, so a path missing here cannot be cancelled.
     */
    private static HashMap<String, ProgressDownSubscriber> subMap;
    private DbDownUtil db;
    /**
     * The task most recently passed to startDown(info). The no-argument pause() acts on this one.
     */
    private DownloadInfoBean downloadinginfo;
    /**
     * Unfinished rows read from the database. The constructor only stores them here; the queue
     * gets them through updateDowningInfowithbefore().
     */
    List<DownloadInfoBean> downloadinginfos;
    private NetworkListener networkListener;
    /**
     * 下载完成的回调
     */
    DownloadFinishCallback callback;
    /**
     * 管理UI的监听接口
     */
    public DownlongdingUiListerner downloadUilister;
    /**
     * 单例模式之一
     * @return RxDownManager
     */
    public static RxDownManager getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads from both creating one.
        if (INSTANCE == null) {
            synchronized (RxDownManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxDownManager();
                }
            }
        }
        return INSTANCE;
    }
    private RxDownManager(){
        subMap = new HashMap<>();
        db = DbDownUtil.getInstance();
        downloadinginfos = db.queryDowningAll();
        if (networkListener==null){
            networkListener = new NetworkListener();
            networkListener.init();
        }
    }
    /**
     * 设置
     * @param bean 文件信息
     */
    public void setDownLoadInfo(DownloadInfoBean bean) {
        // The new bean starts at once only if no queue entry is in state 1 and it is the first
        // entry in state 0.
        downloadInfoBeans.add(bean);
        startDown();
    }
    /**
     * 当前是否有在下载中 并处理下载中
     */
    public boolean isHaveDowding() {
        // This does more than check: it takes the first entry in state 1, disposes its registered
        // request and starts it again from its stored read length.
        for (DownloadInfoBean bean : downloadInfoBeans) {
            if (bean.getStateInte() == 1) {//操作正在下载
                ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
                if (subscriber != null) {
                    subscriber.getDownloaddisposeable().dispose();
                }
                startDown(bean);
                return true;
            }
        }
        return false;
    }
    public boolean isHaveDowding(DownloadInfoBean bean) {
            // Restarts the given bean from byte zero: it cancels any running request, notifies
            // onStop and drops the map entry.
            ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
            if (subscriber != null) {
                subscriber.getDownloaddisposeable().dispose();
                bean.getListener().onStop();
            }
            subMap.remove(bean.getFileSavePath());
            // Clearing both lengths makes the range header "bytes=0-" and makes writeCaches size
            // the file from the response length alone. The method always returns true.
            bean.setReadLength(0);
            bean.setCountLength(0);
            startDown(bean);
            return true;
    }
    /**
     * 开启一个新的下载
     */
    public void startDown() {//如果这个正在下载 把这个暂停继续下载第一个
        // If an active entry was just restarted nothing else starts. Otherwise the first waiting
        // entry runs, and a null result from the lookup is ignored by startDown(info).
        if (isHaveDowding()) {
            return;
        }else {
            startDown(getShouldDowningInfo());
        }
    }
    /**
     * 获得要下载的下一个
     */
    public DownloadInfoBean getShouldDowningInfo(){
        // Returns the first entry in state 0, or null if none waits.
        for (DownloadInfoBean bean:downloadInfoBeans){
            if (bean.getStateInte() == 0){
                return bean;
            }
        }
        return null;
    }
    /**
     * 下载信息下载 这个是下载的真正实现
     */
    public void startDown(DownloadInfoBean info) {
        if (info == null) {
            return;
        }
        /*开始下载*/
        ProgressDownSubscriber subscriber = new ProgressDownSubscriber<>(info);
        subMap.put(info.getFileSavePath(), subscriber);
        // The interceptor receives the subscriber for this task. Only the connect timeout is set
        // here, to five seconds.
        DownloadInterceptor interceptor = new DownloadInterceptor(subscriber);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);

        builder.addInterceptor(interceptor);
        //创建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppUtil.getBasUrl(info.getDownloadUrl()))
                .build();
        //IO负责下载，省略线程切换，因此在IO线程回调进度
        HttpDownService httpService = retrofit.create(HttpDownService.class);

        // State 1 is set before subscribing, so isHaveDowding() and getOnTaskNum() see the task as
        // active straight away.
        info.setStateInte(1);//正在下载
        downloadinginfo = info;
        //这里处理文件断点下载
        httpService.download("bytes=" + info.getReadLength() + "-", info.getDownloadUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(@NonNull ResponseBody responseBody) throws Exception {
                        // The write runs inside map, which comes before observeOn and so stays on
                        // the io scheduler. Only the returned info reaches the subscriber on the
                        // main thread.
                        writeCaches(responseBody, new File(info.getFileSavePath()), info);
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 写入到本地
     *
     * @param response
     * @param file
     */
    public void writeCaches(ResponseBody response, File file, DownloadInfoBean info) {
        InputStream is = null;
        MappedByteBuffer buffer = null;
        FileChannel channel = null;
        RandomAccessFile out = null;

        try {
            // Missing parent directories are created so the RandomAccessFile can be opened.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Gives the file's total length. Fresh task: countLength 0 and a 1000-byte response
            // give 1000, and the map spans 0 to 1000. Resumed task: readLength 400, countLength
            // 1000 and a 600-byte remainder give 1000, and the map spans bytes 400 to 1000.
            long allLength = 0 == info.getCountLength() ? response.contentLength() : info.getReadLength() + response.contentLength();
            is = response.byteStream();
            // 随机访问文件，可以指定断点续传的起始位置
            out = new RandomAccessFile(file, "rwd");
            // The channel maps only the region still to be written, so bytes already on disk
            // before readLength are left untouched.
            channel = out.getChannel();
            // 内存映射，在这里指定下载位置。
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, info.getReadLength(), allLength
                    - info.getReadLength());
            // Data is copied in 4096-byte chunks. Each put moves the buffer position forward, so
            // chunks land one after another from readLength.
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                buffer.put(buf, 0, len);
            }
        } catch (IOException e) {
            // IOException becomes HttpTimeException, which must be unchecked since no throws
            // clause is declared. Thrown inside map, it reaches the subscriber's error path.
            throw new HttpTimeException(e.getMessage());
        } finally {
            // Closes the stream, the channel and the file in that order. A failure while closing
            // is rethrown the same way.
            try {
                if (is != null) {
                    is.close();
                }
                if (channel != null) {
                    channel.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                throw new HttpTimeException(e.getMessage());
            }
        }
    }

    /**
     * 移除下载
     *
     * @param bean
     */
    public void remove(DownloadInfoBean bean) {
       // Only takes the bean out of the queue; it does not dispose a running request or touch the
       // database.
       downloadInfoBeans.remove(bean);
    }
    public void removeAll() {
        downloadInfoBeans.clear();
    }
    /**
     * 移除多个下载
     */
    public void removeSome(List<DownloadInfoBean> infos) {
        for (DownloadInfoBean bean:infos){
            remove(bean);
        }
    }
    /**
     * 清除所有下载的监听
     */
    public void removeAllListerner() {
        // Detaches every bean's listener and then calls startDown(), which restarts an active
        // entry.
        for (DownloadInfoBean bean:downloadInfoBeans){
            bean.setListener(null);
        }
        startDown();
    }
    /**
     * 未完成的任务数
     */
    public int getOnTaskNum() {
        // Counts entries with state below 5. All states set in this class, 0 through 4, count,
        // including stopped and failed tasks.
        List<DownloadInfoBean> infos = this.downloadInfoBeans;
        int count = 0;
        if (infos != null) {
            for (DownloadInfoBean bean:infos){
                if (bean.getStateInte() < 5){
                    count++;
                }
            }
        }
        return count;
    }
    public void setDownloadUilisterner(DownlongdingUiListerner downloadUilisterner){
        this.downloadUilister = downloadUilisterner;
    }

    public DownlongdingUiListerner getDownloadUilister() {
        return downloadUilister;
    }

    /**
     * Callbacks for a UI holding the download list. It is stored through setDownloadUilisterner()
     * and read back through getDownloadUilister().
     */
    public interface DownlongdingUiListerner{
        /**
         * 下载完成的
         * @param downloadInfoBeans  表的所有下载，
         * @param finishinfo  上次下载完成的文件
         */
        void onFinishLoad(List<DownloadInfoBean> downloadInfoBeans,DownloadInfoBean finishinfo);

        /**
         * 点击了暂停
         * @param downloadInfobeans 点击操作的文件
         */
        void onClickPause(List<DownloadInfoBean> downloadInfobeans);

        /**
         * 点击开始
         * @param downloadInfobeans 点击的下载文件
         */
        void onClickStart(List<DownloadInfoBean> downloadInfobeans);

        /**
         * @param downloadInfobeans 点击的下载文件
         */
        void onclickDelete(List<DownloadInfoBean> downloadInfobeans);

        /**
         * 点击了全部开始
         * @param downloadInfoBeans 点击操作的文件
         */
        void onclickStartALL(List<DownloadInfoBean> downloadInfoBeans);

        /**
         * 点击了暂停全部
         * @param downloadInfoBeans 点击操作的文件
         */
        void onclickPauseAll(List<DownloadInfoBean> downloadInfoBeans);
    }
    /**
     * 暂停下所有
     */
    public void pauseAll() {
        // Each pause() call also writes to the database, posts event type 2 and calls startDown().
        // The final clear drops any subscribers still left in subMap.
        for (DownloadInfoBean bean : downloadInfoBeans) {
            pause(bean);
        }
        subMap.clear();
    }


    /**
     * 点击开始下载
     * @param bean 文件信息
     */
    public void onClickStart(DownloadInfoBean bean) {
        // Becomes true if any queue entry is in state 1. The clicked bean is then only marked
        // waiting, and an event of type 1 is posted for each active entry found.
        boolean currentIsDowding = false;
        for (DownloadInfoBean bean1:downloadInfoBeans){
            if (bean1.getStateInte() == 1){//当前正在下载的文件
                currentIsDowding = true;
                /*点击的文件设为等待下载*/
                bean.setStateInte(0);
                 db.update(bean1);
                ActionEventeinfo eventeinfo = new ActionEventeinfo();

                eventeinfo.setInfos(DownloadManager.getInstance().toTransferInfos(db.queryDowningAll()));
                eventeinfo.setEventtype(1);
                EventBus.getDefault().post(eventeinfo);
            }
        }
        // With no active entry, the clicked bean is saved as waiting, event type 1 is posted and
        // the bean starts directly, even if it is not first in the queue.
        if (!currentIsDowding){//下载中没有下载文件
            bean.setStateInte(0);
            db.update(bean);
            ActionEventeinfo eventeinfo = new ActionEventeinfo();
            eventeinfo.setInfos(DownloadManager.getInstance().toTransferInfos(db.queryDowningAll()));
            eventeinfo.setEventtype(1);
            EventBus.getDefault().post(eventeinfo);
            startDown(bean);
        }
    }

    /**
     * 点击了删除
     * @param infos
     */
    public void onClickDelete(List<DownloadInfoBean> infos) {
        // A null or empty list skips the loop, but event type 3 is still posted with that list.
        if (infos != null && infos.size() > 0) {
            for (DownloadInfoBean bean:infos){
                downloadInfoBeans.remove(bean);
                // Only an entry in state 1 has its request disposed before its file and database
                // row are deleted.
                if (bean.getStateInte() == 1) {
                    ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
                    if (subscriber != null) {
                        subscriber.getDownloaddisposeable().dispose();
                    }
                }
                FileUtil.deleteFile(bean.getFileSavePath());
                db.deleteDowninfo(bean);
            }
        }
        // The next task starts only while the queue still has entries.
        if (downloadInfoBeans.size() > 0) {
            startDown();
        }
        ActionEventeinfo eventeinfo = new ActionEventeinfo();
        eventeinfo.setInfos(DownloadManager.getInstance().toTransferInfos(infos));
        eventeinfo.setEventtype(3);
        EventBus.getDefault().post(eventeinfo);
    }

    /**
     * 点击了一键开始
     * @param infos
     */
    public void clickStartALL(List<DownloadInfoBean> infos) {
        // Marks every given bean waiting (state 0) and writes it to the database. startDown() then
        // picks from the queue, not from this list.
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infolist = new ArrayList<>();
        for (DownloadInfoBean bean:infos){
            bean.setStateInte(0);
            db.update(bean);
            infolist.add(DownloadManager.getInstance().toTransferInfo(bean));
        }
        startDown();
        ActionEventeinfo eventeinfo = new ActionEventeinfo();
        eventeinfo.setInfos(infolist);
        eventeinfo.setEventtype(4);
        EventBus.getDefault().post(eventeinfo);
    }

    /**
     * 点击了全部暂停
     * @param infos
     */
    public void clickPauseALL(List<DownloadInfoBean> infos) {
        // Disposes the active request, marks every given bean paused (state 2) and writes them.
        // Nothing calls startDown(), so the queue stays idle and event type 5 is posted.
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infolist = new ArrayList<>();
        for (DownloadInfoBean bean:infos) {
            if (bean.getStateInte() == 1) {
                ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
                if (subscriber != null) {
                    subscriber.getDownloaddisposeable().dispose();
                    subMap.remove(bean.getFileSavePath());
                }
            }
            bean.setStateInte(2);
            db.update(bean);
            infolist.add(DownloadManager.getInstance().toTransferInfo(bean));
        }
        ActionEventeinfo eventeinfo = new ActionEventeinfo();
        eventeinfo.setInfos(infolist);
        eventeinfo.setEventtype(5);
        EventBus.getDefault().post(eventeinfo);
    }

    /**
     * Disposes every running subscriber and replaces the queue with the stored unfinished rows. If
     * the query returns null or nothing, the current queue is kept; either way every entry is then
     * marked waiting.
     */
    public void updateDowningInfowithbefore(){
        if (subMap.size() !=0){
            for (String path:subMap.keySet()){
                //path是文件路径
                subMap.get(path).getDownloaddisposeable().dispose();
            }
            subMap.clear();
        }
        downloadinginfos = db.queryDowningAll();
        if (downloadinginfos!=null && downloadinginfos.size() >0){
            downloadInfoBeans.clear();
            downloadInfoBeans.addAll(downloadinginfos);
        }
        clickStartALL(downloadInfoBeans);
    }
    /**
     * Same as the form above, but the database query is limited by modeId.
     */
    public void updateDowningInfowithbefore(int modeId){
        if (subMap.size() !=0){
            for (String path:subMap.keySet()){
                //path是文件路径
                subMap.get(path).getDownloaddisposeable().dispose();
            }
            subMap.clear();
        }
        downloadinginfos = db.queryDowningAll(modeId);
        if (downloadinginfos!=null && downloadinginfos.size() >0){
            downloadInfoBeans.clear();
            downloadInfoBeans.addAll(downloadinginfos);
        }
        clickStartALL(downloadInfoBeans);
    }

    /**
     * 暂停了之后
     * @param bean
     */
    public void pause(DownloadInfoBean bean) {
        // A null bean is ignored. Otherwise the bean gets state 2, its request is disposed and it
        // is written, and startDown() moves on to the next waiting task before event type 2 is
        // posted.
        if (bean == null) {
            return;
        }
        bean.setStateInte(2);
        if (bean.getListener()!=null){
            bean.getListener().onPuase();
        }

        if (subMap.containsKey(bean.getFileSavePath())) {
            ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
            subscriber.getDownloaddisposeable().dispose();
            subMap.remove(bean.getFileSavePath());
        }
        db.update(bean);
        startDown();
        ActionEventeinfo eventeinfo = new ActionEventeinfo();
        eventeinfo.setInfos(DownloadManager.getInstance().toTransferInfos(db.queryDowningAll()));
        eventeinfo.setEventtype(2);
        EventBus.getDefault().post(eventeinfo);
    }

    /**
     * Acts on the last started task and, unlike pause(bean), neither starts another task nor posts
     * an event.
     */
    public void pause() {
        if (downloadinginfo == null) {
            return;
        }
        downloadinginfo.setStateInte(2);
        if (downloadinginfo.getListener()!=null){
            downloadinginfo.getListener().onPuase();
        }
        if (subMap.containsKey(downloadinginfo.getFileSavePath())) {
            ProgressDownSubscriber subscriber = subMap.get(downloadinginfo.getFileSavePath());
            subscriber.getDownloaddisposeable().dispose();
            subMap.remove(downloadinginfo.getFileSavePath());
        }

        db.update(downloadinginfo);
    }

    /***
     * 停止某一个
     * @param bean
     */
    public void stopDown(DownloadInfoBean bean) {
        // Sets state 3 and uses db.save rather than update. No next task is started.
        if (bean == null) {
            return;
        }
        bean.setStateInte(3);
        if (bean.getListener()!=null){
            bean.getListener().onStop();
        }
        if (subMap.containsKey(bean.getFileSavePath())) {
            ProgressDownSubscriber subscriber = subMap.get(bean.getFileSavePath());
            subscriber.getDownloaddisposeable().dispose();
            subMap.remove(bean.getFileSavePath());
        }
        db.save(bean);

    }

    /**
     * 停止所有
     */
    public void stopAllDown() {
        // Stops each queued entry and then clears whatever remains in subMap.
        for (DownloadInfoBean bean : downloadInfoBeans) {
            stopDown(bean);
        }
        subMap.clear();
    }
    /**
     * Sets state 4 and hands the listener a Throwable with no message.
     */
    public void onError(DownloadInfoBean downloadInfoBean){
        if (downloadInfoBean == null) {
            return;
        }
        downloadInfoBean.setStateInte(4);
        if (downloadInfoBean.getListener()!=null){
            downloadInfoBean.getListener().onError(new Throwable());
        }

        if (subMap.containsKey(downloadInfoBean.getFileSavePath())) {
            ProgressDownSubscriber subscriber = subMap.get(downloadInfoBean.getFileSavePath());
            subscriber.getDownloaddisposeable().dispose();
            subMap.remove(downloadInfoBean.getFileSavePath());
        }
        // Any exception from the database write or from starting the next task is only logged, so
        // the failed task never stops the caller.
        try {
            db.update(downloadInfoBean);
            startDown();
        } catch (Exception e) {
            Log.e("RxDownManager", "error:" + e.toString());
        }
    }
    /**
     * Records the finished course and the video state, deletes the in-progress row, and only then
     * removes the bean from the queue. The query on the next lines therefore leaves the finished
     * task out.
     */
    public void onTaskFinish(DownloadInfoBean downloadInfoBean){
        if (db == null) {
            db = DbDownUtil.getInstance();
        }
        db.addDownloadCourse(downloadInfoBean);
        db.changeVideoDownloadState(downloadInfoBean);
        db.deleteDowninfo(downloadInfoBean);
        downloadInfoBeans.remove(downloadInfoBean);

        //下载完成的回调
        if (callback!=null){
            callback.onFinish(downloadInfoBean);
        }
        // Clears every map entry without disposing any of them.
        subMap.clear();
        ActionEventeinfo eventeinfo = new ActionEventeinfo();
        eventeinfo.setInfos(DownloadManager.getInstance().toTransferInfos(db.queryDowningAll()));
        // The finish event carries a new transfer bean with only the listener, selected flag and
        // switch-node flag copied; the event type is 0.
        com.evdanix.videotransfer.entity.DownloadInfoBean currentinfo = new com.evdanix.videotransfer.entity.DownloadInfoBean();
        currentinfo.setListener(downloadInfoBean.getListener());
        currentinfo.setSelected(downloadInfoBean.getSelected());
        currentinfo.setIsSwitchNode(downloadInfoBean.getIsSwitchNode());
        eventeinfo.setCurrentfinishInfo(currentinfo);
        eventeinfo.setEventtype(0);
        EventBus.getDefault().post(eventeinfo);
        // Starts the next waiting task after the finish event is posted.
        startDown();
    }

    /**
     * 下载完成的回调
     */
    public interface DownloadFinishCallback{
        /**
         * Called from onTaskFinish() after the finished task's database rows are updated and it
         * has left the queue.
         */
        void onFinish(DownloadInfoBean bean);
    }
    /**
     * 监听下载完成
     */
    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback){
        // Only one callback is kept; setting a new one replaces the old.
        this.callback = callback;
    }
}
