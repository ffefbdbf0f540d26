/*
 * Lists the user's collected questions grouped by first-level exam point, with second-level exam
 * points beneath, each showing how many collected questions it holds. The data is rebuilt on every
 * onResume. loadData fetches both exam-point levels and shows an empty message when there are no
 * first-level points. Otherwise it counts collected question ids per point through
 * UserTitleCollect_Dao and hands the lists to a new ExpandableExampointAdapter. Tapping a
 * second-level point opens OlqbankAnswerActivity with that point's collected question ids.
 */
package com.example.duia.olqbank.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.db.UserTitleCollect_Dao;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;
import com.example.resources.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class OlqbankCollectActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private SimpleDraweeView rightBarImage;
	private LinearLayout titleBar;

	private ExpandableListView listView;
	private ExpandableExampointAdapter adapter;

	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Counts are kept as strings, parallel to the exam-point lists: firstCounts.get(i) belongs to
	 * firstExampoints.get(i), and secondCounts.get(i).get(j) belongs to
	 * secondExampoints.get(i).get(j).
	 */
	private List<String> firstCounts;
	private List<ArrayList<String>> secondCounts;

	private OlqbankCollectActivity activity;

	List<Exampoint> firstExampoints = new ArrayList<Exampoint>();
	/**
	 * secondExampoints.get(i) holds the children of firstExampoints.get(i). loadData indexes both
	 * lists with the same i, so it needs at least as many inner lists as there are first-level
	 * points.
	 */
	List<ArrayList<Exampoint>> secondExampoints = new ArrayList<ArrayList<Exampoint>>();

	public OlqbankCollectActivity() {
		// 热修复用，防止类被预校验
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqban_collect);
		activity = this;
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate makes the counts reflect collections changed on
		// other screens when the user returns.
		loadData();
	}

	private void setupAdapter() {
		adapter = new ExpandableExampointAdapter(activity, firstExampoints, secondExampoints, firstCounts, secondCounts,
				"collect");

		listView.setAdapter(adapter);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {

				Exampoint secondExampoint = (Exampoint) adapter.getChild(groupPosition, childPosition);
				UserTitleCollect_Dao collect_Dao = new UserTitleCollect_Dao(activity);
				// The ids are fetched again at tap time, so the answer screen gets the current
				// collection for that point.
				List<Integer> titleIds = collect_Dao.getTitleIdBySecondExampointId(secondExampoint.getId());

				Intent intent = new Intent(activity, OlqbankAnswerActivity.class);
				intent.putExtra("second_exampoint_name", secondExampoint.getName());
				intent.putExtra("title_type", "collect");
				// The cast requires the DAO to return an ArrayList; any other List type throws
				// ClassCastException here.
				intent.putIntegerArrayListExtra("array", (ArrayList<Integer>) titleIds);
				startActivity(intent);

				return false;
			}

		});

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);

		rightBarImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);

		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		listView = (ExpandableListView) findViewById(R.id.list);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_layout_show_no);
		emptyText = (TextView) findViewById(R.id.tv_show);

	}

	private void loadData() {
		titleView.setText("收藏题目");
		rightBarImage.setVisibility(View.GONE);

		firstExampoints = new ExampointDao(activity).getFirstExampoint();
		secondExampoints = new ExampointDao(activity).getSecondExampoint();

		// A null or empty first level shows the empty message and returns before counting, so the
		// adapter is not rebuilt and the list stays hidden.
		if (firstExampoints != null && firstExampoints.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setText("暂无收藏的题目");
			return;
		}

		UserTitleCollect_Dao collect_Dao;
		firstCounts = new ArrayList<String>();
		secondCounts = new ArrayList<ArrayList<String>>();

		// Example: take two first-level points holding 3 and 0 collected questions, where the
		// first has children with 2 and 1 and the second has one child with 0. The result is
		// firstCounts ["3", "0"] and secondCounts [["2", "1"], ["0"]].
		for (int i = 0; i < firstExampoints.size(); i++) {
			int firstExampointId = firstExampoints.get(i).getId();
			// A new DAO is created for each query, so every first-level point costs one query plus
			// one per child.
			collect_Dao = new UserTitleCollect_Dao(activity);
			List<Integer> titleIds = collect_Dao.getTitleIdByFirstExampointId(firstExampointId);
			firstCounts.add(titleIds.size() + "");

			ArrayList<String> secondCount = new ArrayList<String>();

			for (int j = 0; j < secondExampoints.get(i).size(); j++) {

				int secondExampointId = secondExampoints.get(i).get(j).getId();
				collect_Dao = new UserTitleCollect_Dao(activity);
				List<Integer> titleIds2 = collect_Dao.getTitleIdBySecondExampointId(secondExampointId);
				secondCount.add(titleIds2.size() + "");
			}

			secondCounts.add(secondCount);

		}
		LogUtils.e("收藏firstExampoint:" + firstExampoints.toString());
		LogUtils.e("收藏secondExampoint:" + secondExampoints.toString());
		LogUtils.e("收藏examPointCounts1:" + firstCounts.toString());
		LogUtils.e("收藏examPointCounts2:" + secondCounts.toString());
		// The adapter is rebuilt with the fresh lists on every load that finds data, replacing the
		// previous one.
		setupAdapter();
	}

	private void setListeners() {
		titleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the title bar is registered with this listener, so a click here just closes the
		// screen.
		if (id == R.id.title_bar_qb) {
			finish();
		}
	}

}
