/*
 * Robolectric tests drive LivingSDKActivity the way a live-start reminder opens it. Each test
 * first calls openFromReminder, which grants permissions, starts Fresco, sets the active network
 * type and builds the activity from fixed intent extras. The test then checks the page set, the
 * chat, the network warning or the back dialog. The controller field is overwritten by every
 * openFromReminder call, so each test opens one activity and must destroy it itself; that also
 * clears the activity's static self-reference. The classType argument picks the room kind: "1"
 * gives the chat page and "0" gives the outline page.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.duiachat.living.ui.DuiaChatFragment;
import com.evdanix.living_sdk.living.view.NetWorkDialog;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LivingSDKActivityTest {

    @Test
    public void aReminderOpensTheChatRoomWhichShowsThatTheLiveServiceRefusedAndLeavesOnConfirm() {
        LivingSDKActivity activity = openFromReminder();

        // Setup registers the activity as the static SDK activity, and the destroy at the end of
        // this test checks that the registration is removed again.
        assertSame(activity, LivingSDKActivity.getSdkActivity());
        // The skuId extra of 3 from openFromReminder is what LVDataTransfer's shared data reports
        // afterwards.
        assertEquals(3, LVDataTransfer.getInstance().getLvData().skuID);
        // The URL_ADDRESS extra is kept unchanged in Urladdress.
        assertEquals("60117", activity.Urladdress);
        // another class's room: one page, the chat
        assertEquals(1, activity.getViewPager().getAdapter().getCount());
        assertEquals(activity.getString(R.string.act_living_chat), activity.getViewPager().getAdapter().getPageTitle(0));
        assertTrue(activity.adapter.getItem(0) instanceof DuiaChatFragment);
        // the Gensee service cannot be reached: the player area says so
        assertEquals(activity.getString(R.string.living_join_failed), activity.duia_loading_view.getStateText().toString());

        // Back does not finish the activity at once; it shows mBackDialog. The looper must run
        // before that dialog's buttons exist, and run again after the click before isFinishing
        // turns true.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) activity.mBackDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(LivingSDKActivity.getSdkActivity());
    }

    @Test
    public void aChatLineWithABlockedWordIsShownOnlyToItsSenderAndAnyOtherWaitsForTheRoom() {
        LivingSDKActivity activity = openFromReminder();
        // Advancing the looper by 400 ms lets delayed setup work run before the chat list and
        // input are looked up.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.living_chat_list);
        EditText input = (EditText) activity.findViewById(R.id.living_chat_input);

        input.setText("这课是广告吧");
        activity.findViewById(R.id.living_chat_send).performClick();
        ShadowLooper.idleMainLooper();
        // The first line shows up as one row even though the room was never joined.
        assertEquals(1, list.getAdapter().getItemCount());

        input.setText("老师好");
        activity.findViewById(R.id.living_chat_send).performClick();
        ShadowLooper.idleMainLooper();
        // The second line adds no row and only raises a toast about not having entered the room.
        // So a line is kept locally only in the case the first send covers.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("还没有进入直播间，暂时不能发言", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void theChatsConsultEntryOpensTheHostsConsultationFromTheChatBottom() {
        LivingSDKActivity activity = openFromReminder();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.living_chat_xiaoneng).performClick();
        ShadowLooper.idleMainLooper();
        // the host's LivingReceiver notes where the consultation came from and opens it
        assertEquals("c_b", activity.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).getString("position", null));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void onMobileDataTheRoomWarnsOnceAndRefusingLeavesTheRoom() throws Exception {
        LivingSDKActivity activity = openFromReminder("1", ConnectivityManager.TYPE_MOBILE);
        // the mobile network is heard on another thread: wait for the warning, then let the 50 ms re-check run a few times
        List<NetWorkDialog> warnings = warnings(activity);
        for (int i = 0; i < 300 && warnings.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            warnings = warnings(activity);
        }
        // Five more rounds of 60 ms (300 ms) let the 50 ms re-check run several times, so a
        // warning added twice would show up in the count below.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper();
        }
        warnings = warnings(activity);
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).isVisible());

        ViewGroup buttons = (ViewGroup) warnings.get(0).getView();
        // The second child of the dialog's root view is the refusing button, and clicking it
        // finishes the activity at once with no looper step.
        assertEquals("没流量了", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void theStudentsOwnTeachersRoomShowsTheOutlinePageInsteadOfTheChat() {
        LivingSDKActivity activity = openFromReminder("0");

        assertEquals(1, activity.getViewPager().getAdapter().getCount());
        assertEquals("大纲", activity.getViewPager().getAdapter().getPageTitle(0));
        // assertSame holds because LivingOutLineFragment.newInstance hands back the same instance
        // on every call, and the adapter holds that instance.
        assertSame(LivingOutLineFragment.newInstance(), activity.adapter.getItem(0));
        // A room of class type "0" never creates a chat fragment.
        assertNull(activity.chatFragment);
        controller.destroy();
    }

    /**
     * Collects every NetWorkDialog currently attached to the support fragment manager; the list is
     * empty when none is shown.
     */
    private static List<NetWorkDialog> warnings(LivingSDKActivity activity) {
        List<NetWorkDialog> warnings = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NetWorkDialog) warnings.add((NetWorkDialog) fragment);
        }
        return warnings;
    }

    /**
     * Holds the controller of the activity most recently opened by openFromReminder, and the tests
     * destroy it through this field.
     */
    private ActivityController<LivingSDKActivity> controller;

    private LivingSDKActivity openFromReminder() {
        // Defaults to class type "1", the room with the chat page.
        return openFromReminder("1");
    }

    private LivingSDKActivity openFromReminder(String classType) {
        // Defaults to Wi-Fi, so no mobile-data warning is raised.
        return openFromReminder(classType, ConnectivityManager.TYPE_WIFI);
    }

    private LivingSDKActivity openFromReminder(String classType, int network) {
        AppStateHelper.grantPermission();
        // the app's start (initApp) has set up Fresco, which the chat rows' head images use
        SoLoader.setInTestMode();
        // Fresco is initialised again on every open, so each test can call this helper on its own.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadow ConnectivityManager reports a connected network of the given type, which is
        // where the activity reads its network kind from.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
        // the extras the live-start reminder puts on its notification
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingSDKActivity.class)
                .putExtra("URL_ADDRESS", "60117").putExtra("LIVEID", 12).putExtra("CLASS_ID", 12)
                .putExtra("CLASS_TYPE", classType).putExtra("DIVIDE", "19:00").putExtra("islogin", true)
                .putExtra("REALVIP", false).putExtra("skuId", 3);
        // setup() runs create, start and resume; the idle that follows lets work posted during
        // those steps finish before the activity is returned.
        controller = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }
}
