/*
 * Robolectric tests for the friends-circle feed, post detail and send screens, run against
 * LocalServer and the app's local DB. The @Before method seeds two users and two forum topics,
 * saves user 1 locally and makes it the session user. Tests build the activities whose names end
 * in an underscore and wait with waitUntil for server answers. They then check the views, the
 * activities' public fields, and the rows LocalServer's store recorded. The photo tests also point
 * external storage at the photo folder's parent and clear FileProvider's static root cache before
 * and after use.
 */
package com.example.administrator.circle_of_friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.DB;
import com.evdanix.kj.kjb.entity.User;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.administrator.circle_of_friends.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankCircleFriendsActivityTest {
    /**
     * Kept after reset and seed, so tests can read the rows the app wrote through server.store().
     */
    private LocalServer server;

    /** The signed-in user (1, 我) as the forum keeps it, a friend (2, 小王) and the friend's post. */
    @Before
    public void setUp() throws Exception {
        // Of the two topics, only the first has appType 11 and no categoryId; the feed tests
        // expect exactly one row, so the category-3 topic must not be listed.
        server = LocalServer.get().reset().seed("{\"users\":[{\"id\":1,\"username\":\"我\"},{\"id\":2,\"username\":\"小王\"}],"
                + "\"forumTopics\":[{\"userId\":2,\"appType\":11,\"content\":\"今天做完了一套题\",\"date\":\"2026-12-01 10:00\"},"
                + "{\"userId\":2,\"categoryId\":3,\"title\":\"不是朋友圈的帖子\",\"content\":\"论坛\"}]}");
        AppStateHelper.grantPermission();
        User me = new User();
        me.setId(1);
        me.setUsername("我");
        // The user is saved locally and set as the session id, so the feed runs as user 1 (我).
        DB.getDB().saveOrUpdate(me);
        UserSession.setUserId(1);
    }

    /**
     * Polls for up to 10 s, sleeping 30 ms and idling the main looper each pass. It returns
     * quietly on timeout, so callers assert the condition again afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int rows(ListView list) {
        // A ListView wraps its adapter with header and footer views included, so these are
        // subtracted; for example, a count of 3 with one header and one footer gives 1 row, and a
        // null adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void friendsPostsAreListedAndACommentShowsUnderThePost() throws Exception {
        OlqbankCircleFriendsActivity_ activity = Robolectric.buildActivity(OlqbankCircleFriendsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleFriendsActivity_.class)).setup().get();
        ListView list = activity.findViewById(R.id.circle_list_all);
        waitUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        // Position getHeaderViewsCount() on the wrapped adapter is the first data row, rendered
        // without a recycled view.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("小王", ((TextView) row.findViewById(R.id.circle_topic_name)).getText().toString());
        assertEquals("今天做完了一套题", ((TextView) row.findViewById(R.id.circle_topic_content)).getText().toString());

        row.findViewById(R.id.circle_topic_comment).performClick();
        ((EditText) activity.findViewById(R.id.noteprescription)).setText("加油");
        activity.findViewById(R.id.bt_send).performClick();
        // The wait reads the activity's topics field, so the reply must reach the in-memory model,
        // not only the server.
        waitUntil(() -> !activity.topics.get(0).getReplyList().isEmpty());
        assertEquals("加油", activity.topics.get(0).getReplyList().get(0).getReplyContent());
        Map<String, Object> stored = server.store().table("forumReplies").all().get(0);
        assertEquals("加油", stored.get("content"));
        // String.valueOf compares the value as text whether the store holds it as a number or a
        // string; "2" is the post author, the friend.
        assertEquals("2", String.valueOf(stored.get("toUserId")));
    }

    @Test
    public void aUserSignedInToTheQuestionBankOpensTheFeedAndAPost() throws Exception {
        // With the local User rows deleted, only SignedInUser.signIn supplies the name that the
        // header must show as 我.
        DB.getDB().deleteAll(User.class);
        com.example.duia.olqbank.SignedInUser.signIn(1, "我", "secret1");
        OlqbankCircleFriendsActivity_ feed = Robolectric.buildActivity(OlqbankCircleFriendsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleFriendsActivity_.class)).setup().get();
        ListView list = feed.findViewById(R.id.circle_list_all);
        waitUntil(() -> rows(list) == 1);
        assertEquals("我", ((TextView) feed.findViewById(R.id.olqbank_circle_me_name)).getText().toString());
        // The detail page gets the feed's first topic id as a string extra, so both screens refer
        // to the same server topic.
        OlqbankCircleParticularsActivity_ post = Robolectric.buildActivity(OlqbankCircleParticularsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleParticularsActivity_.class)
                        .putExtra("topicId", String.valueOf(feed.topics.get(0).getId()))).setup().get();
        waitUntil(() -> post.topic != null);
        assertEquals("今天做完了一套题", post.topic.getContent());
    }

    @Test
    public void aLikeGivenOnThePostsPageShowsOnTheFeed() throws Exception {
        OlqbankCircleFriendsActivity_ feed = Robolectric.buildActivity(OlqbankCircleFriendsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleFriendsActivity_.class)).setup().get();
        ListView list = feed.findViewById(R.id.circle_list_all);
        waitUntil(() -> rows(list) == 1);
        OlqbankCircleParticularsActivity_ post = Robolectric.buildActivity(OlqbankCircleParticularsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleParticularsActivity_.class)
                        .putExtra("topicId", String.valueOf(feed.topics.get(0).getId()))).setup().get();
        waitUntil(() -> post.topic != null);
        post.findViewById(R.id.olqbank_circle_ll_praise).performClick();
        // idleFor advances the looper clock by 100 ms each pass, so delayed posts also run, which
        // plain idle() would leave waiting; the feed instance is checked without being rebuilt.
        for (long end = System.currentTimeMillis() + 10000; feed.topics.get(0).getUpYet() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(1, feed.topics.get(0).getUpYet());
        assertEquals(1, feed.topics.get(0).getUpNum());
        // The like row stored on the server belongs to the session user, 1.
        assertEquals("1", String.valueOf(server.store().table("forumUps").all().get(0).get("userId")));
    }

    @Test
    public void theShownLocalBackgroundIsSentWhenTheServerHasNone() throws Exception {
        // Before the feed opens, local index 4 is stored and the server holds no background row.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "circle_background_index1", 4);
        Robolectric.buildActivity(OlqbankCircleFriendsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleFriendsActivity_.class)).setup();
        // The feed sends the local index when the server has none, so a row for user 1 with appBg
        // 4 appears, and the local value is left at 4.
        waitUntil(() -> server.store().table("circleBackgrounds").find("userId", 1) != null);
        assertEquals("4", String.valueOf(server.store().table("circleBackgrounds").find("userId", 1).get("appBg")));
        assertEquals(4, PrefUtils.getInt(RuntimeEnvironment.getApplication(), "circle_background_index1", -1));
    }

    @Test
    public void aTextPostIsSentAndTheSendScreenReportsSuccess() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // no photo file: nothing decodes, as on a device
        OlqbankCircleSendActivity_ activity = Robolectric.buildActivity(OlqbankCircleSendActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleSendActivity_.class)).setup().get();
        ((EditText) activity.findViewById(R.id.noteprescription)).setText("第一次发朋友圈");
        activity.findViewById(R.id.olqbank_circle_send).performClick();
        // Waits until the screen calls finish() after the send.
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // On success the screen finishes with result code 2 and the send_onsuccess extra set to
        // true.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("send_onsuccess", false));
        // Index 2 is the first row after the two seeded topics; the post takes appType 11 and user
        // 1 from the session.
        Map<String, Object> post = server.store().table("forumTopics").all().get(2);
        assertEquals("第一次发朋友圈", post.get("content"));
        assertEquals("11", String.valueOf(post.get("appType")));
        assertEquals("1", String.valueOf(post.get("userId")));
    }

    @Test
    public void anEmptyPostIsRefusedAndNothingIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(OlqbankCircleSendActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleSendActivity_.class)).setup().get();
        // With the text field left empty, a click and a looper idle leave the topic count at the
        // seeded 2 and the screen open.
        activity.findViewById(R.id.olqbank_circle_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store().table("forumTopics").all().size());
        assertEquals(false, activity.isFinishing());
    }

    /** Taps the send screen's "add photo" tile, picks the chooser's entry (0 camera, 1 gallery), returns the started intent. */
    private static Intent addPhoto(OlqbankCircleSendActivity_ activity, int choice) {
        GridView grid = activity.findViewById(R.id.olqbank_circe_noScrollgridview);
        // The add tile is the grid's last item; with no photos the grid holds only that tile.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCameraPhotoIsWrittenThroughTheSharedAddressAndShowsInTheGrid() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // the device's storage holds the forum's photo folder; the provider, which keeps the roots it read
        // first for the whole run, reads them afresh for this storage (and again for the tests after this)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage root becomes the parent of DateUtil.photoDir, so the photo folder lies
        // inside the mounted storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(DateUtil.photoDir).getParentFile().toPath());
        // sCache is a private static map of FileProvider, reached by reflection so it can be
        // emptied.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        OlqbankCircleSendActivity_ activity = Robolectric.buildActivity(OlqbankCircleSendActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleSendActivity_.class)).setup().get();
        Intent capture = addPhoto(activity, 0);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content Uri from the package's utilcode.fileprovider authority, not a
        // file Uri.
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".utilcode.fileprovider", output.getAuthority());
        // the camera app writes its photo to the address it was given
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // A real 300×400 JPEG is written, because invalid image data is set not to decode in
            // this test.
            ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result carries no data intent, so the screen must read the photo from the address it
        // handed out.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        GridView grid = activity.findViewById(R.id.olqbank_circe_noScrollgridview);
        // A count of 2 is the new photo plus the add tile.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aGalleryPickThatDoesNotDecodeClosesTheProgressDialog() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        OlqbankCircleSendActivity_ activity = Robolectric.buildActivity(OlqbankCircleSendActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleSendActivity_.class)).setup().get();
        File notAPhoto = new File(activity.getCacheDir(), "note.txt");
        // A plain text file that cannot decode as an image stands in for the picked photo.
        Files.write(notAPhoto.toPath(), "not a photo".getBytes());
        Intent pick = addPhoto(activity, 1);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPhoto)));
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog shown while decoding must close even though decoding fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GridView grid = activity.findViewById(R.id.olqbank_circe_noScrollgridview);
        // Only the add tile remains, so no photo was added.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
