/*
 * Checks that ResDialogActivity fills its remark box from the COMTENT_TEXT extra and keeps the
 * user's edits. When a layout change shows the keyboard opening and then closing, it finishes with
 * result 258 and the full text in the COMTENT extra. The keyboard is simulated only by changing
 * the height of the root layout.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.living_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResDialogActivityTest {

    @Test
    public void theDraftRemarkIsEditedAndHandedBackWhenTheKeyboardCloses() {
        // The extra keys are spelled COMTENT_TEXT and COMTENT exactly as the activity reads and
        // writes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResDialogActivity.class).putExtra("COMTENT_TEXT", "讲得");
        ResDialogActivity activity = Robolectric.buildActivity(ResDialogActivity.class, intent).setup().get();
        EditText remark = (EditText) activity.findViewById(R.id.et_comment);
        assertEquals("讲得", remark.getText().toString());
        remark.append("很清楚");

        // the keyboard opens (the window shrinks) and closes again
        View layout = activity.findViewById(R.id.hello_every_layout);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The layout passes go full height, then half, then full again. The half-height pass marks
        // the keyboard as open, so the final full-height pass reads as it closing, and that
        // triggers finishing with the text.
        layout.layout(0, 0, 480, height);
        layout.layout(0, 0, 480, height / 2);
        layout.layout(0, 0, 480, height);

        assertTrue(activity.isFinishing());
        assertEquals(258, shadowOf(activity).getResultCode());
        // The returned text is the prefilled "讲得" with the appended "很清楚", so edits made after
        // prefill are what is handed back.
        assertEquals("讲得很清楚", shadowOf(activity).getResultIntent().getStringExtra("COMTENT"));
    }
}
