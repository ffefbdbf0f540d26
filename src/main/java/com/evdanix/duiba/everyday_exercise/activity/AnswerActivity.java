/*
 * Runs one exercise paper as a paged quiz, one question per page, with a running answer timer, a
 * give-up prompt and links to an answer card. onCreate reads the intent extras, binds views and
 * builds the give-up dialog, may record a calendar mark, then loadQuestions reads questions from
 * the local database by paperId or by date and group. If none are stored, it fetches them from the
 * network, saves them, and then starts the timer and the pager. A background Timer posts ticks to
 * TimerHandler, which updates the minutes and seconds fields; the give-up save and the answer-card
 * calls read those fields. currentIndex is shared by the page listener, the previous/next clicks,
 * onNewIntent and the adapter.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.fragment.AnswerFragment;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.db.HositoryDB;
import com.evdanix.duiba.everyday_exercise.entity.AnswerResInfo;
import com.evdanix.duiba.everyday_exercise.entity.Paper;
import com.evdanix.duiba.everyday_exercise.entity.PaperByDate;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.everyday_exercise.entity.UserResultInfo;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.dialog.ConfirmDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 答题界面
 */
public class AnswerActivity extends BaseActivity {
	/**
	 * startActivityForResult的请求码
	 */
	public static int requestCode = 1000;
	/**
	 * startActivityForResult的返回码
	 */
	public static int resultCode = 1001;

	/**
	 * 日志信息
	 */
	public String logTag = "";

	//***************视图***********//
	/**
	 * 返回视图
	 */
	private IconTextView backView;
	/**
	 * 标题视图
	 */
	private TextView titleView;
	/**
	 * 答题卡视图
	 */
	private TextView rightView;
	/**
	 * viewPager
	 */
	private ViewPager viewPager;
	/**
	 * 上一题布局
	 */
	private LinearLayout upLayout;
	/**
	 * 计时布局
	 */
	private LinearLayout timerLayout;
	/**
	 * 下一题布局
	 */
	private LinearLayout nextLayout;
	/**
	 * 计时文本
	 */
	private TextView timerView;
	
	/**
	 * 放弃答题提示
	 */
	private ConfirmDialog giveUpDialog;
	
	/**
	 * 分钟
	 */
	private int minutes = 0;
	/**
	 * 秒
	 */
	private int seconds = 0;
	
	// *************记录***********//
	/**
	 * 延时器
	 */
	private Timer timer;
	
	private AnswerPagerAdapter pagerAdapter;
	
	/**
	 * Set in readIntentExtras and read when initViews builds the give-up dialog, so
	 * readIntentExtras has to run first.
	 */
	private Resources resources;

	/**
	 * 计时handler，刷新计时显示
	 */
	private TimerHandler timerHandler;

	//*******************数据***********//
	
	/**
	 * 问题数据
	 */
	private List<Question> questions;

	/**
	 * 当前题目的索引
	 */
	int currentIndex = -1;
	/**
	 * 上一个页面传递过来的试题id
	 */
	public int paperId = 0;
	/**
	 * 试题日期，paperId为0时按日期查询试题
	 */
	private String paperTime = "";
	/**
	 *标识从起来提醒过来的试题，完成试题之后要在日历做标记
	 */
	private boolean recordCalendar = false;
	/**
	 * 记录日历的数据库操作类
	 */
	private HositoryDB calendarDb = null;
	/**
	 * 日历数据库
	 */
	private SQLiteDatabase database;
	/**
	 * 日历表游标
	 */
	private Cursor calendarCursor = null;
	
	/**
	 * 试题是否已经完成
	 */
	public boolean paperFinished;
	
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_exe_activity_answer);
		// The order matters: extras and resources feed initViews (dialog strings), and setupUi
		// needs the bound views plus paperId and paperTime.
		readIntentExtras();
		initViews();
		setupUi();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Closes this screen only when the answer card returns with the matching request and
		// result codes.
		if (requestCode == AnswerActivity.requestCode
				&& resultCode == AnswerActivity.resultCode) {
			ExerciseNavigator.exitAnswer(this);
			AnswerActivity.this.finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here pairs with the page end in onPause, under the same page
		// name.
		MobclickAgent.onResume(getApplicationContext());
		MobclickAgent.onPageStart(getString(R.string.kjb_exe_text_evryday_exercis_answer));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
		MobclickAgent.onPageEnd(getString(R.string.kjb_exe_text_evryday_exercis_answer));
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// Without a "bundle" extra, num stays -1, so the page is not moved and currentIndex
		// becomes -1. If the bundle lacks "questionNum", its default of 0 jumps to the first page.
		int num = -1;
		Bundle bundle = data.getBundleExtra("bundle");
		if (bundle != null) {
			num = bundle.getInt("questionNum", 0);
		}
		if (num != -1) {
			viewPager.setCurrentItem(num);
		}
		currentIndex = num;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the background task from posting more ticks to TimerHandler after the
		// screen is gone.
		if (timer != null) {
            timer.cancel();
			Log.e(logTag, "  timer.cancel();");
		}
		paperId = 0;
		currentIndex = -1;
		// database is only opened by insertCalendarRecord, so it is null unless the calendar path
		// ran.
		if (database!=null&&database.isOpen()) {
			database.close();
		}
		
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	//**************初始化**************//
	
	private void handleBack(){
		//没有题目直接退出
		if (questions == null || questions.size() == 0) {
			ExerciseNavigator.exitAnswer(this);
			AnswerActivity.this.finish();
			
		} else {
			//未交卷时提示是否放弃答题
			int isSubmit = questions.get(0).getIsSubmit();
			if (isSubmit != 1) {
				if(!giveUpDialog.isShowing()){
					showGiveUpDialog();
				}
			} else {
				ExerciseNavigator.exitAnswer(this);
				AnswerActivity.this.finish();
			}
		}
	}
	
	/**
	 * 从Intent中读取参数
	 */
	private void readIntentExtras(){
		//读取Intent中数据
		intent = getIntent();
		// paperTime is null when the extra is absent; the later TextUtils.isEmpty checks treat
		// null and "" alike.
		paperId = intent.getIntExtra("paperId", 0);
		paperFinished = intent.getBooleanExtra("paperfinsh", false);
		paperTime = intent.getStringExtra("paperTime");
		recordCalendar = intent.getBooleanExtra("booleanValue", false);
		resources = getResources();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		backView = (IconTextView) findViewById(R.id.bar_back);
		titleView = (TextView) findViewById(R.id.bar_title);
		rightView = (TextView) findViewById(R.id.bar_right);
		// 问题展示(fragment)
		viewPager = (ViewPager) findViewById(R.id.answer_vp);
		// 上一题布局
		upLayout = (LinearLayout) findViewById(R.id.answer_up_layout);
		// 计时布局
		timerLayout = (LinearLayout) findViewById(R.id.answer_timer_layout);
		// 下一题
		nextLayout = (LinearLayout) findViewById(R.id.answer_next_layout);
		// 计时TextView
		timerView = (TextView) findViewById(R.id.answer_timer_tv);
		
		// A color of 0 from AppConfig counts as "not set" and falls back to fixed defaults.
		if (AppConfig.hasCustomTitleBar(getApplicationContext())){
			int titlebarBG = AppConfig.getTitleBarBackgroundColor(getApplicationContext());
			int titlebarCon = AppConfig.getTitleBarContentColor(getApplicationContext());
			//标题
			RelativeLayout titleLayout =(RelativeLayout)findViewById(R.id.kjb_title_layout);
			if (titlebarBG!=0){
				titleLayout.setBackgroundColor(titlebarBG);
			}else{
				titleLayout.setBackgroundColor(-657931);
			}
			backView.setTextColor(titlebarCon!=0 ? titlebarCon : -10066330);
			titleView.setTextColor(titlebarCon!=0 ? titlebarCon : -10066330);
			rightView.setTextColor(titlebarCon!=0 ? titlebarCon : -6710887);
			backView.setBackgroundColor(titlebarBG!=0 ? titlebarBG : -657931);
		}
		//点击返回弹出对话框
		giveUpDialog=new ConfirmDialog(this,resources.getString(R.string.kjb_exe_give_up_answer),"","",resources.getString(R.string.kjb_exe_give_up_answer_desc),false,new ConfirmDialog.OnConfirmListener() {
			
			@Override
			public void onConfirm(boolean isConfirm) {
				if (giveUpDialog.isShowing()) {
					giveUpDialog.dismiss();
				}
				if (timer != null) {
				timer.cancel();
				}
				//给当前答的问题添加完成时间
				if (questions != null && questions.size() > 0) {
					// Total elapsed seconds, e.g. minutes=2, seconds=15 gives 120+15=135, stored
					// on each question so a later load resumes from it.
					int allSecond = minutes * 60;
					int nowSecond = seconds + allSecond;
					for (Question dao : questions) {
						dao.setAnswerTime(nowSecond);
					}
					try {
						//直接保存
						DB.getDB(getApplicationContext()).saveOrUpdateAll(questions);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				ExerciseNavigator.exitAnswer(AnswerActivity.this);
				AnswerActivity.this.finish();
			}
			
			@Override
			public void onCancel(boolean isConfirm) {
			}
		});

	}
	
	/**
	 * 设置UI
	 */
	private void setupUi(){
		//如果从日历提醒过看的试题，完成试题之后在日历做标记
		if (recordCalendar&&!TextUtils.isEmpty(paperTime)) {
			insertCalendarRecord(paperTime);
		}
		
		backView.setOnClickListener(clickListener);

		titleView.setText(resources.getString(R.string.kjb_exe_answer));
		rightView.setText(resources.getString(R.string.kjb_exe_answer_card));

		timerHandler = new TimerHandler();

		//从本地取数据
		loadQuestions();
	}
	
	
	/**
	 * 记录完成过的，做个标记
	 */
	private void insertCalendarRecord(String time) {
		calendarDb = new HositoryDB(getApplicationContext(),"Calendar.db");
		database = calendarDb.getWritableDatabase();
		// Dashes are stripped, so a "yyyy-MM-dd" value is matched and stored as "yyyyMMdd". A row
		// is inserted only when none exists for that time and group, so reopening the same paper
		// adds no duplicate.
		String cTime=time.replace("-", "");
		calendarCursor = database.rawQuery("select * from Calendar where time=? and groupId=?",
				new String[] { cTime, String.valueOf(AppConfig.getGroupId(getApplicationContext())) });
		calendarCursor.getCount();
		if (calendarCursor.getCount() == 0) {//插入
			database.execSQL("insert into Calendar(time,ifDoit,groupId) values(?,2 ,?)",
					new Object[] { cTime, String.valueOf(AppConfig.getGroupId(getApplicationContext())) });
		}
		if (calendarCursor!=null&&calendarCursor.getCount()>0) {
			calendarCursor.close();
		}

	}
	/**
	 * 从本地数据库或者网络取的问题
	 */
	private void loadQuestions() {
		try {
			// paperId takes precedence over paperTime. If both are empty, neither query runs and
			// questions stays null.
			if (paperId != 0) {
				//试题选择查询条件
				questions = DB.getDB(getApplicationContext()).findAll(
						Selector.from(Question.class).where("paperId", "=",paperId));
			} else if (!TextUtils.isEmpty(paperTime)) {
				questions = DB.getDB(getApplicationContext()).findAll(Selector.from(Question.class)
						.where("startTime", "=", paperTime)
						.and("groupId", "=", AppConfig.getGroupId(getApplicationContext())));
			}

			if (questions != null && questions.size() > 0) {
				//取计时秒
				int answerTime = questions.get(0).getAnswerTime();
				//转换成分、秒
				minutes = minutesOf(answerTime);
				seconds = secondsOf(answerTime);
				//开启计时器
				startTimer();
				//绑按钮
				bindNavButtons();
				//设置Pager数据
				setupPager();

			} else {//问题没有，开始网络加载
				//显示进度条
				showProgress();
				// Network path, chosen when no local questions were found; it uses the same
				// paperId-then-date precedence as the local query.
				if (paperId != 0) {
					//网络加载
					Call<BaseModle<AnswerResInfo>> call = ExerciseApi.getService(context).getPaperAnswers(
							String.valueOf(AppConfig.getUserId(getApplicationContext())),
							String.valueOf(paperId));
					call.enqueue(new ApiCallback<BaseModle<AnswerResInfo>>(getApplicationContext()) {
						
						@Override
						public void onSuccess(BaseModle<AnswerResInfo> response) {
							//保存加载的问题到本地
							AnswerResInfo info = response.getResInfo();
							info.getUp();
							List<UserResultInfo> list = info.getUpas();

							Paper paper = info.getPaper();
							
							List<Question> titleDatas = info.getTitles();
							int len=0;
							if (titleDatas != null && (len=titleDatas.size()) > 0) {
								// Each title is stamped with the group, the paper's start date as
								// "yyyy-MM-dd", and a submit flag from the "paperfinsh" extra. The
								// user's earlier answer is copied from upas at the same index, so
								// a shorter upas list leaves the later titles without a selection.
								for (int i = 0; i < len; i++) {
									// 给试题设置groupId
									titleDatas.get(i).setGroupId(AppConfig.getGroupId(getApplicationContext()));
									if (paper != null){
										String time = DateFormatter.format(paper.getStartTime(), "yyyy-MM-dd");
										titleDatas.get(i).setStartTime(time);
									}

									if (paperFinished) {
										titleDatas.get(i).setIsSubmit(1);
									} else {
										titleDatas.get(i).setIsSubmit(0);
									}

									if (list != null && list.size() > 0 && i < list.size()) {
										titleDatas.get(i).setSelectAnswer(list.get(i).getAnswer());										
									}
								}
								// Titles are saved first and the paper after them; the paper is
								// saved only when there were titles.
								try {// 保存选择题
									DB.getDB(getApplicationContext()).saveOrUpdateAll(titleDatas);
									if (paper != null && titleDatas != null && titleDatas.size() > 0) {
										// 保存试卷	
										DB.getDB(getApplicationContext()).saveOrUpdate(paper);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}						
							}

							//隐藏进度条
							hideProgress();
							bindNavButtons();

							// questions is assigned only after saving; when the response held no
							// titles it becomes an empty list, so the adapter shows no pages.
							questions = titleDatas != null ? titleDatas : new ArrayList<Question>();
							
							// Must come after questions is assigned, because startTimer decides
							// from questions whether to tick or to show the stored time.
							startTimer();
							//设置Pager数据
							setupPager();
						
						}

						@Override
						public void onFailure() {
							//隐藏进度条
							hideProgress();
						}
					});
					addCall(call);
				} else if (!TextUtils.isEmpty(paperTime)) {
					int groupId = AppConfig.getGroupId(getApplicationContext());
					int memberId = AppConfig.getUserId(getApplicationContext());
					Call<BaseModle<PaperByDate>> call = ExerciseApi.getService(getApplicationContext())
							.getPaperByDate(String.valueOf(groupId),
									String.valueOf(memberId), paperTime);
					call.enqueue(new ApiCallback<BaseModle<PaperByDate>>(getApplicationContext()) {
						
						@Override
						public void onSuccess(BaseModle<PaperByDate> response) {
							PaperByDate resInfo = response
									.getResInfo();
							// With no data the progress is hidden and no pager is set, so
							// questions stays null and back exits without the dialog.
							if (resInfo == null) {
								showToast(getString(R.string.kjb_exe_text_sorry_no_today_exercis));
								AnswerActivity.this.hideProgress();
								return;
							}

							Paper paper = resInfo.getPaper();
							List<Question> titleDatas = resInfo.getTitles();
							resInfo.getUpas();
							if (titleDatas != null && titleDatas.size() > 0) {
								for (Question dao : titleDatas) {
									// 给试题设置groupId
									dao.setGroupId(AppConfig.getGroupId(getApplicationContext()));
									if (paper != null)
										dao.setStartTime(DateFormatter.format(paper.getStartTime(), "yyyy-MM-dd"));
									// On the date path every title is marked unsubmitted and no
									// earlier answers are restored.
									dao.setIsSubmit(0);
								}
								try {// 保存选择题
									DB.getDB(getApplicationContext()).saveOrUpdateAll(titleDatas);

									if (paper != null && titleDatas != null && titleDatas.size() > 0)
										DB.getDB(getApplicationContext()).saveOrUpdate(paper);

								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							//隐藏进度条
							hideProgress();
							bindNavButtons();

							questions = titleDatas != null ? titleDatas : new ArrayList<Question>();
		
							startTimer();
							//设置Pager数据
							setupPager();
						}

						@Override
						public void onFailure() {
							//隐藏进度条
							hideProgress();
							}
					});
					addCall(call);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 绑定上下题按钮
	 */
	private void bindNavButtons(){
		// Previous/next get their listener only once questions are loaded or a response arrives,
		// so the buttons do nothing before then.
		upLayout.setOnClickListener(clickListener);
		nextLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * 启动计时器
	 */
	private void startTimer(){
		// Ticks only while the first question is not submitted. The task runs on the Timer's
		// thread: it posts message 1 and then increments seconds; the rollover into minutes
		// happens later on the main thread in TimerHandler.
		if (questions != null && questions.size() > 0 && questions.get(0).getIsSubmit() != 1) {
			TimerTask task = new TimerTask() {
				public void run() {
					// 需要做的事:发送消息
					timerHandler.sendEmptyMessage(1);
					seconds++;
				}
			};
			// Delay 0 makes the first tick immediate, so the display refreshes right after setup.
			timer = new Timer();
			// 立即开始，每隔1秒执行1次task
			timer.schedule(task, 0, 1000);
		} else {
			// A submitted paper shows its stored time without ticking, e.g. 75 seconds is shown as
			// "01 : 15".
			if (questions != null && questions.size() > 0) {
				//取计时秒
				int answerTime = questions.get(0).getAnswerTime();
				//转换成分、秒
				int minute = minutesOf(answerTime);
				int second = secondsOf(answerTime);
				String minString = formatTime(minute, second);
				timerView.setText(minString);
				Log.e(logTag, "answerTimerTv.setText" + minString);
			}
		}
	}
	
	/**
	 * 设置Pager
	 */
	private void setupPager(){
		//问题不为空的话就有答题卡按钮
		if (questions!=null&&questions.size()>0) {
			rightView.setOnClickListener(clickListener);
		}
		// A new adapter is built on each call, from whatever list questions holds at that moment.
		pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager(), questions);
		viewPager.setAdapter(pagerAdapter);//设置pagerAdapter
		
		// Keeps currentIndex in step with swipes, so the previous/next buttons move from the
		// visible page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				currentIndex = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	/**
	 * 显示放弃答题的对话框
	 */
	private void showGiveUpDialog() {
		giveUpDialog.show();
	}



	/**
	 * 秒数转成分钟
	 */
	private int minutesOf(int seconds) {
		// Integer division drops the remainder, e.g. 135 gives 2; secondsOf below keeps the
		// remainder, 15.
		return seconds / 60;
	}

	private int secondsOf(int seconds) {
		return seconds % 60;
	}

	/**
	 * 格式化时间
	 */
	public static String formatTime(int minute, int second) {
		// Single digits are padded with one zero, e.g. (5, 7) gives "05 : 07". Three-digit minutes
		// are left as they are.
		String minString;
		String secondString = String.valueOf(second);
		minString = String.valueOf(minute);
		
		if (secondString.length() == 1) {
			secondString = "0" + second;
		}
		if (minString.length() == 1){
			minString = "0" + minString;
		}
		return minString + " : " + secondString;
	}

	/**
	 * 跳到下一题
	 */
	public void nextQuestion(){
		// Starts from the pager's actual item rather than currentIndex, then advances one page.
		currentIndex = viewPager.getCurrentItem();
		currentIndex++;
		viewPager.setCurrentItem(currentIndex);
	}


	/**
	 *viewPager适配器
	 */
	private class AnswerPagerAdapter extends FragmentPagerAdapter {

		private FragmentManager fragmentManager;
		private List<Question> questions;
		
		public AnswerPagerAdapter(FragmentManager fm,List<Question> paperTitles) {
			super(fm);
			this.fragmentManager = fm;
			this.questions=paperTitles;
		
		}

		@Override
		public Fragment getItem(int index) {

			// currentIndex is set only while it is still -1, so the first fragment created sets
			// the starting index.
			if (currentIndex == -1) {
				currentIndex = index;
			}
			
			AnswerFragment fragment = new AnswerFragment();
			Bundle bundle = new Bundle();
			// Each fragment receives the whole question list plus its own position and the
			// paperId.
			bundle.putInt("exePaperIndex", index);
			bundle.putSerializable("exePaperarray", (ArrayList<Question>) questions);
			bundle.putInt("exePaperId", paperId);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the list passed in, so an empty list gives a pager with no
			// pages.
			return questions.size();
		}

		

	}
	
	/**
	 * 返回、答题卡及上下题点击处理
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dispatch is by view id among the back, answer-card, previous and next views.
			int id = view.getId();
			//返回按钮
			if (id == R.id.bar_back) {
				handleBack();
				
			}else if (id == R.id.bar_right) {
				// The current minutes and seconds are passed on, so the answer card can show or
				// continue the elapsed time.
				ExerciseNavigator.openAnswerCard(AnswerActivity.this, minutes, seconds, paperId, paperTime);
				
			} else if (id == R.id.answer_up_layout) {
				//点击上一题
				currentIndex--;
	
				// Below zero the decrement is undone and a toast shows instead, e.g. 0 becomes -1,
				// then back to 0.
				if (currentIndex < 0) {
					currentIndex++;
					showToast(getString(R.string.kjb_exe_text_no_up_ti_alert));
				} else {
					viewPager.setCurrentItem(currentIndex);
				}
				
			} else if (id == R.id.answer_next_layout) {
				//点击下一题
				currentIndex++;
				// Going past the last question shows a toast and opens the answer card instead of
				// moving the pager.
				if (currentIndex >= questions.size()) {
					showToast(getString(R.string.kjb_exe_text_no_next_ti_alert));
					ExerciseNavigator.openAnswerCard(AnswerActivity.this, minutes, seconds, paperId, paperTime);
				} else {
					viewPager.setCurrentItem(currentIndex);
				}
				
			}
		}
	};
	
	/**
	 * 计时Handler
	 */
	class TimerHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes only from the timer task. Once seconds reaches 60 it rolls into the
			// next minute, e.g. 4 minutes and 60 seconds becomes "05:00".
			if (msg.what == 1) {
				if (seconds == 60 || seconds > 60) {
					minutes++;
					seconds = 0;
				}
				String secondS = String.valueOf(seconds);
				String minS = String.valueOf(minutes);
				if (secondS.length() == 1) {
					secondS = "0" + seconds;
				}
				if (minS.length() == 1)
					minS = "0" + minS;
				// When the padded minutes reach "60", a toast is shown and the timer is stopped,
				// so the display stays at "60:00".
				if (minS.equals("60")) {
					showToast(getString(R.string.kjb_exe_text_submit_le));
					if (timer != null) {
						timer.cancel();
					}
				}
				timerView.setText(minS + ":" + secondS);
				Log.e(logTag, "answerTimerTv.setText()" + minS + ":" + secondS);
			}
		}
	}
}
