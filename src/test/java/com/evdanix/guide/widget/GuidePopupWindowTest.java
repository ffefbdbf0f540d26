/*
 * Checks that the two guide popups pass the picked option to their callbacks. setUp builds a bare
 * Activity and initialises Fresco, with SoLoader in test mode first, because the popups need a
 * context and Fresco before they inflate their views. Each test constructs a window and gives it
 * options and a callback through setCallback. It then clicks one option and advances the main
 * looper by 500 ms so that anything the click posted runs before the assertions.
 */
package com.evdanix.guide.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideTotalBean;
import com.evdanix.guide.bean.OptionBean;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidePopupWindowTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.facebook.soloader.SoLoader.setInTestMode();
        // Fresco is initialised once per test with the fresh activity, before any popup is
        // constructed.
        Fresco.initialize(activity);
    }

    @Test
    public void professionPickIsHandedToTheCallback() {
        ProfessionPopupWindow window = new ProfessionPopupWindow(activity, null);
        List<OptionBean> options = Arrays.asList(new OptionBean("大学", ""), new OptionBean("工作", ""), new OptionBean("其他", ""));
        final List<OptionBean> picked = new ArrayList<>();
        // picked::add records every call, so the size check below also proves the callback ran
        // exactly once.
        window.setCallback(options, picked::add);

        // image_work stands for the second option, 工作, so the callback must receive options.get(1)
        // itself; assertSame checks identity, not equality.
        window.getContentView().findViewById(R.id.image_work).performClick();
        // Advancing the looper clock by 500 ms of fake time runs the callbacks the click posted,
        // delayed or not, before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, picked.size());
        assertSame(options.get(1), picked.get(0));
    }

    @Test
    public void guideOptionPickIsHandedToTheCallback() {
        GuidePopupWindow window = new GuidePopupWindow(activity, null);
        GuideTotalBean guide = new GuideTotalBean();
        guide.setOptions(Arrays.asList(new GuideTotalBean.OptionsBean("会计", ""), new GuideTotalBean.OptionsBean("税务", "")));
        final List<String> picked = new ArrayList<>();
        // The callback records position and text joined, so clicking the second option yields 1税务.
        window.setCallback(guide, (option, pos) -> picked.add(pos + option.getText()));

        RecyclerView list = window.getContentView().findViewById(R.id.rv_category);
        // A RecyclerView creates no item views until it is measured and laid out, so it is given a
        // fixed 1000 by 1000 box; only then does getChildAt(1) exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Child 1 is the second option, 税务, since both items fit in the box and child order
        // follows adapter order.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Arrays.asList("1税务"), picked);
    }
}
