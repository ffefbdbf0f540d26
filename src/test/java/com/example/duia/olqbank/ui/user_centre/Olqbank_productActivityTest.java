/*
 * Checks the product list screen. tap() lays out the list so rows exist, clicks one row and
 * returns the row's name and the data URI of the started intent, joined by a space. The tests
 * compare that string with the expected store page.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Olqbank_productActivityTest {

    private Olqbank_productActivity open() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(Olqbank_productActivity.class);
    }

    private String tap(Olqbank_productActivity activity, int position) {
        ListView list = activity.findViewById(R.id.product_lv);
        // The list is measured and laid out by hand, 1080 by 20000 px, so that getChildAt finds
        // rows at least up to position 7.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        TextView name = list.getChildAt(position).findViewById(R.id.tv_name);
        // The position is passed for both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        // Concatenation turns a null URI into the word null, so a missing one fails the comparison
        // rather than throwing.
        return name.getText() + " " + opened.getData();
    }

    @Test
    public void aTapOpensTheStorePageOfThatApp() {
        Olqbank_productActivity activity = open();

        // The adapter is expected to hold 13 apps, and only positions 0, 5 and 7 are checked
        // further.
        assertEquals(13, ((ListView) activity.findViewById(R.id.product_lv)).getAdapter().getCount());
        assertEquals("学友课堂 market://details?id=com.evdanix.duiaapp", tap(activity, 0));
    }

    @Test
    public void eachNameOpensItsOwnPackage() {
        Olqbank_productActivity activity = open();

        assertEquals("英语六级君 market://details?id=com.evdanix.cet6", tap(activity, 7));
        assertEquals("会计职称随身学 market://details?id=com.garvador.app.Tiiku.Duia.KJZC", tap(activity, 5));
    }
}
