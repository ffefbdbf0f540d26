/*
 * Report screen with a two-page ViewPager: page 0 is a WrongReportFragment and page 1 is a
 * ScoreReportFragment, both produced through createFragment by ReportPagerAdapter. While the pager
 * scrolls, the two indicator images swap and the share and retake controls change visibility.
 * onCreate logs a submit event chosen by the "title_type" extra. Retake logs an event, maps
 * title_type, opens OlqbankAnswerActivity for the same paper and closes this screen.
 */
package com.example.duia.olqbank.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.ui.fragment.ScoreReportFragment;
import com.example.duia.olqbank.ui.fragment.WrongReportFragment;
import com.example.duia.olqbank.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;

public class OlqbankChapterReportActivity extends BaseActivity {

	public ViewPager viewPager;
	public ReportPagerAdapter pagerAdapter;
	public TextView titleText;

	public SimpleDraweeView backImage;
	public SimpleDraweeView rightBarImage;
	public SimpleDraweeView shareImage;
	public TextView examAgainText;
	public SimpleDraweeView reportOneImage;
	public SimpleDraweeView reportTwoImage;

	public OlqbankChapterReportActivity() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content has been added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chapter_report);
		initViews();

		// Any value other than "chapter" or "topic", including null, logs no event.
		String type = getIntent().getStringExtra("title_type");
		if("chapter".equals(type)){
			MobclickAgent.onEvent(this, "交卷", "章节");

		}else if("topic".equals(type)){
			MobclickAgent.onEvent(this, "交卷", "真题");
		}
	}

	public void initViews() {
		viewPager=(ViewPager) findViewById(R.id.paper_reportviewpager);
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		backImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_bar_back);
		rightBarImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
		shareImage = (SimpleDraweeView) findViewById(R.id.olqbank_share_right_bar);
		examAgainText = (TextView) findViewById(R.id.tv_right_bar);

		reportOneImage = (SimpleDraweeView) findViewById(R.id.report_one);
		reportTwoImage = (SimpleDraweeView) findViewById(R.id.report_two);

		shareImage.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		examAgainText.setOnClickListener(clickListener);

		initViewPager();
	}

	public void initViewPager() {
		titleText.setText(R.string.report);
		examAgainText.setText(R.string.exam_again);
		rightBarImage.setVisibility(View.GONE);
		// Share starts out visible, but any scroll on either page hides it.
		shareImage.setVisibility(View.VISIBLE);

		// FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
		// that position yet, so createFragment does not run on every swipe.
		pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		//添加状态移动时的监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// onPageScrolled fires many times during a drag, and position is the leftmost
				// visible page, so the indicators change while dragging rather than when a page is
				// settled.
				if (position == 0)
				{
					reportOneImage.setImageURI(ImageLoader.getResourceUri(R.drawable.rdian2));
					reportTwoImage.setImageURI(ImageLoader.getResourceUri(R.drawable.rdian1));
					//重新模考和分享按钮的处理
					shareImage.setVisibility(View.GONE);
					// Both sides are fixed, different strings, so the test is false and page 0
					// hides the retake text.
					if ("ssx_tiku".equals("congye_olqbank")) {
						examAgainText.setVisibility(View.VISIBLE);
					} else {
						examAgainText.setVisibility(View.GONE);
					}
				}
				else if (position == 1)
				{
					reportOneImage.setImageURI(ImageLoader.getResourceUri(R.drawable.rdian1));
					reportTwoImage.setImageURI(ImageLoader.getResourceUri(R.drawable.rdian2));

					shareImage.setVisibility(View.GONE);
					// On the score page, retake is shown and share stays hidden.
					examAgainText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageSelected(int position)
			{
			}

		});
	}

	public Fragment createFragment(int position) {
		// The default covers positions other than 0 and 1; getCount returns 2, so only 0 and 1 are
		// requested.
		ErrorWrongPage fragment = new WrongReportFragment();
		if (position == 0) {
			fragment = new WrongReportFragment();
		} else if (position == 1) {
			fragment = new ScoreReportFragment();
		}
		return fragment;
	}

	public class ReportPagerAdapter extends FragmentPagerAdapter {

		public ReportPagerAdapter(FragmentManager fm) {
			super(fm);
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.olqbank_share_right_bar) {
				//分享
			} else if (v.getId() == R.id.tv_right_bar) {
				//重新模考
				HashMap<String, String> map = new HashMap<>();
				map.put("type", "重新模考");
				// String.valueOf turns a null SKU name into the text "null" instead of throwing.
				map.put("sku", String.valueOf(UserSession.getInstance().getSkuName()));
				map.put("total", UserSession.getInstance().getSkuName() + " + 重新模考");
				MobclickAgent.onEvent(OlqbankChapterReportActivity.this, "tiku_report_score", map);

				String title_type = getIntent().getStringExtra("title_type");
				// The "title_type" extra must be present, because mapTitleType calls equals on it
				// and a null would throw there.
				title_type = mapTitleType(title_type);

				openAnswerActivity(title_type);

				// Closes the report so that Back from the new answer screen skips it.
				finish();
			} else if (v.getId() == R.id.olqbank_answer_bar_back) {
				finish();
			}
		}
	};

	public String mapTitleType(String title_type) {
		// Maps the wrong-answer variants back to their base type: "chapter_xiaomiewrong" becomes
		// "chapter" and "topic_xiaomiewrong" becomes "topic". Any other value is re-read from the
		// intent unchanged.
		if (title_type.equals("chapter_xiaomiewrong")) {
			return "chapter";
		} else if (title_type.equals("topic_xiaomiewrong")) {
			return "topic";
		} else {
			return getIntent().getStringExtra("title_type");
		}
	}

	public void openAnswerActivity(String title_type) {

		// If the extra is missing, paperid defaults to 0.
		startActivity(new Intent(this, OlqbankAnswerActivity.class)
				.putExtra("paperid", this.getIntent().getIntExtra("paperid", 0))
				.putExtra("title_type", title_type)
		);
	}
}
