/*
 * Specialises the shared topic list screen with its own layout, a title showing the current SKU's
 * name and a drop-down SkuPopupWindow for picking a SKU. It also clears the pinned flag on every
 * loaded topic before display.
 */
package com.example.duia.olqbank.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.kj.kjb.activity.topic.TopicListActivity;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.view.SkuPopupWindow;

import java.util.ArrayList;

public class Cream_ToplistActivity extends TopicListActivity {

    /**
     * Built on the first onDataLoaded and reused afterwards, so the window frame is measured for
     * its constructor only once.
     */
    SkuPopupWindow popupWindow = null;
    View.OnClickListener titleClickListener = new TitleClickListener(this);
    LinearLayout titleLayout;
    ImageView titleIcon;
    /**
     * Filled from resources in initSkuViews. skuCodes and skuNames are read with the same index,
     * so entry i of one must describe entry i of the other.
     */
    int[] categoryIds;
    int[] skuCodes;
    String[] skuNames;

    @Override
    public int getLayoutId() {
        return R.layout.olqbank_kjb_activity_shaixuan;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        initSkuViews();
    }

    @Override
    public void onDataLoaded() {
        Rect frame = new Rect();
        // frame.top, the top edge of the visible window area, is handed to the popup's
        // constructor.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (popupWindow == null) {
            popupWindow = new SkuPopupWindow(this, frame.top, new SkuSelectListener(this));
        }
        if (popupWindow != null) {
            // Each call toggles the popup. A shown popup is dismissed and the arrow icon set down;
            // a hidden one is shown and the icon set up.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                titleIcon.setImageResource(R.drawable.online_dowm);
            } else {
                // Dropped down under the title bar (an anchor must be in the window); update() applies the
                // layout after showing.
                popupWindow.showAsDropDown(titleLayout);
                popupWindow.update();
                titleIcon.setImageResource(R.drawable.online_up);
            }
        }
    }

    public void initSkuViews() {
        categoryIds = getResources().getIntArray(R.array.olqbank_categoryIDArray);
        skuCodes = getResources().getIntArray(R.array.olqbank_sku);
        skuNames = getResources().getStringArray(R.array.olqbank_sku_nameArray);
        titleIcon = (ImageView) findViewById(R.id.bar_title_ioc);
        titleLayout = (LinearLayout) findViewById(R.id.bar_title_layout);
        titleLayout.setOnClickListener(titleClickListener);
        // The first SKU code equal to the session's picks the title. If none matches, the title
        // keeps whatever the layout or superclass set.
        for (int i = 0; i < skuCodes.length; i++) {
            if (UserSession.getInstance().getSkuCode() == skuCodes[i]) {
                titleView.setText(skuNames[i]);
                break;
            }
        }
    }

    @Override
    public ArrayList<KjbTopic> toTopicList(ArrayList<KjbTopic> entityList) {
        // Zeroes top on each entry in place and returns the same list, so no topic keeps a pinned
        // status on this screen.
        for (KjbTopic topic:entityList) {
            topic.setTop(0);
        }
        return entityList;
    }
}
