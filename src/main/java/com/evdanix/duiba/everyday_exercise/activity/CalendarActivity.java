/*
 * Shows a month calendar of past daily exercises in a ViewFlipper, with one GridView per month
 * filled by CalendarAdapter from a local SQLite database. Arrow taps and horizontal flings shift
 * the static month offset, build a new grid and adapter, animate the new grid in and drop the old
 * one. Tapping a day turns the cell into a yyyyMMdd string, using a per-cell code from logBean.log
 * to pick the right month. openExercise then refuses future dates and today, opens a locally
 * recorded exercise, or asks the server for that date's paper. The database opened in onCreate is
 * closed in onDestroy.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.adapter.CalendarAdapter;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.db.HositoryDB;
import com.evdanix.duiba.everyday_exercise.entity.PaperByDate;
import com.evdanix.duiba.everyday_exercise.entity.SpecialCalendar;
import com.evdanix.duiba.everyday_exercise.entity.UserResultInfo;
import com.evdanix.duiba.everyday_exercise.entity.logBean;
import com.evdanix.duiba.everyday_exercise.view.BorderText;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 日历界面(历史记录)
 *
 */
public class CalendarActivity extends BaseActivity implements GestureDetector.OnGestureListener  {
	private ViewFlipper flipper = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Static, so the offset outlives this activity instance and a reopened calendar starts at the
	 * month last shown; it is counted from the month stored in currentMonth.
	 */
	private static int monthOffset = 0;// 偏移的月数
	/**
	 * Static like monthOffset and handed unchanged to every CalendarAdapter built here.
	 */
	private static int yearOffset = 0;// 偏移的年数

	private CalendarAdapter adapter = null;
	private GridView gridView = null;
	private BorderText topText = null;

	private Drawable placeholderDrawable = null;

	private int currentYear = 0;
	private int currentMonth = 0;	
	private int currentDay = 0;

	private String todayString = "";// 当前日期

    /**
     * Day picked in the grid as an eight-character yyyyMMdd string; openExercise slices it by
     * fixed positions, so the length must be exactly eight.
     */
    private String selectedDate;// 用户选定日期
    private boolean enabled = false;

	private HositoryDB dbHelper = null;
	private SQLiteDatabase database;
	private Cursor cursor = null;
	private String formattedDate="";    //用户选定日期，yyyy-MM-dd格式
	private IconTextView backButton;

	private LinearLayout prevLayout;
	private LinearLayout nextLayout;

    /**
     * The "yyyy-M-d" pattern leaves month and day unpadded, and splitting on "-" always gives
     * three numeric parts, which are parsed into the year, month and day used as the base for
     * every adapter.
     */
    public CalendarActivity(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        todayString = sdf.format(date);
        currentYear = Integer.parseInt(todayString.split("-")[0]);
        currentMonth = Integer.parseInt(todayString.split("-")[1]);
        currentDay = Integer.parseInt(todayString.split("-")[2]);

        calendar = new SpecialCalendar(); 
    }

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_exe_activity_calendar);

		// The activity is the listener, so onFling below receives the swipes that this detector
		// recognises.
		this.gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper) this.findViewById(R.id.flipper);

		TextView barRight = (TextView) findViewById(R.id.bar_right);
		TextView barTitle = (TextView) findViewById(R.id.bar_title);
		barTitle.setText(getString(R.string.kjb_exe_text_history_exe));

		this.prevLayout = (LinearLayout)findViewById(R.id.imhsback);
		this.nextLayout = (LinearLayout)findViewById(R.id.imhsnext);
		this.backButton = (IconTextView) findViewById(R.id.bar_back);
		
		nextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 2 means next month in switchMonth.
				switchMonth(2);
			}
		});

		prevLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1 means previous month in switchMonth.
				switchMonth(1);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarActivity.this.finish();
			}
		});

		dbHelper = new HositoryDB(this, "Calendar.db", null);
		database = dbHelper.getWritableDatabase();

		// Clears any layout children so that the first month grid sits alone at index 0; later
		// month changes rely on this single-child state.
		flipper.removeAllViews();
		// The first adapter uses the current static offsets, so the screen opens on whatever month
		// was last shown, not always on today's month.
		adapter = new CalendarAdapter(database, this, this.getResources(),
				CalendarActivity.monthOffset, CalendarActivity.yearOffset, currentYear, currentMonth,
				currentDay, 0);

		initGridView();
		gridView.setAdapter(adapter);
		flipper.addView(gridView, 0);

		topText = (BorderText) findViewById(R.id.toptext);
		// Must run after the adapter exists, because the title reads the year and month from it.
		updateTitle(topText);

		if (AppConfig.isCustomTheme(getApplicationContext())){
			int BackgroundColor = AppConfig.getBackgroundColor(getApplicationContext());
			int TextColor = AppConfig.getTextColor(getApplicationContext());
			RelativeLayout title = (RelativeLayout) findViewById(R.id.kjb_title_layout);
			// A zero from AppConfig counts as unset, so each view falls back to a fixed light-grey
			// or grey colour.
			title.setBackgroundColor(BackgroundColor!=0 ? BackgroundColor : 0xFFF5F5F5);
			backButton.setTextColor(TextColor!=0 ? TextColor : 0xFF666666);
			barTitle.setTextColor(TextColor!=0 ? TextColor : 0xFF666666);
			barRight.setTextColor(TextColor!=0 ? TextColor : 0xFF999999);
			backButton.setBackgroundColor(BackgroundColor!=0 ? BackgroundColor : 0xFFF5F5F5);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same string resource,
        // so both must keep using the same name.
        MobclickAgent.onResume(this.getApplicationContext());
        MobclickAgent.onPageStart(getString(R.string.kjb_exe_text_evryday_exercis_history_exe));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
        MobclickAgent.onPageEnd(getString(R.string.kjb_exe_text_evryday_exercis_history_exe));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The cursor is closed in openExercise; only the database itself is released here.
        if(null != database && database.isOpen()){
            database.close();
        }
	}



    // type: 1 上一月, 2 下一月
    public void switchMonth(int type) {
        if (type == 1) {
            initGridView();
            monthOffset--;
            adapter = new CalendarAdapter(database, this, this.getResources(),
                    monthOffset, yearOffset, currentYear, currentMonth,
                    currentDay, 0);
            gridView.setAdapter(adapter);
            updateTitle(topText);
            flipper.addView(gridView, 1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.kjb_exe_push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.kjb_exe_push_right_out));
            // With two children and the old grid at index 0, showPrevious wraps round to index 1,
            // the new grid.
            flipper.showPrevious();

            flipper.removeViewAt(0);
        } else if (type == 2) {
            initGridView();
            monthOffset++;
            adapter = new CalendarAdapter(database, this, this.getResources(),
                    monthOffset, yearOffset, currentYear, currentMonth,
                    currentDay, 0);
            gridView.setAdapter(adapter);
            updateTitle(topText);
            flipper.addView(gridView, 1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.kjb_exe_push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.kjb_exe_push_left_out));
            flipper.showNext();
            flipper.removeViewAt(0);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the grid go to the gesture detector so that flings anywhere on the
		// screen change the month.
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal travel of more than 120 pixels counts as a swipe. For example, going from
		// x=400 to x=200 gives 200 > 120, a left swipe, so the next month is shown.
		if (e1.getX() - e2.getX() > 120) {// 左滑
			initGridView();
			monthOffset++;
			adapter = new CalendarAdapter(database, this, this.getResources(),
					monthOffset, yearOffset, currentYear, currentMonth,
					currentDay, 0);
			gridView.setAdapter(adapter);
			updateTitle(topText);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.kjb_exe_push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.kjb_exe_push_left_out));
			flipper.showNext();

			flipper.removeViewAt(0);
			return true;
		} else if (e1.getX() - e2.getX() < -120) {// 右滑
			initGridView();
			monthOffset--;
			adapter = new CalendarAdapter(database, this, this.getResources(),
					monthOffset, yearOffset, currentYear, currentMonth,
					currentDay, 0);
			gridView.setAdapter(adapter);
			updateTitle(topText);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.kjb_exe_push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.kjb_exe_push_right_out));
			flipper.showPrevious();
			flipper.removeViewAt(0);
			return true;
		} else if (e1.getY() - e2.getY() > 120) {// 上滑
		} else if (e1.getY() - e2.getY() < -120) {// 下滑
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

    public void updateTitle(TextView topTitle) {
        // Builds year, year label, month, month label and a tab. setBackgroundResource(0) removes
        // any background the text view had.
        StringBuffer textDate = new StringBuffer();
        topTitle.setBackgroundResource(0);
        textDate.append(adapter.getYear())
                .append(getString(R.string.kjb_exe_text_year))
                .append(adapter.getMonth())
                .append(getString(R.string.kjb_exe_text_month))
                .append("\t");

        topTitle.setText(textDate);
        topTitle.setTextSize(18);
        topTitle.setTextColor(Color.BLACK);
        topTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

	/**
	 * Creates a new grid each time and stores it in the gridView field, which switchMonth and
	 * onFling then fill and add to the flipper.
	 */
	private void initGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		Display display = this.getWindowManager().getDefaultDisplay();
		int window_width = display.getWidth();
		int window_height = display.getHeight();

		gridView = new GridView(this);
		gridView.setNumColumns(7);
		// The default column width is 46, and exactly 480x800 screens get 69 instead.
		gridView.setColumnWidth(46);
		if (window_width == 480 && window_height == 800)
			gridView.setColumnWidth(69);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
        // The grid would otherwise consume the touches itself, so it passes them to the same
        // gesture detector to keep swiping working over the days.
        gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return CalendarActivity.this.gestureDetector.onTouchEvent(event);
                }
            });

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter field at click time, so it is always the adapter of the month
                // now shown. The cell text must contain a "." because the day number is the part
                // before it.
                String scheduleDay = adapter.getItemText(position);
                String scheduleDate = scheduleDay.substring(0, scheduleDay.indexOf("."));

                int scheduleYear = Integer.parseInt(adapter.getYear());
                int scheduleMonth = Integer.parseInt(adapter.getMonth());

                // 上一年12月
                if (logBean.log[position] == 1) {
                    selectedDate = (scheduleYear - 1) + padTwoDigits("12") + padTwoDigits(scheduleDate);
                    openExercise();
                }

                // 上一月
                if (logBean.log[position] == 2) {
                    // For example, shown month 3 and cell text "28.x" with code 2 give year + "02"
                    // + "28".
                    selectedDate = scheduleYear + padTwoDigits("" + (scheduleMonth - 1)) + padTwoDigits(scheduleDate);
                    openExercise();
                }

                // 下一年1月
                if (logBean.log[position] == 3) {
                    selectedDate = (scheduleYear + 1) + padTwoDigits("01") + padTwoDigits(scheduleDate);
                    openExercise();
                }

                // 下一月
                if (logBean.log[position] == 4) {
                    selectedDate = scheduleYear + padTwoDigits("" + (scheduleMonth + 1)) + padTwoDigits(scheduleDate);
                    openExercise();
                }

                // 当前月
                if (logBean.log[position] == 5) {
                    // For example, month "3" and day "7" pad to "03" and "07", so selectedDate is
                    // year + "0307".
                    selectedDate = scheduleYear + padTwoDigits("" + scheduleMonth) + padTwoDigits(scheduleDate);
                    openExercise();
                }
            }
        });
		gridView.setLayoutParams(params);
	}

    SpecialCalendar calendar;

    @SuppressWarnings("deprecation")
    public void openExercise() {
        // Looks up the local record for selectedDate in the current group. The query is built by
        // string concatenation, so selectedDate must stay numeric.
        cursor = database.rawQuery(
                "select * from Calendar where time=" + selectedDate+" and groupId="+AppConfig.getGroupId(getApplicationContext()) , null);

        // Turns yyyyMMdd into yyyy-MM-dd, for example "…0307" into "…-03-07", for parsing and for
        // the later calls.
        formattedDate = selectedDate.substring(0, 4) + "-"+selectedDate.substring(4, 6) + "-"+selectedDate.substring(6, 8);
        long timeStamp = DateFormatter.parse(formattedDate,"yyyy-MM-dd");
        long curTime = System.currentTimeMillis();
        String curDate = DateFormatter.format(curTime, "yyyy-MM-dd");

        // The future check comes first. Today parses to a time that is not later than now, so it
        // reaches the next branch and gets the message to return to the home page.
        if (timeStamp > curTime) {
            showMessage(getString(R.string.kjb_exe_text_no_greater_than_cur_time));

        } else if(curDate.equals(formattedDate)) {
            showMessage(getString(R.string.kjb_exe_text_return_exe_homepage_alert));

        }else if (cursor.moveToNext()) {
			int ifDoit = cursor.getInt(cursor.getColumnIndex("ifDoit"));
			if (ifDoit == 1) {
				ExerciseNavigator.startExercise(CalendarActivity.this, 0 , formattedDate, 0);
			} else if (ifDoit == 2) {
                ExerciseNavigator.startExercise(CalendarActivity.this, 0, false, formattedDate, false, -1);
			} else {
                ExerciseNavigator.startExercise(CalendarActivity.this, 0, false, formattedDate, false, -1);
            }
		} else {

			// With no local row, the server is asked for that date's paper using the stored group
			// and user ids.
			Call<BaseModle<PaperByDate>> call = ExerciseApi.getInstance(getApplicationContext()).
					getPaperByDate(String.valueOf(AppConfig.getGroupId(getApplicationContext())),
							String.valueOf(AppConfig.getUserId(getApplicationContext())),formattedDate);

			call.enqueue(new ApiCallback<BaseModle<PaperByDate>>(getApplicationContext()) {
				@Override
				public void onSuccess(BaseModle<PaperByDate> res) {
					// Only the state "success" counts as a valid paper; any other state shows the
					// message that there is no exercise.
					if ("success".equals(res.getStateInfo())) {
						PaperByDate paper = res.getResInfo();

						List<UserResultInfo> upas = paper.getUpas();
						// Counts the questions that have a non-empty saved answer. A null or empty
						// list leaves the count at 0.
						int userAnswerCount = 0;
						if (upas != null && upas.size() > 0) {
							for (UserResultInfo eqs : upas) {
								String answer = eqs.getAnswer();
								if (!TextUtils.isEmpty(answer)) {
									++userAnswerCount;
								}
							}
						}
						// Any answered question opens the four-argument overload with flag 1. No
						// answers opens the six-argument form with true, unlike the local ifDoit 2
						// path, which passes false.
						if (userAnswerCount > 0) {

							ExerciseNavigator.startExercise(CalendarActivity.this, 0, formattedDate, 1);

						} else if (userAnswerCount == 0) {
                            ExerciseNavigator.startExercise(CalendarActivity.this, 0, false, formattedDate, true, -1);
						}
					} else {
						CalendarActivity.this.showMessage(CalendarActivity.this.getString(R.string.kjb_exe_text_sorry_no_today_exercis));
					}
				}

				@Override
				public void onFinish() {

				}
			});

			// Registers the pending call with the base activity's addRequest.
			addRequest(call);
		}
			// Closed at the end of every branch. The remote branch never reads the cursor, so
			// closing it before the callback runs is harmless.
			if(cursor != null){
				cursor.close();
			}
    }

    /**
     * Pads to two characters: "7" becomes "07" and "12" stays "12". Any other length, such as ""
     * or "123", yields an empty string, which would shorten selectedDate below eight characters.
     */
    public  String padTwoDigits(String valueStr) {
        String result;
        if (valueStr.length() == 1) {
            result = "0"+valueStr;
        } else if (valueStr.length() == 2) {
            result = valueStr;
        } else {
            result = "";
        }
        return result;
    }

}
