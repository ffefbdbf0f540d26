/*
 * Adapter for an IndicatorViewPager. Each position gets a plain TextView tab with the matching
 * title and a fresh ClassListDataNewFragment whose only argument is that position. The context
 * passed in creates the tab views and supplies the screen density.
 */
package tabadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.ui.home.ClassListDataNewFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 班级页的四个页签（全部、系统班、专题课、加课）：页签是一段文字，页面是按页签筛选班级的列表（参数 intent_int_index）。
 */
public class FragmentTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private static final String[] TITLES = {"全部", "系统班", "专题课", "加课"};

    private final Context context;

    public FragmentTabAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab is reused only if it is a TextView.
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp converted to pixels and truncated; for example, density 2.75 gives 33 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setText(TITLES[position]);
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        ClassListDataNewFragment fragment = new ClassListDataNewFragment();
        Bundle args = new Bundle();
        // The position is the filter index, so it must stay aligned with TITLES.
        args.putInt("intent_int_index", position);
        fragment.setArguments(args);
        return fragment;
    }
}
