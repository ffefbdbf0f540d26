/*
 * Builds, in code, a pager card for each exam point with its name, the diamond count read from
 * SecondExampointDao when the card is made, and a start button that hands the point's id to
 * AppInfoUtils.startExampoint. instantiateItem adds each card to the container and destroyItem
 * removes it again, and each card also serves as its own page key.
 */
package com.example.duia.olqbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.SecondExampointDao;
import com.example.duia.olqbank.utils.AppInfoUtils;

import java.util.List;

/**
 * The second-level exam points as cards: the point's name, the diamonds the user has earned at it
 * (0-3) and a button that starts its practice.
 */
public class ErrorPage extends PagerAdapter {
    private final Context context;
    private final List<Exampoint> exampoints;

    public ErrorPage(Context context, List<Exampoint> exampoints) {
        this.context = context;
        this.exampoints = exampoints;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return exampoints == null ? 0 : exampoints.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, which reads the diamond
        // counts from the database again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the start button's listener can capture it.
        final Exampoint point = exampoints.get(position);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.WHITE);
        TextView name = new TextView(context);
        name.setText(point.getName());
        name.setTextSize(18);
        card.addView(name);
        TextView diamonds = new TextView(context);
        // Queried each time a card is built, so a count raised by practice shows once the page is
        // rebuilt; two earned diamonds read "钻石 2/3".
        int earned = new SecondExampointDao(context).getDiamondNum(point.getId());
        diamonds.setText("钻石 " + earned + "/3");
        card.addView(diamonds);
        Button start = new Button(context);
        start.setText("开始练习");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfoUtils.startExampoint(point.getId(), context);
            }
        });
        card.addView(start);
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
