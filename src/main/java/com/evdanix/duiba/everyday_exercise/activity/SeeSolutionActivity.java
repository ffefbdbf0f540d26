/*
 * Shows the worked solutions for one exercise paper in a ViewPager, with one SolutionFragment per
 * question, plus the user's accuracy and time used. onCreate runs readIntent, bindViews and
 * loadData in that order. loadData picks the paper by id (history entry) or by date and group
 * (calendar entry), reads questions and the user result from the local DB, and falls back to
 * ExerciseApi when no questions are stored. A network reply is saved locally and the user's
 * answers are applied before the pager and arrow buttons are set up. The questions list, result
 * and currentIndex are shared by the callbacks, the adapter and the click listener.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.fragment.SolutionFragment;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.db.HositoryDB;
import com.evdanix.duiba.everyday_exercise.entity.AnswerResInfo;
import com.evdanix.duiba.everyday_exercise.entity.Paper;
import com.evdanix.duiba.everyday_exercise.entity.PaperByDate;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.everyday_exercise.entity.UserResult;
import com.evdanix.duiba.everyday_exercise.entity.UserResultInfo;
import com.evdanix.duiba.everyday_exercise.entity.UserScore;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 查看解析页面
 */
public class SeeSolutionActivity extends BaseActivity {

	private IconTextView upButton;// 上一题
	private IconTextView nextButton;// 下一题
	private TextView timerView;// 用时
	private TextView rightView;
	private TextView accuracyView;// 正确率
	private TextView titleView;// 标题
	private IconTextView backButton;// 返回
	private ViewPager viewPager;// 试题
	private List<Question> questions;
	/**
	 * -1 means no page has been recorded yet. getItem sets it on its first call, and
	 * onPageSelected and the arrow buttons keep it in step with the visible page.
	 */
	private int currentIndex = -1;
	private FragmentManager fragmentManager;
	private SolutionPagerAdapter adapter;
	private Resources resources;
	/**
	 * A nonzero id selects the history path in loadData. 0 (also the default when the extra is
	 * absent) selects the date path.
	 */
	private int paperId;
	private SimpleDraweeView timerIcon;// 用时图标
	private UserResult result;// 试卷
	/**
	 * Answers from the server, copied onto questions by applyAnswers after a network load.
	 */
	private List<UserResultInfo> userResults;// 已答试卷题
	/**
	 * Date key of the paper. It matches Question.startTime and UserResult.staTimeYMD, and
	 * recordCalendar stores it without dashes.
	 */
	private String paperTime;
	/**
	 * Read from the "isDoit" extra. Only the value 1 makes the date-path network load write a
	 * Calendar row.
	 */
	private int doitFlag;

	/**
	 * historyDb, cursor and database are only set by recordCalendar. database is closed in
	 * onDestroy when it is still open.
	 */
	private Intent intent;
	private HositoryDB historyDb = null;
	private Cursor cursor = null;
	private SQLiteDatabase database;

	/**
	 * Every fragment the adapter creates is appended here so pager scroll-state changes can be
	 * forwarded to it.
	 */
	List<SolutionFragment> fragments = new ArrayList<SolutionFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_exe_activity_see_solution);
		// readIntent must run first because it sets resources and the keys loadData uses.
		// bindViews must run before loadData, which writes text and listeners onto the bound
		// views.
		readIntent();
		bindViews();
		loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.kjb_exe_see_solution));
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.kjb_exe_see_solution));
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// database is null unless recordCalendar ran during this screen's life.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * 把回答结果应用到当前试卷中，包括纠正用户选项，纠正data
	 */
	private void applyAnswers() {
		// For each non-empty answer, spaces are stripped and true/false text is mapped to an
		// option letter. The answer is copied onto every question whose id equals the answer's
		// titleId, and the whole question list is then written back to the DB so the chosen
		// options persist.
		if (userResults != null) {
			for (int i = 0; i < userResults.size(); i++) {
				String answer = userResults.get(i).getAnswer();
				int itemId = userResults.get(i).getTitleId();
				if (!TextUtils.isEmpty(answer)) {
					// Removing spaces turns an answer such as "A B" into "AB".
					answer = answer.replace(" ", "");
					// 修正对错题用户回答选项
					if (getString(R.string.kjb_exe_ture_text).equals(answer)) {
						answer = "A";
					} else if (getString(R.string.kjb_exe_false_text).equals(answer)) {
						answer = "B";
					}
					// Re-checked because an answer made only of spaces is empty after stripping.
					if (!TextUtils.isEmpty(answer) && questions != null) {
						for (Question question : questions) {
							// Matching is by id, not position, so answers in any order land on the
							// right question.
							if (itemId == question.getId()) {
								question.setSelectAnswer(answer);
							}
						}
					}
					// 更新数据库当前试卷答题选项
					try {
						DB.getDB(getApplicationContext()).saveOrUpdateAll(
								questions);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取Activity传递值
	 */
	private void readIntent() {
		intent = this.getIntent();
		paperId = intent.getIntExtra("paperId", 0);
		paperTime = intent.getStringExtra("paperTime");
		// doitFlag defaults to 0, which never triggers recordCalendar.
		doitFlag = intent.getIntExtra("isDoit", 0);resources = getResources();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		backButton = (IconTextView) findViewById(R.id.bar_back);
		titleView = (TextView) findViewById(R.id.bar_title);
		rightView = (TextView) findViewById(R.id.bar_right);
		//更换皮肤
		if (AppConfig.isSkinEnabled(getApplicationContext())) {
			int skinColor = AppConfig.getSkinColor(getApplicationContext());
			int skinWordsColor = AppConfig.getSkinWordsColor(getApplicationContext());
			RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
			titleLayout
					.setBackgroundColor((skinColor == 0) ? 0xFFF5F5F5 : skinColor);
			backButton
					.setTextColor((skinWordsColor == 0) ? 0xFF666666 : skinWordsColor);
			titleView
					.setTextColor((skinWordsColor == 0) ? 0xFF666666 : skinWordsColor);
			rightView
					.setTextColor((skinWordsColor == 0) ? 0xFF999999 : skinWordsColor);
			backButton
					.setBackgroundColor((skinColor == 0) ? 0xFFF5F5F5 : skinColor);
		}
		viewPager = (ViewPager) findViewById(R.id.see_solution_vp);
		upButton = (IconTextView) findViewById(R.id.see_solutionr_up_tv);
		accuracyView = (TextView) findViewById(R.id.see_solution_accuracy_tv);
		nextButton = (IconTextView) findViewById(R.id.see_solution_next_tv);
		((TextView) findViewById(R.id.see_solutionr_liao_tv)).setOnClickListener(clickListener);
		timerView = (TextView) findViewById(R.id.see_solution_timer_tv);
		timerIcon = (SimpleDraweeView) findViewById(R.id.see_solution_timer_iv);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		backButton.setOnClickListener(clickListener);
		titleView.setText(resources.getString(R.string.kjb_exe_see_solution));
		try {
			if (paperId != 0) {// 从历史界面进入
				result = DB
					.getDB(getApplicationContext())
					.findFirst(
						Selector.from(UserResult.class).where("id", "=",
							paperId));
				// When no score is stored locally, loadUserScore fetches it asynchronously and
				// fills the same two views later.
				if (result != null) {// 有该份试卷结果
					// Upre is shown with a percent sign, so 80 displays as "80%".
					accuracyView.setText(result.getUpre() + "%");
					timerView
						.setText(DateFormatter.formatUseTime(result.getUpUseTime()));
				} else {
					loadUserScore(AppConfig.getUserId(mContext), paperId);
				}
				questions = DB.getDB(getApplicationContext()).findAll(
					Selector.from(Question.class).where("paperId", "=",
						paperId));
				// Stored questions are enough to build the pager at once with no network call.
				if (questions != null && questions.size() > 0) {// 有试卷题目
					setupPager();
					bindNavButtons();
				} else {// 没有试卷题目
					// Fetches this user's answer record for the paper, which carries the paper,
					// its questions and the user's answers.
					Call<BaseModle<AnswerResInfo>> call = ExerciseApi
							.getService(mContext)
							.getAnswerResult(String.valueOf(AppConfig
									.getUserId(mContext)), String
									.valueOf(paperId));
					call.enqueue(new ApiCallback<BaseModle<AnswerResInfo>>(
							getApplicationContext()) {
						@Override
						public void onSuccess(
								BaseModle<AnswerResInfo> resultEntity) {
							AnswerResInfo info = resultEntity.getResInfo();
							info.getUp();
							List<UserResultInfo> upas = info.getUpas();// 已答试卷题
							Paper paper = info.getPaper();// 试卷
							List<Question> titles = info.getTitles();// 试题
							// Each fetched question gets the current group id, the paper start
							// time as "yyyy-MM-dd" and isSubmit 1. It also takes the answer at the
							// same list index, e.g. with 10 questions and 8 answers only the first
							// 8 get one.
							if (titles != null && titles.size() > 0) {
								for (int i = 0; i < titles.size(); i++) {
									titles.get(i).setGroupId(
											AppConfig.getGroupId(SeeSolutionActivity.this.mContext));
									if (paper != null) {
										String df = DateFormatter.format(paper
											.getStartTime(), "yyyy-MM-dd");
										titles.get(i).setStartTime(df);
									}
									titles.get(i).setIsSubmit(1);
									if (upas != null
											&& upas.size() > 0
											&& i < upas.size()) {
										titles.get(i).setSelectAnswer(
												upas.get(i).getAnswer());
									}
								}
								// 保存答案，试题以及试卷
								try {
									DB
										.getDB(getApplicationContext())
										.saveOrUpdateAll(titles);
									if (paper != null) {
										DB
											.getDB(
													getApplicationContext())
											.saveOrUpdate(paper);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							// questions is replaced by the fetched list even when it is null or
							// empty. setupPager then builds no adapter.
							hideLoading();
							questions = titles;
							userResults = upas;
							// applyAnswers re-matches the answers by titleId, overriding the
							// positional copy above wherever ids match.
							applyAnswers();// 应用答案到当前试题
							setupPager();// 设置试题页面
							bindNavButtons();// 设置导航按钮
						}

						@Override
						public void onFailure() {
							hideLoading();
						}
					});
					addCall(call);
					// The loading indicator is shown after enqueueing, and both callbacks hide it
					// again.
					showLoading();
				}
			} else {// 从日历界面进入,加载
				// With no paperId and no paperTime, nothing is loaded and the pager stays empty.
				if (!TextUtils.isEmpty(paperTime)) {
					result = DB
						.getDB(getApplicationContext())
						.findFirst(
							Selector.from(UserResult.class).where(
								"staTimeYMD", "=", paperTime).and(
								"groupId", "=",
								AppConfig.getGroupId(mContext)));
					if (result != null) {// 有试卷结果
						accuracyView.setText(result.getUpre() + "%");
						timerView
							.setText(DateFormatter.formatUseTime(result.getUpUseTime()));
					} else {
						// With no stored result, the local questions are used only to find the
						// paper id for loadUserScore.
						questions = DB
							.getDB(getApplicationContext())
							.findAll(
								Selector
									.from(Question.class)
									.where(
										"startTime",
										"=",
										paperTime)
									.and(
										"groupId",
										"=",
										AppConfig.getGroupId(
											mContext)));
						if (questions != null && questions.size() > 0) {
							loadUserScore(AppConfig.getUserId(mContext),
								(questions.get(0)).getPaperId());
						}
					}
					// Questions are queried again here whether or not the result was found, to
					// decide between the local pager and the network.
					questions = DB.getDB(getApplicationContext()).findAll(
						Selector.from(Question.class).where("startTime", "=",
							paperTime).and("groupId", "=",
							AppConfig.getGroupId(mContext)));
					if (questions != null && questions.size() > 0) {// 有试卷题目
						setupPager();
						bindNavButtons();
					} else {
						// Fetches the group's paper for the date, with its questions and the
						// user's answers.
						Call<BaseModle<PaperByDate>> call = ExerciseApi
								.getService(mContext)
								.getPaperByDate(String.valueOf(AppConfig.getGroupId(mContext)),
										String.valueOf(AppConfig.getUserId(mContext)),
										paperTime);
						call.enqueue(new ApiCallback<BaseModle<PaperByDate>>(
								getApplicationContext()) {
							@Override
							public void onSuccess(
									BaseModle<PaperByDate> resultEntity) {
								PaperByDate info = resultEntity.getResInfo();
								Paper paper = info.getPaper();// 试卷
								List<Question> titles = info.getTitles();// 试题
								List<UserResultInfo> upas = info.getUpas();// 已答试题
								if (titles != null && titles.size() > 0) {
									for (Question q : titles) {
										q.setGroupId(AppConfig
												.getGroupId(SeeSolutionActivity.this.mContext));
										if (paper != null) {
											String df = DateFormatter.format(paper
												.getStartTime(),
													"yyyy-MM-dd");
											q.setStartTime(df);
										}
										// Questions from this path are marked isSubmit 0. Answers
										// are attached only by id, through applyAnswers.
										q.setIsSubmit(0);
									}
									// 保存答案，试题以及试卷
									try {
										DB
											.getDB(
												getApplicationContext())
											.saveOrUpdateAll(titles);
										if (paper != null) {
											DB
												.getDB(
														getApplicationContext())
												.saveOrUpdate(paper);
										}
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
								hideLoading();
								questions = titles;
								userResults = upas;
								applyAnswers();// 应用答案到当前试题
								setupPager();// 设置试题页面
								bindNavButtons();// 设置导航按钮
								// result is still null when the local lookup found nothing. The
								// freshly fetched questions now supply the paper id for the score
								// request.
								if (result == null && questions != null
										&& questions.size() > 0) {
									loadUserScore(AppConfig
											.getUserId(SeeSolutionActivity.this.mContext),questions.get(0)
										.getPaperId());
								}
								// Only a visit flagged with isDoit 1 records the date as done in
								// the calendar database.
								if (!TextUtils.isEmpty(paperTime)
										&& doitFlag == 1) {// 判断是否做过该份试卷，是：写进数据库
									recordCalendar(paperTime);
								}
							}

							@Override
							public void onFailure() {
								hideLoading();
							}
						});
						addCall(call);
						showLoading();
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写进SQlite
	 * 
	 * @param time
	 */
	private void recordCalendar(String time) {
		// Dashes are removed, so a "yyyy-MM-dd" key is stored in the Calendar table as "yyyyMMdd".
		String timeString = time.replace("-", "");

		historyDb = new HositoryDB(getApplicationContext(), "Calendar.db");
		database = historyDb.getWritableDatabase();
		cursor = database.rawQuery(
			"select * from Calendar where time=? and groupId=?",
			new String[] { timeString,
					String.valueOf(AppConfig.getGroupId(mContext)) });
		// A row is inserted only when none exists for this time and group, so repeat visits add no
		// duplicates. ifDoit is always written as 1.
		if (!(cursor.getCount() != 0)) {
			String updater = "insert into Calendar(time,ifDoit,groupId) values(?,1 ,?)";
			database.execSQL(updater, new Object[] { timeString,
					String.valueOf(AppConfig.getGroupId(mContext)) });
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
			}
		}
	}

	/**
	 * 绑定导航按钮
	 */
	private void bindNavButtons() {
		// Called only after questions exist, so an arrow click cannot run before the pager has
		// content.
		upButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	/**
	 * 设置答题页面
	 */
	private void setupPager() {
		// The adapter is built only for a non-empty list. The page listener is attached in either
		// case.
		if (questions != null && questions.size() > 0) {
			fragmentManager = getSupportFragmentManager();
			adapter = new SolutionPagerAdapter(fragmentManager, questions);
			viewPager.setAdapter(adapter);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("AA", "AAA");
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes update currentIndex so the arrow buttons continue from the page actually
				// shown.
				currentIndex = position;
				Log.i("ss", position + "");

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("ss", state + "");

				// A scroll-state change is forwarded to every fragment created so far, not just
				// the visible one.
				for (SolutionFragment fragment : fragments) {
					fragment.onPagerScrollStateChanged();
				}
			}
		});
	}


	/**
	 * 题页面适配
	 */
	private class SolutionPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;
		private List<Question> questions;

		/**
		 * Pages are built from the list passed in, which is the activity's list at the time
		 * setupPager ran.
		 */
		public SolutionPagerAdapter(FragmentManager fm, List<Question> questions) {
			super(fm);
			this.fragmentManager = fm;
			this.questions = questions;
		}

		@Override
		public Fragment getItem(int position) {
			if (currentIndex == -1) {
				currentIndex = position;// 第一次调用此方法时，设置currentIndex为当前展示的试题的试题序号；
			}
			Bundle b = new Bundle();
			b.putInt("exePaperIndex", position);
			// Each fragment receives the full question list, its own index and the paper id. The
			// cast needs the list to be an ArrayList at run time, or a ClassCastException is
			// thrown.
			b.putSerializable("exePaperarray", (ArrayList) questions);
			b.putInt("exePaperId", paperId);
			SolutionFragment fragment = new SolutionFragment();
			fragment.setArguments(b);
			fragments.add(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// One page per question. The adapter is only created when the list is non-null and
			// non-empty.
			return questions.size();
		}

	}

	
	/**
	 * 按钮点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Back navigation goes through ExerciseNavigator and then closes this screen.
			if (id == R.id.bar_back) {
				ExerciseNavigator.goBack(
						SeeSolutionActivity.this);
				finish();
			} else {
				if (id == R.id.see_solutionr_up_tv) {
					if (questions != null && questions.size() != 0) {
						// The index moves before the bounds check. At the first question the
						// toast is shown instead of paging and the index goes back to 0.
						currentIndex -= 1;
						if (currentIndex < 0) {
							showToast(getString(R.string.kjb_exe_text_no_up_ti_alert));
							currentIndex = 0;
						} else {
							viewPager.setCurrentItem(currentIndex);
						}
					}
				} else if (id == R.id.see_solution_next_tv) {
					if (questions != null && questions.size() != 0) {
						// The index moves before the check. Past the last question only the
						// toast is shown and the index goes back to the last question.
						currentIndex += 1;
						// With 5 questions at index 4, "next" makes the index 5, which is at least
						// 5, so the toast shows and the index returns to 4.
						if (currentIndex >= questions.size()) {
							showToast(getString(R.string.kjb_exe_text_no_next_ti_alert2));
							currentIndex = questions.size() - 1;
						} else {
							viewPager.setCurrentItem(currentIndex);
						}
					}
				} else if (id == R.id.see_solutionr_liao_tv) {
					// Asks the server for the discussion topic of this paper and group, keyed by
					// the first question's paper id.
					if (questions != null && questions.size() != 0) {
						showLoading();
						Call<BaseModle<Integer>> call = ExerciseApi
								.getService(mContext)
								.getTopicId(String.valueOf(questions
										.get(0).getPaperId()),
										String.valueOf(AppConfig
												.getGroupId(mContext)));
						call.enqueue(new ApiCallback<BaseModle<Integer>>(
								getApplicationContext()) {
							@Override
							public void onSuccess(
									BaseModle<Integer> resultEntity) {
								hideLoading();
								int n = resultEntity.getResInfo();
								// A topic id of 0 means there is no discussion for the paper.
								// Otherwise the topic opens with the current page's paper id and a
								// 1-based question number, so page index 2 is sent as 3.
								if (n != 0) {
									TopicNavigator.openTopic(
											SeeSolutionActivity.this,
											n,
											false,
											questions.get(
													viewPager.getCurrentItem())
													.getPaperId(),
											viewPager
													.getCurrentItem() + 1, 0);
								} else {
									showToast(getString(R.string.kjb_exe_text_no_today_liao));
								}
							}

							@Override
							public void onFailure() {
								hideLoading();
							}
						});
						addCall(call);
					}
				}
			}
		}
	};
	@Override
	public void onBackPressed() {
		// ExerciseNavigator is told about the exit before the default back handling finishes the
		// activity.
		ExerciseNavigator.goBack(
				this);
		super.onBackPressed();
	}
	/**
	 * Fetches the user's score for one paper and saves any UserResult to the local DB so later
	 * visits find it. It then replaces the shared result and, when non-null, shows its accuracy
	 * and time. loadData calls it when no result is stored locally.
	 */
	public void loadUserScore(final int userId, final int examId) {
		// 获得用户成绩
		Call<BaseModle<UserScore>> call = ExerciseApi
				.getService(mContext).getUserScore(String.valueOf(userId),
						String.valueOf(examId));
		call.enqueue(new ApiCallback<BaseModle<UserScore>>(getApplicationContext()) {
			@Override
			public void onSuccess(BaseModle<UserScore> resultEntity) {
				UserScore userScore = resultEntity.getResInfo();
				UserResult userResult = userScore.getUserResult();
				if (userResult != null) {// 保存用户试卷结果
					userResult.getUserKv();
					try {
						DB.getDB(getApplicationContext()).saveOrUpdate(
							userResult);
					} catch (DbException e) {
						e.printStackTrace();
					}

				}
				hideLoading();

				// result is overwritten even with null. The views keep their previous text in that
				// case.
				result = userResult;
				if (result != null) {
					accuracyView.setText(result.getUpre() + "%");
					timerView.setText(DateFormatter.formatUseTime(result
						.getUpUseTime()));
				}
			}

			@Override
			public void onFailure() {
				hideLoading();
			}
		});
		addCall(call);
	}
}
