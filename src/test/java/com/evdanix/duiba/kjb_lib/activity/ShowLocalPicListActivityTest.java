/*
 * Checks the save path of ShowLocalPicListActivity. A three-byte file is written to the cache dir
 * and handed in through the imgUriArray extra. saveImage is then called directly with the file's
 * local uri and the name saved. It opens a menu dialog whose first item, 保存, copies the file into
 * the folder DateUtils.getSaveDir gives, and the copy's length of 3 shows the bytes came through.
 * Back then closes the activity, which may happen after onBackPressed returns, so the test polls
 * for it.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowLocalPicListActivityTest {

    @Test
    public void aLocalPictureIsSavedFromItsMenuAndBackCloses() throws Exception {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes are enough because the check is on file length, not on decoding, so the
            // content need not be a real JPEG.
            out.write(new byte[] {1, 2, 3});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowLocalPicListActivity.class)
                .putStringArrayListExtra("imgUriArray", new ArrayList<>(Arrays.asList(picture.getPath())));
        ShowLocalPicListActivity activity = Robolectric.buildActivity(ShowLocalPicListActivity.class, intent).setup().get();

        activity.saveImage(activity, ImageLoader.toLocalUri(picture.getPath()), "saved");
        Dialog menu = ShadowDialog.getLatestDialog();
        // The dialog's content root holds one container whose children are the menu items in
        // order, so item 0 is the first entry.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("保存", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // The save dir is joined to the file name by plain concatenation, so it must end with a
        // separator; the save adds .jpg to the given name, turning saved into saved.jpg.
        assertEquals(3, new File(DateUtils.getSaveDir(activity) + "saved.jpg").length());

        activity.onBackPressed();
        // Polls for at most 50 rounds of 20 ms, about one second, because finishing may come after
        // onBackPressed has returned.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) Thread.sleep(20);
        assertTrue(activity.isFinishing());
    }
}
