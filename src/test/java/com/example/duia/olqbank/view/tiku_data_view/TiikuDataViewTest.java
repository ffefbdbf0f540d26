/*
 * Checks how the question text view turns an HTML-like question string into spans. The leading
 * type word is wrapped in brackets, and an img tag pointing at a file on disk becomes an ImageSpan
 * sized from the real bitmap. Tapping the picture starts ShowImageActivity with the file path, and
 * that screen is expected to finish on back.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TiikuDataViewTest {

    @Test
    public void aQuestionsPictureShowsAndOpensFullScreenUntilBack() throws Exception {
        AppStateHelper.grantPermission();
        Activity host = Robolectric.setupActivity(Activity.class);
        // A real 40×20 PNG is written to the cache directory so the image can be loaded from its
        // path; the width of 40 asserted below comes from this bitmap.
        File picture = new File(host.getCacheDir(), "q1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TiikuDataView view = new TiikuDataView(host);
        // SDCARD makes the img src be read as a file path, matching the file written above.
        view.setImageSource(TiikuDataView.ImageSource.SDCARD);
        view.setText("单选题<p>下列属于资产的是<img src=\"" + picture.getPath() + "\"/></p>");

        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().startsWith("【单选题】"));
        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(40, image.getDrawable().getBounds().width());
        // Calling onClick on the first ClickableSpan is how the test taps the picture; the host
        // activity records the intent it starts.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(picture.getPath(), opened.getStringExtra("url_string"));
        ShowImageActivity shown = Robolectric.buildActivity(ShowImageActivity.class, opened).setup().get();
        shown.onBackPressed();
        // Finishing after back happens in a posted step, so the main looper's clock is advanced by
        // one second before the check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shown.isFinishing());
    }
}
