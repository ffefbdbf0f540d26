/*
 * Shows the child exam points of one parent point as ViewPager pages, with a page counter and a
 * seek bar of study progress. onCreate binds the views, then initData reads the parent id and
 * title from the intent, loads the children through ExampointDao and sets an ErrorPage adapter
 * over that list, then registers a receiver that moves the pager to a broadcast exam point id.
 * onResume recounts progress through SecondExampointDao and refreshes the pages, so it relies on
 * onCreate having filled seekBar, exampoints and the adapter first. The receiver is unregistered
 * in onDestroy.
 */
package com.example.duia.olqbank.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.R;
import com.example.duia.olqbank.adapter.ErrorPage;
import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.db.SecondExampointDao;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.view.BanSlidingSeekBar;
import com.example.duia.olqbank.view.PageTransformer;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;

public class OlqbankSecondTestingActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;

	private LinearLayout container;
	private BanSlidingSeekBar seekBar;
	private TextView progressText;
	private TextView pagerNumText;
	private TextView titleText;
	private SimpleDraweeView backButton;

	/**
	 * Filled by loadExampoints; its size is the page count in the counter and the seek-bar
	 * maximum.
	 */
	public ArrayList<Exampoint> exampoints;

	public int exampointParentId;
	private Context context = this;
	private SimpleDraweeView rightBar;

	public OlqbankSecondTestingActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		registerPageReceiver();
	}

	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra holds an exam point id, not a page index; it is turned into the index of
			// the matching entry.
			int currentItem = intent.getIntExtra("current_testing", 0);
			int position = 0;
			for (int i = 0; i < exampoints.size(); i++) {
				if (exampoints.get(i).getId() == currentItem) {
					// If no entry matches, position stays 0 and the pager goes to the first page.
					position = i;
					break;
				}
			}
			int current = position;
			// Pages are refreshed before the jump, so the target page shows current data.
			viewPager.getAdapter().notifyDataSetChanged();
			viewPager.setCurrentItem(current);
		}
	};

	private void registerPageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.duia.olqbank.intent.CurrentItem");
		registerReceiver(pageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// onResume follows onCreate, so the fields used here are already set; progress is
		// recounted each time the screen returns to the front.
		loadProgress(exampointParentId);
		viewPager.getAdapter().notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * The argument is the parent id. If 4 children count as done out of 10 exam points, the bar
	 * shows 4 of max 10 and the text reads "学习进度  4/10".
	 */
	public void loadProgress(int hassuccess) {
		SecondExampointDao secondExampointDao = new SecondExampointDao(context);
		int queryNum = secondExampointDao
				.getSecondExampointNumByParentid(hassuccess);
		seekBar.setProgress(queryNum);
		seekBar.setMax(exampoints.size());
		progressText.setText("学习进度" + "  " + queryNum + "/"
				+ exampoints.size());
	}

	private void initData() {

		// Falls back to 3334 when the intent carries no parent id.
		exampointParentId = getIntent().getIntExtra("exampoint_parent_id",
				3334);
		String exampointParentName = getIntent().getStringExtra(
				"first_exampoint_name");
		titleText.setText(exampointParentName);
		loadExampoints();
		// The counter starts at page 1 before any page-change callback fires.
		pagerNumText.setText("1/" + exampoints.size());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based and the int addition happens before string concatenation,
				// so position 2 of 10 shows "3/10".
				pagerNumText.setText(position + 1 + "/" + exampoints.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		
		// The adapter is set after the listener, over the list loaded just above.
		viewPager.setAdapter(createAdapter());
	}

	public ErrorPage createAdapter() {
		return new ErrorPage(this, exampoints);
	}

	private void initViews() {
		setContentView(R.layout.activity_olqbank_second_testing);

		viewPager = (ViewPager) findViewById(R.id.olqbank_vp_secondtesting);

		container = (LinearLayout) findViewById(R.id.olqbank_ll_container);
		seekBar = (BanSlidingSeekBar) findViewById(R.id.olqbank_bssb_seekbar);
		progressText = (TextView) findViewById(R.id.olqbank_tv_progress);
		pagerNumText = (TextView) findViewById(R.id.olqbank_tv_pager_num);
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		backButton = (SimpleDraweeView) findViewById(R.id.olqbank_answer_bar_back);
		rightBar = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
		rightBar.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		// Keeps three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageTransformer(true, new PageTransformer());
		// A 5 dp gap between pages, converted to pixels for this screen.
		viewPager.setPageMargin(AppInfoUtils.dpToPx(this, 5.0F));

		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the surrounding container are passed to the pager, so swipes outside
				// the pages still turn them; the pager's result decides whether the event is
				// consumed.
				return viewPager.dispatchTouchEvent(event);
			}
		};

		container.setOnTouchListener(onTouchListener);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.olqbank_answer_bar_back) {
			finish();
		}
	}

	public int getCurrentPosition() {
		// Zero-based index of the page now shown.
		return viewPager.getCurrentItem();
	}

	public void loadExampoints() {
		ExampointDao exampointDao = new ExampointDao(context);
		// The cast requires the DAO to return an ArrayList; any other List type throws
		// ClassCastException here.
		exampoints = (ArrayList<Exampoint>) exampointDao
				.getExampointByParentid(exampointParentId);
	}

}
