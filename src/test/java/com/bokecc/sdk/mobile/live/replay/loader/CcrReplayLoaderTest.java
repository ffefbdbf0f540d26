/*
 * Checks how CcrReplayLoader picks a play URL for a local file. prepare is given a path, a token
 * and a name, and it reports the URL through the callback's onPlayUrlReady, which here only
 * records it. A file ending in .pcm must come back as a loopback proxy URL whose url query is the
 * encoded path, while an mp4 comes back as its own path. The first loader is released before the
 * second one is made.
 */
package com.bokecc.sdk.mobile.live.replay.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokecc.sdk.mobile.live.replay.data.model.ReplayMediaInfo;
import com.bokecc.sdk.mobile.live.replay.data.strategy.ReplayLoadCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CcrReplayLoaderTest {

    private final List<String> urls = new ArrayList<>();

    /**
     * Only onPlayUrlReady records anything; errors are dropped, so a failed prepare shows up only
     * as a missing URL in the size check.
     */
    private final ReplayLoadCallback callback = new ReplayLoadCallback() {
        public void onError(Exception e) {
        }

        public void onPlayUrlReady(String playUrl, ReplayMediaInfo mediaInfo) {
            urls.add(playUrl);
        }

        public void onDocInfoReady(ReplayMediaInfo mediaInfo) {
        }

        public void onPageInfos(ArrayList<ReplayPageInfo> pageInfos) {
        }

        public void onChatMessages(TreeSet<ReplayChatMsg> chatMessages) {
        }

        public void onQaMessages(TreeSet<ReplayQAMsg> qaMessages) {
        }

        public void onBroadcastMessages(ArrayList<ReplayBroadCastMsg> broadcastMessages) {
        }
    };

    /**
     * Writes content as UTF-8 to a file of that name in the app's files directory, replacing any
     * earlier file, and returns its path.
     */
    private String file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    @Test
    public void aDownloadedPcmReplayPlaysThroughTheLocalDrmProxyAndAPlainOneDirectly() throws Exception {
        String pcm = file("lesson.pcm", "PCM-encrypted");
        String plain = file("lesson.mp4", "video");

        CcrReplayLoader loader = new CcrReplayLoader();
        loader.prepare(pcm, "token", "lesson", callback);
        // Draining the main looper lets any callback posted to it run before the loader is
        // released.
        ShadowLooper.idleMainLooper();
        loader.release();
        new CcrReplayLoader().prepare(plain, "token", "lesson", callback);
        ShadowLooper.idleMainLooper();

        assertEquals(2, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("http://127.0.0.1:"));
        // The proxy port varies between runs, so only the start and the end of the URL are
        // compared.
        assertTrue(urls.get(0), urls.get(0).endsWith("/?url=" + URLEncoder.encode(pcm, "UTF-8")));
        assertEquals(plain, urls.get(1));
    }
}
