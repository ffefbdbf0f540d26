/*
 * Pages the forum home's tabs with one CategoryFragment per board. The fragments are made up front
 * and indexed in step with the boards. instantiateItem swaps in whatever fragment the
 * FragmentManager actually holds, so refreshPage reaches the page on screen. Titles come from the
 * board list.
 */
package com.evdanix.duiba.kjb_lib.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

/** The forum home's tabs: one CategoryFragment per tab, kept so the home can reach each page. */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
	private final List<CategoryAppType> categories;
	/**
	 * Indexed like categories; getCount is this list's size, so the two lists must stay the same
	 * length.
	 */
	private final List<CategoryFragment> fragments = new ArrayList<CategoryFragment>();
	private final CategoryFragment.OnTabSelectedListener listener;

	public CategoryPagerAdapter(FragmentManager fm, List<CategoryAppType> categories,
			CategoryFragment.OnTabSelectedListener listener) {
		super(fm);
		this.categories = categories;
		this.listener = listener;
		for (CategoryAppType category : categories) {
			// Every page is made in the constructor, whether or not it is ever shown.
			fragments.add(CategoryFragment.newInstance(category, listener));
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After a restore, the FragmentManager returns the fragment it kept rather than the one
		// made here. Storing that fragment keeps refreshPage pointed at the live page, and the
		// listener is set again because the restored fragment comes back without it.
		Object item = super.instantiateItem(container, position);
		fragments.set(position, (CategoryFragment) item);
		((CategoryFragment) item).setOnTabSelectedListener(listener);
		return item;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Reads the board list by the same position as the fragments list.
		return categories.get(position).getCategory();
	}

	/** Loads the page's first page of topics again. */
	public void refreshPage(int position) {
		// The position must be within getCount, or the list throws.
		fragments.get(position).onRefresh();
	}
}
