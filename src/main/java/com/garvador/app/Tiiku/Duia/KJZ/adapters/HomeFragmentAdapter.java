/*
 * Pager adapter over a caller-supplied list of fragments; only the visible page is resumed.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 首页上方的分页：每个科目一页；换了项目时整组换掉（旧页不再留用）。"我的"页下方的三页也用它。
 */
public class HomeFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    /**
     * The list is kept as given, so editing it without calling setData leaves the pager out of
     * step with it.
     */
    public void setData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged; this
        // is how setData replaces the whole set.
        return POSITION_NONE;
    }
}
