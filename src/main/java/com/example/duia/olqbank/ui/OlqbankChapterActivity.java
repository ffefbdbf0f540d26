/*
 * Hosts one list fragment chosen by the "type" intent extra; the same extra is used as the title.
 * onCreate sets the layout, then the title bar, then the fragment, then the back listener.
 * onRestart asks the fragment to refresh, so it updates when the user returns from another screen.
 */
package com.example.duia.olqbank.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.ui.fragment.ErrorFavoritePage;
import com.example.duia.olqbank.ui.fragment.PaperListAdapter;
import com.example.duia.olqbank.ui.fragment.ErrorPage;
import com.example.duia.olqbank.view.IconTextView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class OlqbankChapterActivity extends BaseActivity implements View.OnClickListener {

	private IconTextView backView;
	private TextView titleView;

	private ErrorWrongPage chapterFragment;
	String type;

	public OlqbankChapterActivity() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqbank_topic);
		initTitleBar();
		loadFragment();
		setListeners();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when coming back to this activity after it was stopped, not on its first
		// start.
		chapterFragment.refresh();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.bar_title);
		backView = (IconTextView) findViewById(R.id.bar_back);
		// The raw "type" value is shown as the title.
		titleView.setText(getIntent().getStringExtra("type"));
	}

	public void loadFragment() {
		type = getIntent().getStringExtra("type");
		// A fragment restored with the activity's saved state is kept, not covered by a new one.
		chapterFragment = (ErrorWrongPage) getSupportFragmentManager().findFragmentById(R.id.olqbank_topic);
		if (chapterFragment != null) {
			return;
		}
		// Each of the three known labels maps to its own page class, and every one of them is
		// stored as an ErrorWrongPage.
		if ("章节练习".equals(type)) {
			chapterFragment = new ErrorFavoritePage();
		} else if ("真题演练".equals(type)) {
			chapterFragment = new ErrorPage();
		} else if ("考点练习".equals(type)) {
			chapterFragment = new PaperListAdapter();
		}
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.olqbank_topic, chapterFragment)
				.commitAllowingStateLoss();
	}

	public void setListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_back) {
			finish();
		}
	}
}
