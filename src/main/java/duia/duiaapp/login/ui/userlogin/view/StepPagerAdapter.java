/*
 * Supplies the fixed page count and the tab views for the step pagers; subclasses such as
 * RetrievePagerAdapter add the fragments by page.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * The step pagers (register, retrieve, bind, auth): a fixed number of pages, one plain dot in the indicator for each.
 */
public abstract class StepPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final Context context;
    private final int count;

    protected StepPagerAdapter(FragmentManager fragmentManager, Context context, int count) {
        super(fragmentManager);
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is returned as it is; otherwise a bare View with no content is made,
        // so any dot look must come from the indicator.
        return convertView != null ? convertView : new View(context);
    }
}
