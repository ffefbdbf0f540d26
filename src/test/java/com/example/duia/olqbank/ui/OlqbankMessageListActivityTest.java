/*
 * Seeds the message cache with notices for different skus and opens the message list. It checks
 * which notices are shown and in what order, that a row opens the web notice screen, and that
 * confirming the clear action empties this sku's cache and shows the empty image.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.bean.MessageCache;
import com.example.duia.olqbank.db.MessageCacheDao;
import com.example.duia.olqbank.session.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankMessageListActivityTest {

    @Test
    public void listsTheSkusNoticesNewestFirstOpensOneAndClearsThem() {
        AppStateHelper.grantPermission();
        Utils.init(RuntimeEnvironment.getApplication());
        com.facebook.soloader.SoLoader.setInTestMode();
        // SoLoader is put in test mode before Fresco is initialized, since this screen's base
        // needs Fresco.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The session's current sku is used, so the seeded rows match whatever sku the session
        // holds.
        int sku = UserSession.getInstance().getSkuCode();
        MessageCacheDao dao = new MessageCacheDao(RuntimeEnvironment.getApplication());
        // Notice 11 is for this sku at time 1000, notice 12 has sku 0 at 3000, and notice 13 is
        // for another sku at 2000. Sku 0 is shown for every sku and the other sku's notice is left
        // out. That gives two rows, with 12 first as the newest.
        dao.saveMessageCache(new MessageCache(11, sku, "old", 1000L, ""));
        dao.saveMessageCache(new MessageCache(12, 0, "for all", 3000L, ""));
        dao.saveMessageCache(new MessageCache(13, sku + 1, "other sku", 2000L, ""));

        OlqbankMessageListActivity activity = Robolectric.setupActivity(OlqbankMessageListActivity.class);
        ListView list = activity.findViewById(R.id.olqbank_lv_message);
        // A ListView creates child views only after measure and layout. Without these,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_no_adnotify).getVisibility());
        assertEquals("for all", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msgtitle)).getText().toString());

        // Row 0 opens the web notice screen with notice 12's id passed as htmlID.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OlqbankWebMessageShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("htmlID", 0));

        // The right bar button opens a confirm popup. Confirming deletes this sku's notices and
        // shows the empty image in place of the list.
        activity.findViewById(R.id.tv_right_bar).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_adnotify).getVisibility());
        assertEquals(0, dao.getMessageCache(sku).size());
    }
}
