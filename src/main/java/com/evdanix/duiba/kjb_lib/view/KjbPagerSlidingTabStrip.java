/*
 * Draws a scrollable tab row kept in step with a ViewPager. setViewPager must be called before
 * notifyDataSetChanged, because that method reads pager. setViewPager registers a page listener
 * that records the current position and swipe fraction, and onDraw uses those two fields to slide
 * the indicator between tabs. Tabs are TextViews rebuilt from the adapter's titles whenever a text
 * or layout setting changes, while the colour and height setters only redraw.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The forum home's tab row: one tab per page title of the pager, the current one underlined with
 * the indicator, a divider between tabs and a line under the row. A tap moves the pager.
 */
public class KjbPagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int tabPadding = 24;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	private int tabBackgroundResId;
	private boolean shouldExpand;

	public KjbPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public KjbPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport stretches the container to the full width when the tabs are
		// narrower than the strip, which the expanding layout needs.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; clearing willNotDraw lets the underline, dividers
		// and indicator be painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Adding the listener, rather than setting it, leaves any other listeners on the pager in
		// place.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a swipe, position is the left page and positionOffset runs from 0 to 1
				// toward the next page, which onDraw blends between.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				currentOffset = 0;
				// Scrolls the strip so the selected tab's left edge comes to its start; the null
				// check covers a position with no built tab.
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) smoothScrollTo(tab.getLeft(), 0);
				invalidate();
			}
		});
		notifyDataSetChanged();
	}

	/** Builds one tab per page title of the pager's adapter. */
	public void notifyDataSetChanged() {
		// Old tabs go first, so repeated calls never duplicate them.
		tabsContainer.removeAllViews();
		// With no adapter there are zero tabs, and onDraw then draws nothing.
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// The size is in raw pixels, not sp, so 12 means 12 screen pixels.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(tabTextColor);
			if (tabBackgroundResId != 0) tab.setBackgroundResource(tabBackgroundResId);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// With shouldExpand, every tab gets zero width and weight 1, sharing the row equally;
			// otherwise each tab wraps its text and the row may scroll.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Resyncs the indicator with the pager, since the listener updates only on a scroll or a
		// selection.
		currentPosition = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// There is nothing to draw in the layout editor or when there are no tabs.
		if (isInEditMode() || count == 0) return;
		int height = getHeight();
		paint.setColor(underlineColor);
		// The underline spans the whole container, which can be wider than the visible strip when
		// it scrolls.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			// A 1px divider at each tab's right edge, except the last tab, inset 12px from the top
			// and bottom.
			canvas.drawRect(tab.getRight() - 1, 12, tab.getRight(), height - 12, paint);
		}
		View current = tabsContainer.getChildAt(currentPosition);
		// currentPosition can point past the built tabs, and then no indicator is drawn.
		if (current == null) return;
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Blends the current and next tab edges: with tab 0 at 0..100, tab 1 at 100..250 and an
		// offset of 0.4, left = 0.4*100 + 0.6*0 = 40 and right = 0.4*250 + 0.6*100 = 160.
		if (currentOffset > 0 && next != null) {
			left = currentOffset * next.getLeft() + (1 - currentOffset) * left;
			right = currentOffset * next.getRight() + (1 - currentOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		// Colour and height changes need only a redraw, not a rebuild of the tabs.
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Setters that change how tabs are built rebuild them only once a pager is set; before
		// that, the values wait for setViewPager.
		if (pager != null) notifyDataSetChanged();
	}

	public void setTextSize(int px) {
		tabTextSize = px;
		if (pager != null) notifyDataSetChanged();
	}

	public void setTextColor(int color) {
		tabTextColor = color;
		if (pager != null) notifyDataSetChanged();
	}

	public void setTabBackground(int resId) {
		tabBackgroundResId = resId;
		if (pager != null) notifyDataSetChanged();
	}

	public void setTabPaddingLeftRight(int px) {
		tabPadding = px;
		if (pager != null) notifyDataSetChanged();
	}
}
