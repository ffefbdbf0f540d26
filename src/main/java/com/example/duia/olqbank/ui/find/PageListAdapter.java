/*
 * Puts each ErrorPage's own view in a ViewPager and uses that view as the page's key. Pages keep
 * their views across destroyItem and instantiateItem, so a page's content survives being scrolled
 * away.
 */
package com.example.duia.olqbank.ui.find;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Shows the find screens' pages in a pager, in list order. */
public class PageListAdapter extends PagerAdapter {
    private final List<? extends ErrorPage> pages;

    public PageListAdapter(List<? extends ErrorPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the key and the view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // A view that already has a parent is not added again, since Android throws when such a
        // view is added to another parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page keeps it for the next instantiateItem.
        container.removeView((View) object);
    }
}
