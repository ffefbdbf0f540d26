/*
 * Loads a replay stored on the device and reports it through a ReplayLoadCallback. prepare gives
 * the path to a new DataEngine, and startLoadMediaInfo fetches the local media and reports a play
 * URL. configureLocalContent then loads page, chat, Q&A and broadcast data, which
 * handleMetaDataEvent routes to the callback. A media file that ends in .pcm and starts with the
 * PCM header is served through a local DRMServer on 127.0.0.1. state goes from idle to loading to
 * ready, updatePlayTime forwards to the engine only once ready, and release stops the server,
 * drops queued deliveries and clears the data.
 */
package com.bokecc.sdk.mobile.live.replay.loader;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.engine.DataEngine;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.network.response.replay.ReplayLoginResponse;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.data.model.ReplayMediaInfo;
import com.bokecc.sdk.mobile.live.replay.data.strategy.ReplayLoadCallback;
import com.bokecc.sdk.mobile.live.replay.data.strategy.ReplayLoadStrategy;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 加载本地CCR回放数据，PCM视频通过本地DRM服务播放
 */
public class CcrReplayLoader implements ReplayLoadStrategy {

    /**
     * Every method first passes its arguments to PatchProxy with this field; when the returned
     * result reports isSupported, that result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "CcrV3LoadStrategy";

    private static final int STATE_IDLE = 0;

    private static final int STATE_LOADING = 1;

    private static final int STATE_READY = 2;

    private static final int STATE_ERROR = 3;

    private static final String PCM_MAGIC = "PCM";

    private static final String PCM_FILE_SUFFIX = ".pcm";

    private static final int PCM_HEADER_LENGTH = 3;

    /**
     * Set to LOADING by startLoadMediaInfo, to READY inside configureLocalContent's callback, and
     * to IDLE by release; updatePlayTime only logs unless it reads READY.
     */
    private volatile int state = STATE_IDLE;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * loader; release clears its queue.
     */
    private final Handler handler = new Handler();

    private ReplayLoadCallback callback;

    /**
     * Read from the DRMServer after start() and used to build the local play URL; -1 while no
     * server is running.
     */
    private int port = -1;

    /**
     * Handed to DESUtil before the decrypt string is stored; reset to empty by release.
     */
    private String token = "";

    /**
     * Key under which initDrmServer stores the result of DESUtil.getDecryptString in DWSdkStorage.
     */
    private String storageKey = "";

    private DRMServer drmServer;

    DataEngine engine;

    /**
     * TreeSet with no comparator, so entries are sorted by the message type's natural ordering and
     * entries it compares as equal collapse to one.
     */
    TreeSet<ReplayChatMsg> chatMessages;

    TreeSet<ReplayQAMsg> qaMessages;

    ArrayList<ReplayBroadCastMsg> broadcastMessages;

    ArrayList<ReplayPageInfo> pageInfos;

    /**
     * Form-encodes the whole URL in UTF-8 so it fits as one query value; /sdcard/a.pcm becomes
     * %2Fsdcard%2Fa.pcm. If the encoding is unsupported it logs and returns the empty string.
     */
    public static String encodeUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1525, new Class[]{String.class}, String.class);
        if (result.isSupported) return (String) result.result;
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(LOG_TAG, String.valueOf(e.getMessage()));
        }
        return encodedUrl;
    }

    private void configureLocalContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], Void.TYPE).isSupported) return;
        // The callback marks the loader ready whatever the response says, then hands the response
        // to handleMetaDataEvent; from here on updatePlayTime forwards to the engine.
        engine.configureLocalContentData(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1533, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported)
                    return;
                ELog.d(LOG_TAG, "configureLocalContentData response：" + response.type);
                state = STATE_READY;
                handleMetaDataEvent(response);
            }
        });
    }

    /**
     * An IOException from creating or starting the server propagates to startLoadMediaInfo, which
     * reports it through onError. An Error from decryption is only printed, and the server is left
     * running.
     */
    private void initDrmServer() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1524, new Class[0], Void.TYPE).isSupported) return;
        drmServer = new DRMServer();
        drmServer.setRequestRetryCount(20);
        drmServer.resetLocalPlay();
        drmServer.start();
        // The port is read after start(), so it is the one the server actually listens on.
        port = drmServer.getPort();
        // 把token传给加密工具类
        DESUtil.token = token;
        DWSdkStorage dwSdkStorage = DWStorageUtil.getDWSdkStorage();
        try {
            dwSdkStorage.put(storageKey, DESUtil.getDecryptString(6));
        } catch (Error e) {
            // 密钥解析错误时DESUtil.getDecryptString()可能抛出Error
            e.printStackTrace();
        }
    }

    private void startLoadMediaInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1523, new Class[0], Void.TYPE).isSupported) return;
        // Marks loading before the engine call, so updatePlayTime calls made while media info is
        // pending are only logged.
        state = STATE_LOADING;
        engine.doFetchLocalMediaInfo(new DataEngine.Callback<DataEngine.Response>() {

            @Override
            public void onResult(final DataEngine.Response response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1531, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1532, new Class[0], Void.TYPE).isSupported)
                            return;
                        // release sets callback to null, so a result that arrives after release
                        // reports nothing.
                        if (callback == null || engine == null) {
                            return;
                        }
                        ReplayLoginResponse loginResponse = engine.getReplayLoginResponse();
                        ReplayMediaInfo mediaInfo = new ReplayMediaInfo(loginResponse.getTemplateInfo(), loginResponse.getReplayData());
                        String playUrl = engine.fetchLocalReplayMedia();
                        // Only a .pcm file with the PCM header goes through the DRM server; any
                        // other path, including an empty one, goes to the player unchanged.
                        if (isPcmFile(playUrl)) {
                            try {
                                initDrmServer();
                            } catch (IOException e) {
                                ELog.e(LOG_TAG, "startLoadMediaInfo initDrmServer exception:" + e.getMessage());
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                return;
                            }

                            StringBuilder path = new StringBuilder();
                            path.append("http://127.0.0.1:");
                            path.append(port + "/?");
                            path.append("url=");
                            path.append(encodeUrl(playUrl));
                            playUrl = path.toString();
                        }
                        ELog.i(LOG_TAG, "playUrl:" + playUrl);

                        // The play URL is reported first, then doc info if the template has a
                        // document, and only then is content loading started, so page and message
                        // callbacks come after onPlayUrlReady.
                        callback.onPlayUrlReady(playUrl, mediaInfo);

                        // 文档加载
                        TemplateInfo templateInfo = loginResponse.getTemplateInfo();
                        if (templateInfo != null && templateInfo.hasDoc()) {
                            callback.onDocInfoReady(mediaInfo);
                        }

                        // replay content 完成就绪
                        configureLocalContent();
                    }
                });
            }
        });
    }

    /**
     * 处理底层返回的MetaData事件
     */
    private void handleMetaDataEvent(DataEngine.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1528, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported)
            return;
        if (response == null) {
            return;
        }
        // Type 65 goes to the page list handler and type 6 to the message handler. Any other
        // failing response becomes onError with GET_META_DATA_FAILED, and any other successful
        // response is ignored.
        if (response.type == 65) {
            handlePageListEvent(response);
        } else if (response.type == 6) {
            handleAllMetaDataEvent(response);
        } else if (!response.isSuccess) {
            ELog.e(LOG_TAG, "handleMetaDataEvent:type:" + response.type
                    + ",msg:" + response.msg);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Void.TYPE).isSupported)
                        return;
                    if (callback != null) {
                        callback.onError(new DWLiveException(ErrorCode.GET_META_DATA_FAILED,
                                "metadata request failed:" + response.type));
                    }
                }
            });
        }
    }

    /**
     * 回放 文档翻页
     */
    private void handlePageListEvent(final DataEngine.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1530, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported)
            return;
        if (callback == null || engine == null) {
            return;
        }
        // Pages are fetched on the calling thread into the field, and the posted runnable reads
        // that field when it runs; if release clears it first, nothing is delivered.
        pageInfos = engine.fetchReplayPagesListForUser(null);

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], Void.TYPE).isSupported)
                    return;
                if (callback == null || engine == null || pageInfos == null) {
                    return;
                }

                callback.onPageInfos(pageInfos);
            }
        });

    }

    /**
     * 处理全部metadata同步结果
     */
    private void handleAllMetaDataEvent(final DataEngine.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1529, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported)
            return;
        if (response == null) {
            return;
        }
        if (response.isSuccess) {
            // The runnable reads these fields when it runs, so it delivers what the latest
            // successful event stored. A failed event leaves the earlier collections in place and
            // delivers nothing.
            chatMessages = null;
            qaMessages = null;
            broadcastMessages = null;
            chatMessages = new TreeSet<ReplayChatMsg>(ReplayChatMsg.toReplayChatMsgList(engine.fetchReplayChatMsgs()));
            qaMessages = new TreeSet<ReplayQAMsg>(ReplayQAMsg.toReplayQAMsgList(engine.fetchReplayQaMsgs()));
            broadcastMessages = ReplayBroadCastMsg.toReplayBroadCastMsgList(engine.fetchReplayBroadCastMsgs());

            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE).isSupported)
                        return;
                    if (callback == null || engine == null) {
                        return;
                    }
                    callback.onChatMessages(chatMessages);
                    callback.onQaMessages(qaMessages);
                    callback.onBroadcastMessages(broadcastMessages);

                }
            });
        } else {
            ELog.e(LOG_TAG, "handleAllMetaDataEvent:" + response.type);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1521, new Class[0], Void.TYPE).isSupported) return;
        ELog.i(LOG_TAG, "ccr load v2 strategy release");
        state = STATE_IDLE;

        // Removes every queued delivery so none reaches the callback after release.
        handler.removeCallbacksAndMessages(null);

        // The server is stopped and dropped, so a later prepare that finds a PCM file starts a new
        // one in initDrmServer.
        if (drmServer != null) {
            drmServer.stop();
            drmServer = null;
        }
        port = -1;
        token = "";

        if (engine != null) {
            engine.releaseReplay();
        }
        callback = null;
        chatMessages = null;
        qaMessages = null;
        broadcastMessages = null;
        pageInfos = null;
    }

    @Override
    public void updatePlayTime(long playTime, DataEngine.DataCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{playTime, callBack}, this, changeQuickRedirect, false, 1522, new Class[]{long.class, DataEngine.DataCallBack.class}, Void.TYPE).isSupported)
            return;
        // Before READY the call is only logged; the callBack passed in is never invoked in that
        // case.
        if (state != STATE_READY) {
            ELog.e(LOG_TAG, "updatePlayTime state is not complete,current state is " + state);
        } else if (engine != null) {
            engine.dataEngineUpdatePlayTime(playTime, callBack);
        } else {
            ELog.e(LOG_TAG, "updatePlayTime data engine is null");
        }
    }

    @Override
    public void prepare(String url, String token, String key, ReplayLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, token, key, callback}, this, changeQuickRedirect, false, 1520, new Class[]{String.class, String.class, String.class, ReplayLoadCallback.class}, Void.TYPE).isSupported)
            return;
        // The callback is stored before the token check, so a rejected prepare still reports
        // through it.
        this.callback = callback;
        // A null or empty token reports PROCESS_FAIL and creates no engine; the stored token and
        // key stay as they were.
        if (TextUtils.isEmpty(token)) {
            callback.onError(new DWLiveException(ErrorCode.PROCESS_FAIL, "key is invalid"));
            return;
        }
        this.token = token;
        this.storageKey = key;
        // A new DataEngine is made on every prepare.
        engine = new DataEngine();
        // 加载本地数据，并启动URL获取
        engine.localReplayPrepare(url);
        startLoadMediaInfo();
    }

    /**
     * 判断是否是PCM视频文件
     */
    private boolean isPcmFile(String localPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 1526, new Class[]{String.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        // Takes four steps. An empty path or a missing .pcm suffix gives false. For a non-empty
        // file, the first three bytes must equal PCM. Any exception while opening or reading also
        // gives false.
        if (TextUtils.isEmpty(localPath)) {
            ELog.e(LOG_TAG, "isPCMVideo false 0");
            return false;
        }
        if (!localPath.endsWith(PCM_FILE_SUFFIX)) {
            ELog.e(LOG_TAG, "isPCMVideo false 1");
            return false;
        }
        FileInputStream fileInputStream = null;
        try {
            // The stream is opened before the length check, so a missing file throws here and
            // lands in the catch.
            fileInputStream = new FileInputStream(localPath);
            File file = new File(localPath);
            if (file.length() > 0) {
                byte[] flag = new byte[PCM_HEADER_LENGTH];
                fileInputStream.read(flag);
                // The three bytes are decoded with the platform default charset and compared with
                // PCM_MAGIC.
                String magic = new String(flag);
                if (PCM_MAGIC.equals(magic)) {
                    return true;
                } else {
                    ELog.e(LOG_TAG, "isPCMVideo false 3");
                }
            } else {
                ELog.e(LOG_TAG, "isPCMVideo false 2");
            }
        } catch (Exception e) {
            ELog.e(LOG_TAG, "isPCMVideo false 4");
            ELog.e(LOG_TAG, "isPCMVideo,exception:" + e.getMessage());
        } finally {
            // The stream is closed on every path, including the early return true.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
