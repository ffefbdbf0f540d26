package com.evdanix.zhibo.zhibo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.xListView.XStickHeaderListView;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboFragmentTest {

    public static class Host extends FragmentActivity implements ZhiboFragment.JumpLivingListener,
            ZhiboFragment.JumpRecordListener, ZhiboFragment.JumpWebMessageListener {
        final List<String> jumps = new ArrayList<>();

        public void jumpLiving(VideoList bean) {
            jumps.add("living " + bean.getLiveId());
        }

        public void jumpRecord(VideoList bean) {
            jumps.add("record " + bean.getLiveId());
        }

        public void jumpWebMessage(Msgdesc ad) {
            jumps.add("ad " + ad.getId());
        }
    }

    private static int rowOf(ListView list, int states) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((VideoList) list.getAdapter().getItem(i)).getStates() == states) return i;
        }
        throw new AssertionError("no row in state " + states);
    }

    @Test
    public void todaysClassesListAndARowOpensTheRoomOrTheReplayInTheHost() throws Exception {
        AppStateHelper.grantPermission();
        Context app = RuntimeEnvironment.getApplication();
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(app);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LocalServer.get().reset().seed("{\"lives\":["
                + "{\"skuId\":4,\"day\":\"" + today + "\",\"id\":1,\"liveId\":\"r1\",\"title\":\"会计基础\",\"states\":1},"
                + "{\"skuId\":4,\"day\":\"" + today + "\",\"id\":2,\"liveId\":\"r2\",\"title\":\"税法\",\"states\":0},"
                + "{\"skuId\":4,\"day\":\"" + today + "\",\"id\":3,\"liveId\":\"r3\",\"title\":\"经济法\",\"states\":2},"
                + "{\"skuId\":5,\"day\":\"" + today + "\",\"id\":4,\"liveId\":\"r4\",\"title\":\"other\",\"states\":1}]}");
        SubscribeHelper.init(4, "release");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ZhiboFragment.newInstance()).commitNow();
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 4); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            XStickHeaderListView todayList = host.findViewById(com.evdanix.zhibo.ZhiboResources.IdRes2.today_lv);
            list = todayList == null ? null : todayList.getWrappedList();
        }
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(null, rowOf(list, 1), 0);
        Thread.sleep(1100);
        list.performItemClick(null, rowOf(list, 0), 0);
        assertEquals("稍后直播", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        list.performItemClick(null, rowOf(list, 2), 0);
        assertEquals("[living r1, record r3]", host.jumps.toString());
    }
}
